package payment.threeds

import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import psp.PaymentServiceProvider

/**
 * The card bank's 3-D Secure page for a payment: it shows the challenge that the payment's answer
 * names, and hands the listener the address the bank returns to once the challenge is passed.
 */
class ThreeDsDialog : DialogFragment() {

    interface Listener {
        fun on3DUrlReturned(uri: Uri)
        fun on3DUrlError()
    }

    companion object {
        private const val EXTRA_URL = "CHALLENGE_URL"
        private const val EXTRA_DATA = "CHALLENGE_DATA"
        /** Where the bank's page returns to when the challenge is passed. */
        private const val RETURN_URL = "indigo://3ds/complete"

        fun newInstance(url: String) = newInstance(url, "")

        fun newInstance(url: String, data: String) = ThreeDsDialog().apply {
            arguments = Bundle().apply {
                putString(EXTRA_URL, url)
                putString(EXTRA_DATA, data)
            }
        }

        /**
         * Shows the bank's page, which closes through the bank's answer alone: the return address
         * or the failure is handed on before the page is dismissed.
         */
        fun show(
            manager: FragmentManager,
            tag: String,
            url: String,
            data: String,
            onReturned: (Uri) -> Unit,
            onError: () -> Unit
        ) = newInstance(url, data).apply {
            isCancelable = false
            setListener(object : Listener {
                override fun on3DUrlReturned(uri: Uri) {
                    onReturned(uri)
                    dismiss()
                }

                override fun on3DUrlError() {
                    onError()
                    dismiss()
                }
            })
        }.show(manager, tag)
    }

    private var listener: Listener? = null
    private var cancelListener: (() -> Unit)? = null
    /** The card processor the payment goes through; its challenge page needs nothing more from it here. */
    private var psp: PaymentServiceProvider? = null

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun setPsp(psp: PaymentServiceProvider) {
        this.psp = psp
    }

    fun setOnCancelListener(listener: () -> Unit) {
        cancelListener = listener
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        cancelListener?.invoke()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(requireContext()).apply {
            settings.javaScriptEnabled = true
            webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                    if (!request.url.toString().startsWith(RETURN_URL)) return false
                    listener?.on3DUrlReturned(request.url)
                    return true
                }

                override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                    if (request.isForMainFrame) listener?.on3DUrlError()
                }
            }
            val data = requireArguments().getString(EXTRA_DATA).orEmpty()
            val url = Uri.parse(requireArguments().getString(EXTRA_URL))
            loadUrl((if (data.isEmpty()) url else url.buildUpon().appendQueryParameter("data", data).build()).toString())
        }
}
