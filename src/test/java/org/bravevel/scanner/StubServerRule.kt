package org.bravevel.scanner

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.Signature
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.security.KeyStore
import javax.net.ssl.HttpsURLConnection
import org.bravevel.scanner.networking.services.OAuthConstants
import org.bravevel.scanner.stubserver.StubServer
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf

/**
 * Starts the stand-in server (stubs/server) once per JVM and points the app at it through its one
 * setting, OAuthConstants.SERVER_URL_PROPERTY. The JVM's default trust store is set to trust the
 * server's certificate (OkHttp's platform trust manager reads it for every new client), and so is
 * HttpsURLConnection's default socket factory (AppAuth). Robolectric loads test classes anew in
 * each sandbox, so "once" is kept in the property itself. Each test also gets a browser installed,
 * which AppAuth's BrowserSelector needs; the test plays it.
 */
class StubServerRule : ExternalResource() {
    val baseUrl: String get() = System.getProperty(OAuthConstants.SERVER_URL_PROPERTY)!!

    override fun before() {
        synchronized(System.getProperties()) {
            if (System.getProperty(OAuthConstants.SERVER_URL_PROPERTY) == null) start()
        }
        installBrowser()
    }

    private fun start() {
        val server = StubServer.start()
        val password = "stub-server"
        val trustStore = File.createTempFile("stub-server-trust", ".p12").apply { deleteOnExit() }
        KeyStore.getInstance("PKCS12", "SUN").apply {
            load(null, null)
            setCertificateEntry("stub-server", server.trustManager().acceptedIssuers.single())
            trustStore.outputStream().use { store(it, password.toCharArray()) }
        }
        System.setProperty("javax.net.ssl.trustStore", trustStore.path)
        System.setProperty("javax.net.ssl.trustStorePassword", password)
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
        System.setProperty("javax.net.ssl.trustStoreProvider", "SUN")
        // in case something made the JVM's default SSL context before the properties were set
        HttpsURLConnection.setDefaultSSLSocketFactory(server.sslSocketFactory())
        System.setProperty(OAuthConstants.SERVER_URL_PROPERTY, server.baseUrl())
    }

    private fun installBrowser() {
        val browser = ComponentName("org.example.browser", "org.example.browser.BrowserActivity")
        val packageManager = shadowOf(ApplicationProvider.getApplicationContext<Context>().packageManager)
        packageManager.installPackage(PackageInfo().apply {
            packageName = browser.packageName
            signatures = arrayOf(Signature("00"))
        })
        packageManager.addActivityIfNotPresent(browser)
        packageManager.addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addCategory(Intent.CATEGORY_BROWSABLE)
            addDataScheme("http")
            addDataScheme("https")
        })
    }
}
