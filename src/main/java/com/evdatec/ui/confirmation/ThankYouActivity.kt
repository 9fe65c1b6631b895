package com.evdatec.ui.confirmation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.evdatec.R

/** Confirms a payment; Done returns to the screen that opened it. */
class ThankYouActivity : AppCompatActivity() {

    companion object {
        fun createIntent(context: Context) = Intent(context, ThankYouActivity::class.java)

        /** The ticket screen sends the pass it paid for; this screen confirms the payment alone. */
        @Suppress("UNUSED_PARAMETER")
        fun createIntent(context: Context, pass: Parcelable, fromPayment: Boolean) = createIntent(context)

        /** The pass preview opens it after a pass is bought. */
        @Suppress("UNUSED_PARAMETER")
        fun newIntent(context: Context, fromPayment: Boolean) = createIntent(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_thank_you)
        findViewById<View>(R.id.doneButton).setOnClickListener { finish() }
    }
}
