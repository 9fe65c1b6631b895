package com.evdatec.data.dto.api.account.v3.response

/** The vehicles of an account, as the v3 account endpoints exchange them. */
class Vehicles : ArrayList<Any>()
