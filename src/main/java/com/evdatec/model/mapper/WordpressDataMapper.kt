package com.evdatec.model.mapper

import com.evdatec.domain.model.wordpress.WordPressContent

/** Builds the help pages' addresses from the links the content service gave. */
object WordpressDataMapper {

    fun getContactUsUrl(content: WordPressContent?, country: String?): String =
        content?.let { page(it, it.contactUsEndpoint) }.orEmpty()

    private fun page(content: WordPressContent, endpoint: String?): String =
        if (endpoint.isNullOrEmpty()) "" else content.baseUrl + endpoint
}
