/*
 * Flattens a list of reservations into RecyclerView rows of three kinds: section headers,
 * reservation items and an optional trailing footer. rebuildItems runs at construction and on
 * every setReservations call. It classifies each reservation against one "now" as active, upcoming
 * or history, then emits only the sections that pageType shows. Bound rows get click closures that
 * read items at click time and forward to listeners set through the setters. Expansion state is
 * stored separately by reservation id, so it outlasts rebuilds. hideFooter removes the footer and
 * keeps it out of later rebuilds.
 */
package com.evdatec.ui.activities.page.reservations

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdatec.R
import com.evdatec.domain.model.reservation.ParkingStatus
import com.evdatec.domain.model.reservation.UserReservationDomainModel
import com.evdatec.ui.activities.page.activitieswebview.WebViewActivity
import com.evdatec.ui.activities.page.reservations.viewholder.ReservationViewHolder
import app.databinding.ReservationItemBinding
import time.DateTime
import reservationstate.ReservationActions
import listitem.ReservationListItem
import app.ui.activities.ActivitiesPage

class ReservationsAdapter(
    private val context: Context,
    private var reservations: List<UserReservationDomainModel>?,
    private val pageType: ActivitiesPage,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * Called every time a footer row is bound.
     */
    private var footerListener: FooterListener? = null

    private var reservationListener: ReservationActionListener? = null
    /**
     * Read by rebuildItems. Once hideFooter clears it, every later rebuild leaves out the footer.
     */
    private var showFooter: Boolean = true
    private var onWalletUrlClicked: (String) -> Unit = {}

    private var onReservationIdClicked: (String) -> Unit = {}
    private var onModelClicked: (UserReservationDomainModel) -> Unit = {}

    /**
     * The flat row list that backs getItemCount, getItemViewType and every click closure by
     * adapter position.
     */
    private var items: MutableList<ReservationListItem> = mutableListOf()
    /**
     * Keyed by reservationId and never cleared by rebuildItems, so an expanded row stays expanded
     * after setReservations.
     */
    private var expandableState: MutableMap<String, Boolean> = HashMap()

    /**
     * Properties and init blocks run in declaration order, so items, expandableState and
     * showFooter above are already set when rebuildItems reads them.
     */
    init {
        rebuildItems()
    }

    fun setReservationListener(listener: ReservationActionListener) {
        this.reservationListener = listener
    }

    fun setOnWalletUrlClick(listener: (String) -> Unit) {
        this.onWalletUrlClicked = listener
    }

    fun setOnReservationIdClick(listener: (String) -> Unit) {
        this.onReservationIdClicked = listener
    }

    fun setOnModelClick(listener: (UserReservationDomainModel) -> Unit) {
        this.onModelClicked = listener
    }

    fun setFooterListener(listener: FooterListener) {
        this.footerListener = listener
    }

    fun setReservations(reservations: List<UserReservationDomainModel>) {
        this.reservations = reservations
        rebuildItems()
        // A full refresh is used because the whole row list was replaced.
        notifyDataSetChanged()
    }


    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].type
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        // Any view type other than header or footer, in practice TYPE_ITEM, gets a
        // ReservationViewHolder.
        return when (viewType) {
            TYPE_HEADER -> SectionHeaderViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_section_header,
                parent,
                false))

            TYPE_FOOTER -> FooterViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.reservation_footer,
                parent,
                false))

            else -> {
                ReservationViewHolder(
                    ReservationItemBinding.inflate(LayoutInflater.from(parent.context),
                        parent,
                        false),
                    pageType)
            }
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        val reservation = items[position]

        when (holder) {
            is ReservationViewHolder -> {

                // Only item rows reach a ReservationViewHolder, and every build*Item function sets
                // model, so the !! holds for rows built by rebuildItems.
                val id = reservation.model!!.reservationId
                val isExpanded = isExpanded(id)

                // The expand toggle flips the stored state for this id, then notifies this
                // position so the row is bound again with the new isExpanded value.
                holder.bind(item = reservation,
                    isExpanded = isExpanded,
                    onGetParkingPass = createParkingPassClick(
                        position),
                    onReservationWeb = createReservationWebClick(
                        position),
                    onDetails = createDetailsClick(
                        position),
                    onCancelClick = createCancelClick(
                        position),
                    onReservationIdClick = createReservationIdClick(
                        position),
                    onExpandToggle = {
                        toggleItemExpanded(id)
                        notifyItemChanged(position)
                    },
                    onModelClick = createModelClick(
                        position),
                    onWalletClick = createWalletClick(
                        position)
                )
            }

            is SectionHeaderViewHolder -> {
                holder.itemView.findViewById<TextView>(R.id.sectionTitle).text = reservation.title
            }

            is FooterViewHolder -> {
                // Binding the footer is the trigger, so the listener fires each time the footer
                // row is bound again, for example when it scrolls back into view.
                footerListener?.onFooterClick()
            }
        }
    }

    private fun isValidIndex(index: Int) = index in items.indices

    /**
     * Each closure captures the position and reads items[position] when clicked, not when bound.
     */
    private fun createParkingPassClick(position: Int): () -> Unit = {
        items[position].model!!.parkingPassLink.let { parkingPassUrl ->
            val webViewIntent = WebViewActivity.createParkingPassIntent(context, parkingPassUrl)
            context.startActivity(webViewIntent)
        }
    }

    private fun createReservationWebClick(position: Int): () -> Unit = {
        items[position].model!!.reservationId.let { reservationId ->
            val webViewIntent = WebViewActivity.createReservationIntent(context, reservationId)
            context.startActivity(webViewIntent)
        }
    }

    private fun createDetailsClick(position: Int): () -> Unit = {
        reservationListener?.onReservationClick(items[position].model, items[position].actions)
    }

    private fun createCancelClick(position: Int): () -> Unit = {
        reservationListener?.onCancelClick(items[position].model)
    }

    /**
     * The safe calls make a click on a row without a model or id do nothing.
     */
    private fun createReservationIdClick(position: Int): () -> Unit = {
        items[position].model?.reservationId?.let(onReservationIdClicked)
    }

    private fun createModelClick(position: Int): () -> Unit = {
        items[position].model?.let(onModelClicked)
    }

    private fun createWalletClick(position: Int): () -> Unit = {
        items[position].model?.googleWalletUrl?.let(onWalletUrlClicked)
    }

    private fun removeItemAt(index: Int) {
        // An out-of-range index is ignored.
        if (!isValidIndex(index)) return
        items.removeAt(index)
        notifyItemRemoved(index)
        // Rows after the removed one shift down, so they are rebound to refresh their captured
        // positions.
        notifyItemRangeChanged(index, items.size)
    }

    private fun rebuildItems() {
        items = mutableListOf()
        val (active, upcoming, history) = splitReservations(reservations)

        // ACTIVE shows active then upcoming sections, and HISTORY shows only history. Any other
        // page type gets no sections, only the footer if enabled. A section whose list is empty
        // gets no header either.
        when (pageType) {
            ActivitiesPage.ACTIVE -> {
                if (active.isNotEmpty()) {
                    addActiveSection(active)
                }
                if (upcoming.isNotEmpty()) {
                    addUpcomingSection(upcoming)
                }
            }

            ActivitiesPage.HISTORY -> {
                if (history.isNotEmpty()) {
                    addHistorySection(history)
                }
            }

            else -> {}
        }

        if (showFooter) {
            items.add(ReservationListItem(TYPE_FOOTER))
        }
    }

    // Returns the active, upcoming and history items, in that order
    private fun splitReservations(reservations: List<UserReservationDomainModel>?)
    : List<ArrayList<ReservationListItem>> {

        // A null list yields three empty groups, so the adapter shows at most the footer.
        if (reservations == null) return listOf(ArrayList(), ArrayList(), ArrayList())

        val past = ArrayList<ReservationListItem>()
        val upcoming = ArrayList<ReservationListItem>()
        val active = ArrayList<ReservationListItem>()
        // The fill order of the arguments (past, upcoming, active) differs from the returned order
        // (active, upcoming, past).
        groupReservations(reservations, past, upcoming, active)

        val result = ArrayList<ArrayList<ReservationListItem>>()
        result.add(active)
        result.add(upcoming)
        result.add(past)
        return result
    }

    private fun groupReservations(
        reservations: List<UserReservationDomainModel>,
        past: ArrayList<ReservationListItem>,
        upcoming: ArrayList<ReservationListItem>,
        active: ArrayList<ReservationListItem>,
    ) {
        // All reservations are classified against this one instant, so one rebuild is consistent.
        val now = DateTime.now()

        for (model in reservations) {
            // Amended reservations appear in no section.
            if (model.parkingStatus == ParkingStatus.AMENDED) {
                continue
            }

            val endDateTime = model.endDateTime
            val startDateTime = model.startDateTime

            // The checks run in order, so a cancelled reservation goes to history even while its
            // times are current. With now at 12:00: start 11:00 and end 13:00 is active, end 11:30
            // is history, and start 14:00 is upcoming. A start exactly equal to now passes neither
            // the active nor the upcoming test, so it is dropped.
            if (isPast(
                    model,
                    endDateTime,
                    now!!)
            ) {
                past.add(buildHistoryItem(model))
            } else if (isActiveAt(startDateTime,
                    endDateTime,
                    now)
            ) {
                active.add(buildActiveItem(model))
            } else if (isUpcoming(startDateTime, now)) {
                upcoming.add(buildUpcomingItem(model))
            }
        }
    }

    private fun isPast(
        model: UserReservationDomainModel,
        endDateTime: DateTime,
        now: DateTime,
    ): Boolean =
        model.parkingStatus == ParkingStatus.CANCEL ||
                endDateTime.isBefore(now)

    private fun isActiveAt(
        start: DateTime,
        end: DateTime,
        now: DateTime,
    ): Boolean {
        // Both comparisons are strict, so the boundary instants do not count as active.
        return start.isBefore(now) && end.isAfter(now)
    }

    private fun isUpcoming(
        start: DateTime,
        now: DateTime,
    ): Boolean {
        return start.isAfter(now)
    }

    private fun buildHistoryItem(model: UserReservationDomainModel) = ReservationListItem(type = TYPE_ITEM,
        actions = ReservationActions.HISTORY,
        model = model,
        startDateTime = model.startDateTime,
        endDateTime = model.endDateTime)

    private fun buildUpcomingItem(model: UserReservationDomainModel) = ReservationListItem(type = TYPE_ITEM,
        actions = ReservationActions.UPCOMING,
        model = model,
        startDateTime = model.startDateTime,
        endDateTime = model.endDateTime)

    /**
     * Only active items are expandable. Unpaid ones also set isUnpaid.
     */
    private fun buildActiveItem(model: UserReservationDomainModel) =
        if (model.parkingStatus == ParkingStatus.UNPAID) {
            ReservationListItem(
                    type = TYPE_ITEM,
                    actions = ReservationActions.ACTIVE,
                    model = model,
                    isUnpaid = true,
                    isExpandable = true,
                    startDateTime = model.startDateTime,
                    endDateTime = model.endDateTime)
        } else {
            ReservationListItem(
                    type = TYPE_ITEM,
                    actions = ReservationActions.ACTIVE,
                    model = model,
                    isExpandable = true,
                    startDateTime = model.startDateTime,
                    endDateTime = model.endDateTime)
        }

    // Sorting by start date of reservation ascending
    inner class AscendingStartComparator : Comparator<ReservationListItem> {
        override fun compare(reservation1: ReservationListItem, reservation2: ReservationListItem): Int {
            // If either start time is null, the items compare as equal and keep their relative
            // order under the stable sort.
            return if (reservation1.startDateTime != null && reservation2.startDateTime != null) {
                if (reservation1.startDateTime!!.isBefore(reservation2.startDateTime)) {
                    -1
                } else if (reservation1.startDateTime!!.isAfter(reservation2.startDateTime)) {
                    1
                } else {
                    0
                }
            } else {
                0
            }
        }
    }

    // Sorting by start date of reservation descending
    inner class DescendingStartComparator : Comparator<ReservationListItem> {
        override fun compare(reservation1: ReservationListItem, reservation2: ReservationListItem): Int {
            return if (reservation1.startDateTime != null && reservation2.startDateTime != null) {
                // This is the ascending comparison with the signs swapped, so later starts come
                // first.
                if (reservation1.startDateTime!!.isBefore(reservation2.startDateTime)) {
                    1
                } else if (reservation1.startDateTime!!.isAfter(reservation2.startDateTime)) {
                    -1
                } else {
                    0
                }
            } else {
                0
            }
        }
    }

    private fun addActiveSection(active: MutableList<ReservationListItem>) {
        val title = context.getString(R.string.your_active)
        items.add(ReservationListItem(type = TYPE_HEADER, title = title))
        // The group is sorted in place before it is appended after its header.
        active.sortWith(AscendingStartComparator())
        items.addAll(active)
    }

    private fun addUpcomingSection(upcoming: MutableList<ReservationListItem>) {
        val title = context.getString(R.string.your_upcoming)
        items.add(ReservationListItem(type = TYPE_HEADER, title = title))
        upcoming.sortWith(AscendingStartComparator())
        items.addAll(upcoming)
    }

    private fun addHistorySection(history: MutableList<ReservationListItem>) {
        val title = context.getString(R.string.your_history)
        items.add(ReservationListItem(type = TYPE_HEADER, title = title))
        // History lists the most recently started reservation first.
        history.sortWith(DescendingStartComparator())
        items.addAll(history)
    }

    private fun isExpanded(reservationId: String?): Boolean {
        if (reservationId == null) return false
        // An unseen id is stored as collapsed on first lookup.
        if (!expandableState.containsKey(reservationId)) expandableState[reservationId] = false
        return expandableState[reservationId]!!
    }

    private fun toggleItemExpanded(reservationId: String?) {
        if (reservationId == null) return
        val expanded = isExpanded(reservationId)
        expandableState[reservationId] = !expanded
    }

    interface ReservationActionListener {
        fun onReservationClick(model: UserReservationDomainModel?, actions: ReservationActions?)
        fun onCancelClick(model: UserReservationDomainModel?)
    }

    interface FooterListener {
        fun onFooterClick()
    }

    /**
     * This removes the last row only when that row is the footer. On an empty list it
     * returns before clearing showFooter.
     */
    fun hideFooter() {
        if (items.size == 0) return
        showFooter = false
        if (items.last().type == TYPE_FOOTER) removeItemAt(items.size - 1)
    }

    private inner class FooterViewHolder(view: View) : RecyclerView.ViewHolder(view)
    private inner class SectionHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view)


    /**
     * View type values returned by getItemViewType and used in onCreateViewHolder.
     */
    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_ITEM = 1
        private const val TYPE_FOOTER = 2
    }
}
