package com.evdatec.ui.confirmation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.evdatec.R

/** Confirms a payment; Done returns to the screen that opened it. */
class ThankYouActivity : AppCompatActivity() {

    companion object {
        fun createIntent(context: Context) = Intent(context, ThankYouActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_thank_you)
        findViewById<View>(R.id.doneButton).setOnClickListener { finish() }
    }
}
