package com.evdatec.ui.activities.promocode

/** The redemption result screen needs no data of its own: its presenter works from the amount it is given. */
class RedeemPromoCodeSuccessInteractor : PromoCodeBasePresenter()
