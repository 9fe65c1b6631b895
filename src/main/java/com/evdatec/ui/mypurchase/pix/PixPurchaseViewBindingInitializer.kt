/*
 * Each call inflates a new layout binding through the given activity's layout inflater and returns
 * it.
 */
package com.evdatec.ui.mypurchase.pix

import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import app.databinding.DetailsBinding

class PixPurchaseViewBindingInitializer(private val activity: AppCompatActivity) : Function0<ViewBinding> {
    override fun invoke(): ViewBinding {
        return DetailsBinding.inflate(activity.layoutInflater)
    }
}
