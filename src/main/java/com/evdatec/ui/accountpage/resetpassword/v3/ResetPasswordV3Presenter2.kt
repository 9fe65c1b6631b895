/*
 * Base presenter for the web-based reset screen; the only user action it requires is the toolbar
 * back click.
 */
package com.evdatec.ui.accountpage.resetpassword.v3

import com.elvibex.simplemvp.BasePresenter
abstract class ResetPasswordV3Presenter2(
    view: ResetPasswordV3View,
    model: ResetPasswordV3Presenter
) : BasePresenter<ResetPasswordV3View, ResetPasswordV3Presenter>(view, model) {
    
    abstract fun onBackClicked()
}
