/*
 * Adapter for event search results that can swap all results for a single message row.
 * showSearchMessage and showNearbyMessage turn on message mode and choose which text it shows;
 * hideMessage returns to the results. While the message is shown, the item count, the views and
 * click handling all ignore searchResults. A click on a result passes the matching event to the
 * listener.
 */
package app.ui.events

import com.evdatec.R
import app.ui.list.ListAdapterBase
import utils.PriceFormatter
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evdatec.adapter.EventListAdapter
import com.evdatec.core.extensions.toDisplayDate
import com.evdatec.domain.model.event.Event

class EventSearchAdapter(
  private val context: Context,
  private val listener: EventListAdapter.EventClickListener,
  private var searchResults: List<Event>
) : ListAdapterBase() {

  enum class ResultType {
    TYPE_SEARCH_RESULT, TYPE_NEARBY_RESULT
  }

  private var showMessage = false
  private var resultType = ResultType.TYPE_SEARCH_RESULT
  private var searchMessageResId = R.string.label_no_results
  private var nearbyMessageResId = R.string.label_no_nearby_activities


  /**
   * Every row reports the same view type, whether it is the message or an event.
   */
  override fun getItemViewType(position: Int) = 4

  /**
   * With three results and the message shown, the count is 1, so only position 0 is requested.
   */
  override fun getItemCount() = if (showMessage) 1 else searchResults.size

  override fun getView(position: Int, convertView: View?, parent: ViewGroup) =
    if (showMessage) inflateMessageView(parent)
    else bindEventView(position, convertView)

  override fun onItemClick(position: Int) {
    // Returns early while the message is shown or on an empty list, so a click on the message
    // row does not index into searchResults.
    if (showMessage || searchResults.isEmpty()) return
    listener.onEventClick(searchResults[position])
  }

  fun hideMessage() {
    showMessage = false
  }

  fun showNearbyMessage() {
    showMessage = true
    resultType = ResultType.TYPE_NEARBY_RESULT
  }

  fun showSearchMessage() {
    showMessage = true
    resultType = ResultType.TYPE_SEARCH_RESULT
  }

  /**
   * A new message view is inflated on every call; convertView is not reused here.
   */
  private fun inflateMessageView(parent: ViewGroup): View {
    val view = LayoutInflater.from(context).inflate(R.layout.item_message, parent, false)
    val textView = view as TextView
    if (resultType == ResultType.TYPE_SEARCH_RESULT) {
      textView.setText(searchMessageResId)
    } else {
      textView.setText(nearbyMessageResId)
    }
    return textView
  }

  private fun bindEventView(position: Int, view: View?): View {
    val event = searchResults[position]
    val eventView = reuseEventView(view)
    eventView.setEventName(event.eventName)
    val fromDate = event.fromDate
    // The start date is formatted with the row's own context.
    eventView.setDate(fromDate.toDisplayDate(eventView.context))
    eventView.setLocationName(event.locationName)
    // The currency code is resolved first and then used to format the amount.
    val priceFormatter = PriceFormatter
    eventView.setAmount(
      priceFormatter.format(
        event.amount,
        priceFormatter.resolve(event.currencyCode)
      )
    )
    eventView.setRateName(event.rateName)
    return eventView
  }

  /**
   * Only an existing EventItemView is reused, so a message TextView passed in as convertView is
   * replaced by a new row.
   */
  private fun reuseEventView(convertView: View?): EventItemView =
    if (convertView is EventItemView) convertView
    else EventItemView(context)
}
