/*
 * Covers start-up and the login screen: where the splash leads with and without a stored access
 * token, how login failures are reported, and what log out clears. Login state is read from the
 * MyPrefs preferences and from which activity is on top.
 */
package com.obroren.payday

import android.os.Looper
import com.google.android.material.textfield.TextInputLayout
import com.obroren.payday.starter.SplashActivity
import com.obroren.payday.starter.StarterActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class StartAndLoginTest : JobTest() {

    @Test
    fun `with nothing stored the splash leads to the login form`() {
        device.launch()
        assertTrue(device.top is StarterActivity)
        assertTrue(device.find("etUsernameLogin").isShown)
    }

    @Test
    fun `backing out of the splash before its delay opens no screen`() {
        // The splash is driven by hand: back is pressed, it is destroyed, and the main looper is
        // advanced 3 seconds, past its delay. No activity may be started afterwards.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        splash.get().onBackPressed()
        splash.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertNull(shadowOf(splash.get()).nextStartedActivity)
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
        // A second launch with the token still stored goes straight to MainActivity.
        device.launch()
        assertTrue(device.top is MainActivity)
        assertEquals("Alice Walker", device.text("tvEmployeeNameHome"))
    }

    @Test
    fun `login mistakes show their messages and keep the login screen`() {
        device.launch()
        // Mistakes in order: an empty username gives the field error, a wrong password gives the
        // server's refusal, a stopped server gives the failure dialog with no token stored, and a
        // gateway error page gives the same failure.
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

        device.tap("btnDialogOk")
        gatewayFails()
        device.tap("btnLogin")
        assertEquals("Failed to connect to server", device.text("tvTitleInfo"))
    }

    @Test
    fun `log out clears the stored data and shows the login, No keeps the session`() {
        logIn()
        // No keeps MainActivity and the token. Yes empties every stored preference and returns to
        // the login form.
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
