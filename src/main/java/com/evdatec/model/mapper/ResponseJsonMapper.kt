package com.evdatec.model.mapper

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type

/**
 * Reads a response body into a model. The reservation services wrap their answer in "d", as
 * JSON text or as JSON; other services answer with the object itself.
 */
object ResponseJsonMapper {
    private val gson = Gson()

    @JvmStatic
    fun <T> responseToObject(response: JsonElement, type: Type): T = gson.fromJson(unwrap(response), type)

    @JvmStatic
    fun <T> responseToObject(response: JsonElement, type: Class<T>): T = responseToObject(response, type as Type)

    private fun unwrap(response: JsonElement): JsonElement {
        val inner = (response as? JsonObject)?.get("d") ?: return response
        return if (inner.isJsonPrimitive) gson.fromJson(inner.asString, JsonElement::class.java) else inner
    }
}
