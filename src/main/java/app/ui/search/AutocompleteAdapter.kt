/*
 * Adapter for place autocomplete predictions. Each row shows a prediction's primary and secondary
 * text, and clicks go to the optional listener, either for the whole row or for the pin icon.
 */
package app.ui.search

import app.ui.list.ListAdapterBase
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.evdatec.adapter.CarParkListAdapter

class AutocompleteAdapter(
  private val context: Context,
  private val searchResults: ArrayList<AutocompletePrediction>,
  private val listener: CarParkListAdapter.SearchResultListener?
) : ListAdapterBase() {

  override fun getItemViewType(position: Int): Int  = 3
  override fun getItemCount(): Int = searchResults.size

  override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
    val prediction = searchResults[position]
    val autocompleteItemView = reuseItemView(convertView)
    // Passing null as the style gives plain text without highlight spans.
    autocompleteItemView.setTitle(prediction.getPrimaryText(null).toString())
    autocompleteItemView.setSubtitle(prediction.getSecondaryText(null).toString())
    // Set on every bind, replacing any listener a reused row had; with no listener the click does
    // nothing.
    autocompleteItemView.setPinIconClickListener {
      listener?.onPinIconClick()
    }
    return autocompleteItemView
  }

  override fun onItemClick(position: Int) {
    // Rows the base class reports as disabled are not passed to the listener.
    if (!isItemEnabled(position)) return
    listener?.onPredictionClick(searchResults[position])
  }

  private fun reuseItemView(convertView: View?) =
    if (convertView is AutocompleteItemView) convertView else AutocompleteItemView(context)
}
