package com.evdatec.ui.psp.moneris

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import org.robolectric.Shadows.shadowOf
import java.net.URL
import java.net.URLEncoder
import javax.net.ssl.HttpsURLConnection

/**
 * The browser's part of the hosted card form, which Robolectric's WebView does not run: the page
 * that the view loaded is read from the stand-in, the fields typed for it (by their placeholders)
 * are posted to its form's action as its script does, and the view's WebViewClient gets what the
 * page makes: the finished page, the token request's load and, once the app's script has read the
 * token and the cardholder, the navigation to token://.
 */
object HostedCardForm {

    /** The page's submit button text, or null when the view shows no form. */
    fun submitLabel(view: WebView): String? =
        view.url?.takeIf { it.startsWith("https://") }?.let { Regex("<button[^>]*>([^<]+)</button>").find(get(it))?.groupValues?.get(1) }

    /** Fills the page's form with the typed fields and submits it; a refusal of the form itself is thrown. */
    fun submit(view: WebView, typed: Map<String, String>) {
        val page = get(view.url!!)
        val client = shadowOf(view).webViewClient
        client.onPageFinished(view, view.url)
        val action = Regex("<form action=\"([^\"]+)\"").find(page)!!.groupValues[1]
        val fields = Regex("<input name=\"([^\"]+)\" placeholder=\"([^\"]+)\">").findAll(page)
            .associate { it.groupValues[1] to typed[it.groupValues[2]].orEmpty() }
        val answer = post(action, fields.entries.joinToString("&") { "${it.key}=${URLEncoder.encode(it.value, "UTF-8")}" })
        Regex("\"error\":\"([^\"]+)\"").find(answer)?.let { throw IllegalStateException("The card form says: ${it.groupValues[1]}") }
        val token = Regex("\"dataKey\":\"([^\"]+)\"").find(answer)!!.groupValues[1]
        client.onLoadResource(view, action)
        val navigation = Uri.parse("token://${token}data-moneris-delimiter${fields["cardholder"].orEmpty().replaceFirst(' ', '_')}")
        client.shouldOverrideUrlLoading(view, object : WebResourceRequest {
            override fun getUrl() = navigation
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
    }

    private fun get(url: String) = (URL(url).openConnection() as HttpsURLConnection).inputStream.use { it.readBytes().decodeToString() }

    private fun post(url: String, form: String) = (URL(url).openConnection() as HttpsURLConnection).run {
        requestMethod = "POST"
        doOutput = true
        setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        outputStream.use { it.write(form.toByteArray()) }
        inputStream.use { it.readBytes().decodeToString() }
    }
}
