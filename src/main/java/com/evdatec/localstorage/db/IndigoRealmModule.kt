package com.evdatec.localstorage.db

/**
 * The Realm module of the app: the models its default Realm holds.
 */
class IndigoRealmModule
