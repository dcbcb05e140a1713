/*
 * Extends h_2 by keeping, at construction, only the k_2 adapters whose a() returns true. For each
 * socket, the first adapter whose b(socket) is true handles e and g. c uses b_2.d.a and falls back
 * to the superclass. An instance is offered only on API 29+ when h_2.a.h() holds.
 */
package app.tls

import android.os.Build
import android.security.NetworkSecurityPolicy
import javax.net.ssl.SSLSocket
import javax.net.ssl.X509TrustManager
import app.tls.h_2
import ni.a_2
import ni.b_2
import ni.f_2
import ni.g_2
import ni.i_2
import ni.j_2
import ni.k_2
import pi.c_2

class AndroidPlatform : h_2() {

    // Only the adapters that report themselves as usable are kept.
    private val providers: List<k_2> = listOfNotNull<k_2>(
        a_2.a.a(),
        j_2(f_2.f.d()),
        j_2(i_2.a.a()),
        j_2(g_2.a.a()),
    ).filter { adapter -> adapter.a() }

    /**
     * The superclass result is used only when b_2.d.a returns null.
     */
    override fun c(trustManager: X509TrustManager): c_2 {
        return b_2.d.a(trustManager)
            ?: super.c(trustManager)
    }

    override fun e(
        sslSocket: SSLSocket,
        hostname: String?,
        protocols: List<*>
    ) {
        // If no adapter accepts the socket, nothing is called.
        providers.firstOrNull { it.b(sslSocket) }
            ?.d(sslSocket, hostname, protocols)
    }

    override fun g(sslSocket: SSLSocket): String? {
        // Null when no adapter accepts the socket or the chosen adapter returns null.
        return providers.firstOrNull { it.b(sslSocket) }
            ?.c(sslSocket)
    }

    override fun i(hostname: String): Boolean {
        return NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(hostname)
    }

    companion object {
        // Requires Android 10 (API 29) or newer.
        val isSupported = h_2.a.h() && Build.VERSION.SDK_INT >= 29

        /**
         * Builds a new instance on every access while supported.
         */
        val buildIfSupported: h_2? get() = if (isSupported) AndroidPlatform() else null
    }
}
