/*
 * Downloads an invoice PDF through the system DownloadManager. downloadFile first refreshes the
 * access token on the IO dispatcher, then builds a request whose Authorization header carries the
 * stored token, and enqueues it. The returned id identifies the download in DownloadManager. The
 * file goes to the public Downloads directory under the given name plus ".pdf".
 */
package com.evdatec.manager.download

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import com.evdatec.Indigo
import com.evdatec.localstorage.sharedpreference.SharedPreferenceStorage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import network.TokenAuthenticator

class InvoiceDownloadManager(private val context: Context) : ResourceDownloader {
    /**
     * The invoice number is appended to the URL path exactly as given.
     */
    private fun createRequest(inoviceNumber: String, invoiceFileName: String): DownloadManager.Request {
        val downloadUri = Uri.parse("https://files.parking-app.example/files/subscriptions/invoice/${inoviceNumber}")
        val request = DownloadManager.Request(downloadUri)
        request.apply {
            // The system notification stays visible while downloading and after completion.
            setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            addRequestHeader("X-Tenant", "example-tenant")
            addRequestHeader("X-Api-Key", "YOUR_API_KEY")
            // The token is read when the request is built, so it reflects the refresh done in
            // downloadFile; the access token is stored as the device token.
            addRequestHeader("Authorization", "Bearer ${Indigo.appServices.getAppPreferences().getDeviceToken()}")
            addRequestHeader("Accept", "application/pdf")
            setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "${invoiceFileName}.pdf")
        }
        return request
    }

    // Refreshes the access token before the download request is built.
    private suspend fun fetchAuthToken() {
        // Moves the refresh off the caller's thread; the function returns only after the refresh
        // call finishes.
        withContext(Dispatchers.IO){
            val context = getContext()
            val sharedPref = SharedPreferenceStorage(getContext())
            val accountManager = Indigo.appServices.getAccountManager()
            val baseUrl = "https://iam.parking-app.example/auth/realms/example-tenant/protocol/openid-connect/"
            val tokenAuthenticator = TokenAuthenticator(accountManager,
                baseUrl, context, sharedPref)
            tokenAuthenticator.refreshAccessToken()
        }
    }
    override suspend fun downloadFile(context: Context, inoviceNumber: String, invoiceFileName: String): Long {
        // Must run before createRequest, because the Authorization header reads the token when the
        // request is built.
        fetchAuthToken()
        // Uses the context passed to this call, not the one given to the constructor.
        val downloadManager = context.getSystemService(DownloadManager::class.java)
        // The id returned by enqueue is the value callers get back.
        return downloadManager.enqueue(createRequest(inoviceNumber, invoiceFileName))
    }

    fun getContext(): Context {
        return context
    }
}
