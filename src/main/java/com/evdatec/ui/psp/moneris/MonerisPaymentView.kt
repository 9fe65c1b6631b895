package com.evdatec.ui.psp.moneris

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.webkit.HttpAuthHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.evdatec.Indigo
import com.evdatec.R
import cardform.BaseCardFormView
import cardform.CardFormListener
import psp.PaymentServiceProvider.CreditCardFlow
import app.tokenapi.TokenConversionService
import app.tokenapi.TokenVerifyService
import java.io.UnsupportedEncodingException
import java.net.URLDecoder

@SuppressLint("ViewConstructor")
class MonerisPaymentView(context: Context,
                         private val formListener: CardFormListener,
                         private val creditCardFlow: CreditCardFlow) :
	BaseCardFormView(context),
	MonerisView {

	private lateinit var webView: WebView
	private lateinit var progressBar: View
	private lateinit var presenter: MonerisPresenter2

	inner class MonerisWebViewClient : WebViewClient() {

		private fun String.replaceUnderscores(): String {
			return replace('_', ' ')
		}

		override fun onReceivedError(view: WebView?, request: WebResourceRequest?,
		                             error: WebResourceError?) {
			super.onReceivedError(view, request, error)
		}

		override fun onFormResubmission(view: WebView?, dontResend: Message?, resend: Message?) {
			super.onFormResubmission(view, dontResend, resend)
		}

		override fun onPageCommitVisible(view: WebView?, url: String?) {
			super.onPageCommitVisible(view, url)
		}

		override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
			super.onPageStarted(view, url, favicon)
		}

		override fun onPageFinished(view: WebView?, url: String?) {
			// Once the view is detached, the page event is dropped entirely, including the super
			// call, so a late callback changes no views.
			if (!isAttachedToWindow) {
				return
			}
			// Only the two form pages reveal the WebView; any other finished page leaves the
			// progress bar showing.
			when (url) {
				ENGLISH_URL,
				CANADA_FRENCH_URL -> {
					webView.visibility = View.VISIBLE
					progressBar.visibility = View.GONE
				}
			}
			super.onPageFinished(view, url)
		}

		override fun onReceivedHttpAuthRequest(view: WebView?, handler: HttpAuthHandler?,
		                                       host: String?,
		                                       realm: String?) {
			// Credentials are only passed on when every entry is set
			val auth = listOf("", "")
				.takeIf { it.all { item -> item.isNotEmpty() } }
			if (auth != null) {
			    handler?.proceed(auth[0], auth[1])
			}
			super.onReceivedHttpAuthRequest(view, handler, host, realm)
		}

		override fun onLoadResource(view: WebView?, url: String?) {
			super.onLoadResource(view, url)

			// Each load of the token request resource starts a read of the token and cardholder
			// from the page.
			when (url) {
				TOKEN_REQUEST_URL -> {
					showPaymentPage()
				}
			}
		}

		override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
			val url = request?.url.toString()
			if (url.startsWith(TOKEN_URL_SCHEME)) {
				try {
					URLDecoder.decode(url, "UTF-8")
						.substring(TOKEN_URL_SCHEME.length)
						.split(TOKEN_URL_DELIMITER)
						.let {
							presenter.submitToken(it[0], it[1].replaceUnderscores())
						}
				} catch (ex: UnsupportedEncodingException) {
					presenter.reportFailure()
				}
				return true
			}
			return false
		}
	}

	/**
	 * Order matters: the presenter and WebView setup use the views found by inflateViews, and the
	 * presenter must exist before onAttachedToWindow calls it.
	 */
	init {
		inflateViews()

		setupPresenter()

		setupWebView()
	}

	override fun onAttachedToWindow() {
		super.onAttachedToWindow()

		presenter.loadPaymentPage()
	}

	override fun loadPaymentUrl(url: String) {
		webView.loadUrl(url)
	}

	// Reads the token and cardholder from the page and hands them back through a token:// URL
	override fun showPaymentPage() {
		// A space in the cardholder name travels as an underscore in the URL and is turned back by
		// replaceUnderscores.
		webView.loadUrl("javascript:this.document.location.href = 'token://' + " +
			"document.querySelector('[data-moneris-token]').getAttribute('data-moneris-token') + " +
			"'data-moneris-delimiter' + " +
			"document.querySelector('[data-moneris-cardholder]').getAttribute('data-moneris-cardholder').replace(' ', '_');")
	}

	private fun inflateViews() {
		LayoutInflater.from(context).inflate(R.layout.view_moneris_payment_form, this, true)
		webView = findViewById(R.id.addCreditCard_moneris_webView)
		progressBar = findViewById(R.id.addCreditCard_moneris_progressBar)
	}

	private fun setupPresenter() {
		// Both token services share the same payment API base; only the conversion service also
		// gets an auth base and the logout interceptor.
		val tokenConversionService = TokenConversionService(
				Indigo.getInstance(),
				"https://api.example/payment/",
				"https://auth.example/auth/realms/app-ext/protocol/openid-connect/",
			Indigo.getAppServices().logoutInterceptor
		)
		val tokenVerifyService = TokenVerifyService(
			Indigo.getInstance(),
			"https://api.example/payment/"
		)
		val tokenModel = MonerisTokenModel(
			formListener,
			tokenConversionService,
			tokenVerifyService,
			Indigo.getAppServices().accountManager,
			Indigo.getAppServices().managerProvider
		)
		// The same formListener goes to both the model and the presenter, so service results and
		// decoding failures reach one listener.
		presenter = MonerisPaymentPresenter(
			this,
			tokenModel,
			formListener,
			creditCardFlow
		)
	}

	private fun setupWebView() {
		webView.settings.run {
			// JavaScript has to be enabled for the javascript: URL in showPaymentPage to run.
			javaScriptEnabled = true
		}
		webView.webViewClient = MonerisWebViewClient()
	}

	override fun handleOnBackPressed() {
	}

	companion object {
		const val ENGLISH_URL = "https://web.example/en/moneris"
		const val CANADA_FRENCH_URL = "https://web.example/fr/moneris"
		private const val TOKEN_REQUEST_URL = "https://www3.moneris.com/HPPtoken/request.php"
		private const val TOKEN_URL_SCHEME = "token://"
		/**
		 * Separator the injected script places between token and cardholder; it must match the
		 * literal in showPaymentPage.
		 */
		private const val TOKEN_URL_DELIMITER = "data-moneris-delimiter"
	}
}
