package com.evdatec.ui.homepage

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.evdatec.Indigo
import com.evdatec.R
import com.evdatec.ui.dialog.RatingDialogFragment
import com.evdatec.ui.login.awaitMainThread
import com.evdatec.ui.login.signInWithStandInAccount
import com.evdatec.ui.mainpage.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL

/**
 * The satisfaction survey: after a recent reservation, Home shows the survey that the survey
 * service offers; the rating and comment sent reach it, and it asks no more.
 */
@RunWith(RobolectricTestRunner::class)
class NpsSurveyTest {

    @After
    fun stopContainer() {
        stopKoin()
    }

    @Test
    fun theSurveyShowsAndItsAnswerReachesTheServiceWhichAsksNoMore() {
        signInWithStandInAccount()
        Robolectric.buildActivity(MainActivity::class.java).setup().use { main ->
            awaitMainThread { survey(main.get())?.view != null }
            val survey = survey(main.get())!!.requireView()
            assertEquals("Your opinion counts", survey.findViewById<TextView>(R.id.titleText).text.toString())

            val stars = survey.findViewById<RatingBar>(R.id.ratingBar)
            stars.rating = 9f
            stars.onRatingBarChangeListener.onRatingChanged(stars, 9f, true)
            survey.findViewById<EditText>(R.id.feedbackInput).setText("Quick to pay")
            survey.findViewById<ViewGroup>(R.id.submitButton).getChildAt(0).performClick()
            val thanks = ShadowDialog.getLatestDialog() as AlertDialog
            assertEquals("Your answer helps us improve the app.", thanks.findViewById<TextView>(android.R.id.message)?.text.toString())
            // the rating goes in the background and is dropped when the screen closes: the screen
            // stays until the survey service has it, as a user reads the thanks
            awaitMainThread { surveyStatus() == 404 }
        }

        Robolectric.buildActivity(MainActivity::class.java).setup().use { main ->
            val session = main.get().findViewById<View>(R.id.ongoingSessionCollapsedView)
            val settled = System.currentTimeMillis() + 2_000
            awaitMainThread { session.visibility == View.VISIBLE && System.currentTimeMillis() > settled }
            assertNull(survey(main.get()))
        }
    }

    /** What the survey service answers the account now. */
    private fun surveyStatus(): Int = Indigo.getAppServices().run {
        (URL("https://api.parking.example/salesforce/nps/CA/en/${accountManager.userInfo.idV3}").openConnection() as HttpURLConnection).run {
            setRequestProperty("Authorization", "Bearer ${getAppPreferences().getDeviceToken()}")
            responseCode
        }
    }

    private fun survey(activity: AppCompatActivity) =
        activity.supportFragmentManager.findFragmentByTag(RatingDialogFragment.getLogTag()) as RatingDialogFragment?
}
