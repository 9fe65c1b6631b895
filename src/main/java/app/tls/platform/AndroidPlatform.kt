/*
 * Provides TLS behaviour on Android at API level 29 and above by sending each SSLSocket to the
 * first matching adapter in a fixed list of supported adapters. configureTlsSocket and
 * selectProtocol both search that list with matchesSocket. A socket that no adapter claims gets no
 * extension setup and a null protocol. Cleartext permission comes from the platform
 * NetworkSecurityPolicy. The chain cleaner falls back to the base TlsPlatform when
 * TrustManagerChainCleaner.buildIfSupported returns null.
 */
package app.tls.platform

import android.os.Build
import android.security.NetworkSecurityPolicy
import certificates.ChainCleaner
import javax.net.ssl.SSLSocket
import javax.net.ssl.X509TrustManager
import okhttp3.Protocol
import socketadapters.DeferredSocketAdapter
import socketadapters.ExternalSocketAdapter
import socketadapters.FallbackSocketAdapter
import socketadapters.NativeSocketAdapter
import socketadapters.ProviderSocketAdapter
import socketadapters.TrustManagerChainCleaner

/**
 * Platform for Android API level 29 and above. TLS socket configuration and protocol selection
 * are delegated to the first supported socket adapter that matches the socket.
 */
internal class AndroidPlatform : TlsPlatform() {
    /**
     * List order sets priority, so the native adapter is tried before the deferred ones. Adapters
     * whose isSupported is false are removed once, when the platform is built.
     */
    private val socketAdapters = listOf(
        NativeSocketAdapter.buildIfSupported(),
        DeferredSocketAdapter(ProviderSocketAdapter.factory()),
        DeferredSocketAdapter(ExternalSocketAdapter.factory()),
        DeferredSocketAdapter(FallbackSocketAdapter.factory())
    ).filter { it.isSupported() }

    override fun buildCertificateChainInspector(trustManager: X509TrustManager): ChainCleaner {
        return TrustManagerChainCleaner.buildIfSupported(trustManager)
            ?: super.buildCertificateChainInspector(trustManager)
    }

    override fun configureTlsSocket(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
        // A socket with no matching adapter is left unconfigured and raises no error.
        val socketAdapter = socketAdapters.firstOrNull { it.matchesSocket(sslSocket) }
        socketAdapter?.configureTlsExtensions(sslSocket, hostname, protocols)
    }

    override fun selectProtocol(sslSocket: SSLSocket): String? {
        val socketAdapter = socketAdapters.firstOrNull { it.matchesSocket(sslSocket) }

        return if (socketAdapter == null) {
            null
        } else {
            return socketAdapter?.getSelectedProtocol(sslSocket)
        }
    }

    override fun allowsCleartext(hostname: String): Boolean = NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(hostname)

    companion object {
        // Computed once when the companion is initialised. createIfSupported returns null when
        // isAndroid is false or the SDK level is below 29.
        val isTlsSupported: Boolean =
            TlsPlatform.isAndroid && Build.VERSION.SDK_INT >= 29

        fun createIfSupported(): TlsPlatform?  {
            return if (isTlsSupported) {
                AndroidPlatform()
            } else {
                null
            }
        }
    }
}
