/*
 * Confirmation screen shown after joining a wait list; it delegates its actions to a user-info
 * presenter. Each time the screen starts, it asks the presenter to show the user's email, and the
 * presenter answers through showDialogMessage. The Done button and the preferences row go to the
 * presenter, which calls back close or showDialog. showDialog records the wait-list purchase
 * state, then restarts the main screen as the root of a fresh task.
 */
package com.evdatec.ui.subscriptionproducts

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.evdatec.Indigo
import com.evdatec.R
import com.evdatec.domain.model.waitinglist.WaitingListPurchaseState
import com.evdatec.ui.base.BaseActivity
import com.evdatec.ui.mainpage.MainActivity
import databinding.WaitListAddedBinding

class WaitListAddedActivity : BaseActivity(),
    SubscriptionProductsDialogView {

    private lateinit var binding: WaitListAddedBinding

    companion object {
        private val TAG = WaitListAddedActivity::class.java.simpleName

        fun createIntent(context: Context): Intent {
            return Intent(context, WaitListAddedActivity::class.java)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WaitListAddedBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupListeners()
    }

    /**
     * Runs on every start, so the email message is refreshed whenever the screen becomes visible
     * again.
     */
    override fun onStart() {
        super.onStart()
        (presenter as BaseUserInfoPresenter).showUserEmail()
    }

    private fun setupListeners() {
        with(binding) {
            bDone.setOnClickListener {
                (presenter as BaseUserInfoPresenter).showConfirmation()
            }
            rPreferences.setOnClickListener {
                (presenter as BaseUserInfoPresenter).closeView()
            }
        }
    }

    override fun showDialogMessage(email: String) {
        binding.tvMessage.text = getString(R.string.product_screen_add_wait_list_message, email)
    }

    override fun initialisePresenter(): BaseUserInfoPresenter {
        return UserInfoPresenter(this, UserInfoInteractor(), Indigo.appServices().accountManager.userInfoProvider)
    }

    override fun callSetupPresenter() {
        setupPresenter(this, TAG, BaseUserInfoPresenter.create())
    }

    override fun close() {
        finish()
    }

    /**
     * The state is set before the main screen starts. CLEAR_TASK needs NEW_TASK, and together they
     * remove this screen and everything under it, leaving the main screen as the only activity.
     */
    override fun showDialog() {
        Indigo.appServices().waitingListPurchases.setPurchaseState(WaitingListPurchaseState.ADDED_TO_LIST)
        val intentWaitlist = MainActivity.createIntent(this, true, true).apply {
            addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK
            )
        }
        startActivity(intentWaitlist)
    }
}
