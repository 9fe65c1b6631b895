package com.evdatec.ui.accountpage.accountqrcode

import com.evdatec.ui.EmptyParcelableClassKey

/** The My QR tab: the account's QR code. */
class AccountQrScreen : EmptyParcelableClassKey()
