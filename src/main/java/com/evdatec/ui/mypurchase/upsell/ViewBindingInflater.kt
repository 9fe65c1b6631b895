/*
 * Provides the upsell activity's view binding as a no-argument function; each invoke inflates a
 * new UpSellProductsActivityBinding, not attached to a parent.
 */
package com.evdatec.ui.mypurchase.upsell

import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import app.databinding.UpSellProductsActivityBinding

class ViewBindingInflater(private val activity: AppCompatActivity) : () -> ViewBinding {
    override fun invoke(): ViewBinding {
        return UpSellProductsActivityBinding.inflate(activity.layoutInflater)
    }
}
