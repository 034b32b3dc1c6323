package com.obroren.payday

import android.content.Context
import com.obroren.payday.host.Device
import com.obroren.payday.server.ApiServer
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Each job runs as a user runs it: the app on the device stand-in, against a fresh API stand-in.
 */
@RunWith(RobolectricTestRunner::class)
abstract class JobTest {
    protected lateinit var server: ApiServer
    protected lateinit var device: Device

    @Before
    fun startServer() {
        server = ApiServer().start()
        System.setProperty("payday.api.url", server.url)
        device = Device()
    }

    @After
    fun stopServer() = server.stop()

    protected val prefs get() = device.app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)!!

    protected fun profile(username: String = "alice") = server.employee(username).getAsJsonObject("profile")!!

    protected fun logIn(username: String = "alice", password: String = "${username}123") {
        device.launch()
        device.type("etUsernameLogin", username)
        device.type("etPasswordLogin", password)
        device.tap("btnLogin")
    }
}
