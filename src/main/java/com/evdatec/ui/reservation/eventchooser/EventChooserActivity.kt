/*
 * Screen for picking an event at one car park, whose id arrives as an extra set by newIntent.
 * onCreate builds the toolbar, the list and the button listeners. initialisePresenter pairs an
 * EventChooserPresenter3 with an EventChooserModel built from the app services. User actions go to
 * the presenter through requirePresenter, and the presenter updates the screen through the
 * EventChooserDialogView methods. A date range is picked in CalendarActivity and comes back
 * through resultLauncher to onParkingTimeChanged.
 */
package com.evdatec.ui.reservation.eventchooser

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.evdatec.Indigo
import com.evdatec.R
import com.evdatec.adapter.CalendarAdapter
import com.evdatec.adapter.EventListAdapter2
import com.evdatec.core.extensions.hide
import com.evdatec.core.extensions.show
import com.evdatec.designsystem.view.button.ButtonState
import com.evdatec.domain.model.event.Event
import com.evdatec.domain.model.reservation.ParkingTime
import com.evdatec.ui.base.BaseActivity
import com.evdatec.ui.reservation.calendar.CalendarActivity
import app.databinding.CoordinatorScreenBinding
import util.datetime.DateRangeFormatter

class EventChooserActivity : BaseActivity(), EventChooserDialogView, EventListAdapter2.Listener {

    companion object {
        private val TAG = EventChooserActivity::class.java.simpleName

        /**
         * The extra key must match the one read in initialisePresenter, which otherwise gets null
         * as the car park id.
         */
        fun newIntent(context: Context, carParkId: String): Intent {
            val intent = Intent(context, EventChooserActivity::class.java)
            intent.putExtra("extra:car_park_id", carParkId)

            return intent
        }
    }

    /**
     * Inflated on first access, which onCreate makes through setContentView; NONE skips locking,
     * so the binding should only be touched from the UI thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { CoordinatorScreenBinding.inflateDefault(layoutInflater) }

    /**
     * Casts the presenter held by BaseActivity and throws ClassCastException if it is not an
     * EventChooserPresenter2.
     */
    private val requirePresenter: EventChooserPresenter2
        get() = presenter as EventChooserPresenter2

    /**
     * Null until setupRecyclerView runs, so every read goes through ?. and is skipped before then.
     */
    private var adapter: EventListAdapter2? = null

    /**
     * Registered as a field initializer because androidx requires launchers to be registered
     * before the activity reaches STARTED; registering later throws.
     */
    private val resultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            handleActivityResult(result)
        }

    private fun handleActivityResult(result: ActivityResult) {
        // Cancelled or other result codes are ignored, so the presenter is not notified.
        if (result.resultCode == Activity.RESULT_OK) {
            handleSelectedTime(result.data)
        }
    }

    private fun handleSelectedTime(data: Intent?) {
        val parkingTime = CalendarActivity.parkingTimeFrom(data)
        parkingTime?.run {
            requirePresenter.onParkingTimeChanged(this)
        }
    }

    private fun setupListeners() {
        with(binding) {
            // The selection is read at click time, so the presenter gets null when nothing is
            // selected or the adapter is not yet set.
            actionButton.setOnButtonClickListener { requirePresenter.onEventChosen(adapter?.selectedEvent()) }
            filterChip.setActions(onClick = { requirePresenter.onContinueClicked() },
                onDateRetry = { requirePresenter.onRetryClicked() })
        }
    }

    private fun setupRecyclerView() {
        with(binding.eventChooserList) {
            setHasFixedSize(true)

            // also stores the same adapter instance in the activity field and on the RecyclerView,
            // so later setEvents and clearSelection calls reach the list on screen.
            this@EventChooserActivity.adapter = EventListAdapter2(this@EventChooserActivity, this@EventChooserActivity).also {
                this.adapter = it
            }
        }
    }

    private fun setupToolbar() {
        with(binding.toolbar) {
            setBackButtonVisibility(true)
            // The clicked view is ignored; the presenter decides what going back does.
            setOnBackButtonClickListener(::handleBackClick)
            setToolbarTitle(getString(R.string.select_event))
        }
    }

    override fun onEventSelected(event: Event) {
        requirePresenter.onEventSelected(event)
    }

    private fun handleBackClick(view: View?) {
        requirePresenter.onBackClicked()
    }

    override fun callSetupPresenter() {
        super.setupPresenter(this, TAG, EventChooserPresenter2.tag)
    }

    override fun closeView() {
        finish()
    }

    override fun hideEventDialog() {
        // Opens CalendarActivity in interval selection mode via resultLauncher; the chosen range
        // comes back through handleActivityResult.
        resultLauncher.launch(CalendarActivity.newIntent(this, CalendarAdapter.SelectionType.INTERVAL))
    }

    override fun hideProgressBar() {
        binding.eventChooserLoading.hide()
    }

    override fun initialisePresenter(): EventChooserPresenter2 {
        // Null if the intent lacks the extra set by newIntent; it is passed on to the presenter as
        // is.
        val carParkId = intent.getStringExtra("extra:car_park_id")
        val services = Indigo.getAppServices()
        // requirePresenter casts to EventChooserPresenter2, so whatever is returned here must stay
        // a subtype of it.
        return EventChooserPresenter3(
            this,
            EventChooserModel(
                services.reservationsApi,
                services.accountManager,
                services.analytics
            ),
            carParkId,
            services.reservationScreen
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.rootView)
        setupToolbar()
        setupRecyclerView()
        setupListeners()
    }

    override fun setDoneButtonState(buttonState: ButtonState) {
        binding.actionButton.setButtonState(buttonState)
    }

    override fun setEventList(eventList: MutableList<Event>) {
        // The list is made visible before the adapter gets data; if the adapter is still null, the
        // list stays empty.
        binding.eventChooserList.show()
        adapter?.setEvents(eventList)
    }

    override fun setParkingTime(parkingTime: ParkingTime) {
        with(parkingTime) {
            // If either end of the range is missing, the chip keeps its previous text.
            val chosenFrom = chosenFromDateTime ?: return
            val chosenTo = chosenToDateTime ?: return

            val range = DateRangeFormatter.getInstance().formatRange(this@EventChooserActivity,
                chosenFrom,
                chosenTo)

            binding.filterChip.setSelectedText(range)
        }
    }

    override fun setResultCanceled() {
        setResult(Activity.RESULT_CANCELED)
    }

    override fun setResultOk() {
        setResult(Activity.RESULT_OK)
    }

    override fun showConfirmation() {
        showErrorDialog(R.string.events_and_rates_reservation_prompt)
    }

    override fun showErrorMessage(errorMessage: String) {
        showErrorDialog(errorMessage)
    }

    override fun showEventDialog() {
        showErrorDialog(R.string.event_driven_parking)
    }

    override fun showEventDetails() {
        // Only clears the adapter's current selection; the list contents stay.
        adapter?.clearSelection()
    }

    override fun showEventTime() {
        with(binding) {
            // Swaps the list for the info text, which showProgressBar hides again.
            eventChooserList.hide()
            eventChooserInfo.text = getString(R.string.event_time)
            eventChooserInfo.show()
        }
    }

    override fun showProgressBar() {
        with(binding) {
            eventChooserInfo.hide()
            binding.eventChooserLoading.show()
        }
    }
}
