package com.evdatec.ui.updateparker

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.ui.activities.ActivitiesPage
import app.ui.activities.PageInteractionListener
import com.evdatec.R
import com.evdatec.designsystem.view.edittext.SignUpInputTextField
import com.evdatec.ui.activities.page.subscriptions.SubscriptionsPageView
import com.evdatec.ui.login.awaitMainThread
import com.evdatec.ui.login.signInWithStandInAccount
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The parker of a pass (J25): editing the pass member from My activity's passes opens the parker
 * form filled with the member, and saving a new name sends it and closes the form; the passes then
 * show the new name. The tabs view that hosts the page is not in the build yet, so a bare activity
 * holds it here.
 */
@RunWith(RobolectricTestRunner::class)
class UpdateParkerTest {

    @After
    fun stopContainer() {
        stopKoin()
    }

    @Test
    fun theParkerOfAPassIsRenamed() {
        signInWithStandInAccount()

        val formIntent = withPassesPage { page, passes ->
            passes.getChildAt(0).performClick()
            val members = page.findViewById<RecyclerView>(R.id.rvSubscriptionItemMembers)
            laidOut(members)
            members.getChildAt(0).findViewById<View>(R.id.btnSubscriptionMemberEditParker).performClick()
            shadowOf(page.context as AppCompatActivity).nextStartedActivity
        }

        Robolectric.buildActivity(UpdateParkerActivity::class.java, formIntent).setup().use { form ->
            val firstName = form.get().findViewById<SignUpInputTextField>(R.id.firstNameField)
            assertEquals("Dana", firstName.text)
            firstName.setText("Robin")
            form.get().findViewById<View>(R.id.submitButton).let { (it as? android.view.ViewGroup)?.getChildAt(0) ?: it }.performClick()
            awaitMainThread { form.get().isFinishing }
            assertTrue(form.get().isFinishing)
        }

        withPassesPage { page, _ ->
            val members = page.findViewById<RecyclerView>(R.id.rvSubscriptionItemMembers)
            assertEquals("Robin Driver (ABC123)", laidOut(members).getChildAt(0).findViewById<TextView>(R.id.tvSubscriptionMemberNameAndPlate).text.toString())
        }
    }

    private fun <T> withPassesPage(block: (SubscriptionsPageView, RecyclerView) -> T): T =
        Robolectric.buildActivity(AppCompatActivity::class.java).setup().use { host ->
            val page = SubscriptionsPageView(host.get(), ActivitiesPage.ACTIVE, NoInteraction)
            host.get().setContentView(page)
            val passes = page.findViewById<RecyclerView>(R.id.myActivitiesSubRecyclerView)
            awaitMainThread { laidOut(passes).childCount > 0 }
            block(page, passes)
        }

    private fun laidOut(list: RecyclerView): RecyclerView {
        list.measure(0, 0)
        list.layout(0, 0, 1080, 10_000)
        return list
    }

    private object NoInteraction : PageInteractionListener {
        override fun onPageSelected(messageRes: Int) = Unit
        override fun onPageAction(accountId: Int) = Unit
        override fun showMessage(messageRes: Int) = Unit
        override fun showError(message: String) = Unit
    }
}
