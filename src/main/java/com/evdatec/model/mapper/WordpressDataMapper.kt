package com.evdatec.model.mapper

import com.evdatec.domain.model.wordpress.WordPressContent

/** Builds the help pages' addresses from the links the content service gave. */
object WordpressDataMapper {

    fun getContactUsUrl(content: WordPressContent?, country: String?): String =
        content?.let { page(it, it.contactUsEndpoint) }.orEmpty()

    fun getFaqUrl(content: WordPressContent?, country: String?): String =
        content?.let { page(it, it.faqEndpoint) }.orEmpty()

    fun getPayAFineUrl(content: WordPressContent?, country: String?): String =
        content?.let { page(it, it.payAFineEndpoint) }.orEmpty()

    /** The content site's address, in the language of the given code when there is one. */
    fun getBaseUrlWithLangCode(content: WordPressContent?, langCode: String?): String =
        content?.baseUrl?.let { if (langCode.isNullOrEmpty()) it else "$it?lang=${langCode.lowercase()}" }.orEmpty()

    private fun page(content: WordPressContent, endpoint: String?): String =
        if (endpoint.isNullOrEmpty()) "" else content.baseUrl + endpoint
}
