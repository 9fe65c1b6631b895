package com.evdatec.data.network.adapter

import retrofit2.Converter
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The JSON converter every Retrofit service of the app is built with.
 */
object CallAdapterFactoryProvider {
    @JvmStatic
    fun create(): Converter.Factory = GsonConverterFactory.create()
}
