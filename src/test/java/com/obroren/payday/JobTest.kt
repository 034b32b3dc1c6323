package com.obroren.payday

import android.content.Context
import com.obroren.payday.host.Device
import com.obroren.payday.server.ApiServer
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetSocketAddress

/**
 * Each job runs as a user runs it: the app on the device stand-in, against a fresh API stand-in.
 */
@RunWith(RobolectricTestRunner::class)
abstract class JobTest {
    protected lateinit var server: ApiServer
    protected lateinit var device: Device
    private var gateway: HttpServer? = null

    @Before
    fun startServer() {
        server = ApiServer().start()
        System.setProperty("payday.api.url", server.url)
        device = Device()
    }

    @After
    fun stopServer() {
        server.stop()
        gateway?.stop(0)
    }

    /** From now on the app reaches the API through a gateway that answers with its own error page. */
    protected fun gatewayFails() {
        gateway = HttpServer.create(InetSocketAddress("localhost", 0), 0).apply {
            createContext("/") { exchange ->
                val page = "<html><body>502 Bad Gateway</body></html>".toByteArray()
                exchange.sendResponseHeaders(502, page.size.toLong())
                exchange.responseBody.use { it.write(page) }
            }
            start()
        }
        System.setProperty("payday.api.url", "http://localhost:${gateway!!.address.port}/")
    }

    protected val prefs get() = device.app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)!!

    protected fun profile(username: String = "alice") = server.employee(username).getAsJsonObject("profile")!!

    protected fun logIn(username: String = "alice", password: String = "${username}123") {
        device.launch()
        device.type("etUsernameLogin", username)
        device.type("etPasswordLogin", password)
        device.tap("btnLogin")
    }
}
