package com.evdatec

import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import org.robolectric.Shadows.shadowOf
import java.net.URL
import java.net.URLEncoder
import javax.net.ssl.HttpsURLConnection

/**
 * The browser's part of the web forms that the app shows in its WebViews (the hosted card form, the
 * sign-in service's forgot-credentials page), which Robolectric's WebView does not run: the page
 * that the view loaded is read from the stand-in, the fields typed for it (by their placeholders)
 * are posted to its form's action, and the view gets what the page then makes. A page that
 * redirects goes to the view's WebViewClient, or, as a WebView without one does, to the system. The
 * card form's script puts the token where the app's script reads it: its WebViewClient gets the
 * finished page, the token request's load and the navigation to token://.
 */
object HostedWebForm {

    /** The page's submit button text, or null when the view shows no form. */
    fun submitLabel(view: WebView): String? =
        view.url?.takeIf { it.startsWith("https://") }?.let { Regex("<button[^>]*>([^<]+)</button>").find(get(it))?.groupValues?.get(1) }

    /** Fills the page's form with the typed fields and submits it; a refusal of the form itself is thrown. */
    fun submit(view: WebView, typed: Map<String, String>) {
        val page = get(view.url!!)
        val client = shadowOf(view).webViewClient
        client?.onPageFinished(view, view.url)
        val action = Regex("<form action=\"([^\"]+)\"").find(page)!!.groupValues[1]
        val fields = Regex("<input name=\"([^\"]+)\" placeholder=\"([^\"]+)\">").findAll(page)
            .associate { it.groupValues[1] to typed[it.groupValues[2]].orEmpty() }
        val (answer, redirect) = post(action, fields.entries.joinToString("&") { "${it.key}=${URLEncoder.encode(it.value, "UTF-8")}" })
        Regex("\"error\":\"([^\"]+)\"|<p class=\"error\">([^<]+)</p>").find(answer)?.let {
            throw IllegalStateException("The page says: ${it.groupValues.drop(1).first { group -> group.isNotEmpty() }}")
        }
        if (redirect != null) {
            if (client == null) view.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(redirect))) else navigate(view, redirect)
            return
        }
        val token = Regex("\"dataKey\":\"([^\"]+)\"").find(answer)!!.groupValues[1]
        client!!.onLoadResource(view, action)
        navigate(view, "token://${token}data-moneris-delimiter${fields["cardholder"].orEmpty().replaceFirst(' ', '_')}")
    }

    private fun navigate(view: WebView, url: String) {
        shadowOf(view).webViewClient.shouldOverrideUrlLoading(view, object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
    }

    private fun get(url: String) = (URL(url).openConnection() as HttpsURLConnection).inputStream.use { it.readBytes().decodeToString() }

    /** The answer's text and, for a redirect, where it goes. */
    private fun post(url: String, form: String) = (URL(url).openConnection() as HttpsURLConnection).run {
        requestMethod = "POST"
        doOutput = true
        instanceFollowRedirects = false
        setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        outputStream.use { it.write(form.toByteArray()) }
        inputStream.use { it.readBytes().decodeToString() } to getHeaderField("Location")
    }
}
