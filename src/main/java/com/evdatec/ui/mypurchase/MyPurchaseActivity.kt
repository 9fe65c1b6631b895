package com.evdatec.ui.mypurchase

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

/**
 * The purchase screen. The reservation manager carries what is being bought (its type, car park
 * and times), so each entry point opens the same screen.
 */
class MyPurchaseActivity : AppCompatActivity() {

    companion object IntentFactory {
        fun createIntent(context: Context) = Intent(context, MyPurchaseActivity::class.java)

        fun createTicketsIntent(context: Context) = createIntent(context)

        fun createWaitingListIntent(context: Context) = createIntent(context)

        fun createQuickParkNowIntent(context: Context) = createIntent(context)

        fun createQuickParkAgainIntent(context: Context) = createIntent(context)
    }

    fun showErrorMessage(message: String) {
        AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, null).show()
    }
}
