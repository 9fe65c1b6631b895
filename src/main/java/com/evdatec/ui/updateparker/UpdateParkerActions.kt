package com.evdatec.ui.updateparker

import com.elvibex.simplemvp.Presenter
import com.evdatec.domain.model.account.UserInfo

/** What the parker form's interactor reports; it names each report as the interactor sends it. */
interface UpdateParkerActions : Presenter {
    fun onParkerUpdated()
    fun onParkerUpdateFailed()
    fun onSystemExit()
    fun onUserInfoLoaded(userInfo: UserInfo)

    fun onUpdateSuccess() = onParkerUpdated()
    fun onUpdateError() = onParkerUpdateFailed()
    fun onNoNetwork() = onSystemExit()
    fun showUserInfo(userInfo: UserInfo) = onUserInfoLoaded(userInfo)
}
