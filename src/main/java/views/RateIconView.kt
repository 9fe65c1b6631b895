package views

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView
import com.evdatec.domain.model.reservation.RateIconDomainModel

/** One benefit that a rate includes, by its name. */
class RateIconView(context: Context) : AppCompatTextView(context) {
    fun bind(icon: RateIconDomainModel) {
        text = icon.name
    }
}
