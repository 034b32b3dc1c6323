package com.obroren.payday

import com.google.android.material.textfield.TextInputLayout
import com.obroren.payday.starter.StarterActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class StartAndLoginTest : JobTest() {

    @Test
    fun `with nothing stored the splash leads to the login form`() {
        device.launch()
        assertTrue(device.top is StarterActivity)
        assertTrue(device.find("etUsernameLogin").isShown)
    }

    @Test
    fun `logging in stores the token and opens home with the employee`() {
        logIn()
        assertTrue(device.top is MainActivity)
        assertTrue(prefs.getString("AccessTokenKey", "")!!.isNotEmpty())
        assertEquals("Alice Walker", device.text("tvEmployeeNameHome"))
    }

    @Test
    fun `a stored token opens home at the next start`() {
        logIn()
        device.launch()
        assertTrue(device.top is MainActivity)
        assertEquals("Alice Walker", device.text("tvEmployeeNameHome"))
    }

    @Test
    fun `login mistakes show their messages and keep the login screen`() {
        device.launch()
        device.type("etPasswordLogin", "alice123")
        device.tap("btnLogin")
        assertEquals("Username must be filled in", (device.find("txInputUsernameLogin") as TextInputLayout).error)

        device.type("etUsernameLogin", "alice")
        device.type("etPasswordLogin", "wrong")
        device.tap("btnLogin")
        assertEquals("Wrong username or password", device.text("tvTitleInfo"))
        device.tap("btnDialogOk")

        server.stop()
        device.type("etPasswordLogin", "alice123")
        device.tap("btnLogin")
        assertEquals("Failed to connect to server", device.text("tvTitleInfo"))
        assertTrue(device.top is StarterActivity)
        assertEquals("", prefs.getString("AccessTokenKey", ""))
    }

    @Test
    fun `log out clears the stored data and shows the login, No keeps the session`() {
        logIn()
        device.tap("imgLogoutHome")
        device.tap("btnLogoutNo")
        assertTrue(device.top is MainActivity)
        assertTrue(prefs.getString("AccessTokenKey", "")!!.isNotEmpty())

        device.tap("imgLogoutHome")
        device.tap("btnLogoutYes")
        assertTrue(device.top is StarterActivity)
        assertTrue(prefs.all.isEmpty())
        assertTrue(device.find("etUsernameLogin").isShown)
    }
}
