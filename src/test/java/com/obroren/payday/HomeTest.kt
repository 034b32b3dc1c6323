/*
 * Drives the home screen end to end after logging in: the employee header and clock buttons,
 * clocking in and out with a device location, sending the device token, the personal menu, and how
 * a missing network or server is reported. Checks read the app's views and then the server's
 * stored employee record or the stored preferences.
 */
package com.obroren.payday

import android.provider.Settings
import android.widget.ImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class HomeTest : JobTest() {

    /**
     * Names the drawable resource an ImageView was created from, through Robolectric's shadow, so
     * a status icon can be compared by a name such as red_indicator.
     */
    private fun image(target: String) =
        device.app.resources.getResourceEntryName(shadowOf((device.find(target) as ImageView).drawable).createdFromResId)

    @Test
    fun `home shows the employee and enables clock-in for one clocked out`() {
        logIn()
        assertEquals("Software Engineer", device.text("tvEmployeeDesignationHome"))
        assertEquals("08:00 - 17:00", device.text("tvTimeOffice"))
        assertEquals("red_indicator", image("imgStatusHome"))
        assertTrue(device.find("btnClockIn").isEnabled)
        assertFalse(device.find("btnClockOut").isEnabled)
    }

    @Test
    fun `clocking in sends the fix, and closing the dialog enables clock-out`() {
        logIn()
        // A location is set before tapping clock-in. Its latitude must then appear in the server's
        // last clocking.
        device.fix(-6.2, 106.8)
        device.tap("btnClockIn")
        assertEquals("You are clocked in", device.text("tvTitleSuccess"))
        assertEquals("clocked in", profile()["present_status"].asString)
        val clocking = server.employee("alice").getAsJsonArray("clockings").last().asJsonObject
        assertEquals("-6.2", clocking["latitude"].asString)

        // The buttons and the status icon change only after the success dialog is closed, so these
        // checks come after the close tap.
        device.tap("imgCloseSuccess")
        assertFalse(device.find("btnClockIn").isEnabled)
        assertTrue(device.find("btnClockOut").isEnabled)
        assertEquals("greenindicator", image("imgStatusHome"))

        device.tap("btnClockOut")
        assertEquals("You are clocked out", device.text("tvTitleSuccess"))
        assertEquals("clocked out", profile()["present_status"].asString)
    }

    @Test
    fun `a mock fix or no fix sends nothing and says why`() {
        logIn()
        // With no location yet the tap is refused with the GPS toast. A mocked location gets its
        // own toast. Neither changes the status or opens a dialog.
        device.tap("btnClockIn")
        assertEquals("Waiting for gps signal, please try again", ShadowToast.getTextOfLatestToast())

        device.fix(-6.2, 106.8, mock = true)
        device.tap("btnClockIn")
        assertEquals("Please disable mock location first", ShadowToast.getTextOfLatestToast())
        assertEquals("clocked out", profile()["present_status"].asString)
        assertTrue(device.dialogs.isEmpty())
    }

    @Test
    fun `the device token reaches the server`() {
        logIn()
        // The relaunch with the login already stored is where the token kept under DeviceToken
        // must have reached the server as device_id.
        device.launch()
        val token = prefs.getString("DeviceToken", "")!!
        assertTrue(token.isNotEmpty())
        assertEquals(token, server.employee("alice")["device_id"].asString)
    }

    @Test
    fun `the personal menu opens inventory and attendance, other rows are coming soon`() {
        logIn()
        device.tap("imgMenuList")
        assertEquals("My Personal Menu", device.text("tvTitleBaseDialog"))
        device.tap("Salary")
        assertEquals("Coming soon", ShadowToast.getTextOfLatestToast())
        assertTrue(device.dialogs.isEmpty())

        device.tap("imgMenuList")
        device.tap("Attendance")
        assertEquals("Attendance", device.text("toolbarTitle"))
        device.back()

        device.tap("imgMenuList")
        device.tap("Inventory")
        assertEquals("Inventory", device.text("toolbarTitle"))
        device.back()

        // Payslip is tapped without reopening the menu and reports Coming soon as a snackbar,
        // while the Salary row reported it as a toast.
        device.tap("Payslip")
        assertTrue(device.snackbars.contains("Coming soon"))
    }

    @Test
    fun `without network a screen shows the no-connection dialog, whose Yes opens wireless settings`() {
        logIn()
        // With the network off, opening Inbox shows the no-connection dialog, which reuses the
        // logout dialog's views. Yes must start exactly one intent, for wireless settings.
        device.network(false)
        device.tap("Inbox")
        assertEquals("No Internet Connection", device.text("tvTitleLogout"))
        device.tap("btnLogoutYes")
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, device.opened.single().action)
    }

    @Test
    fun `home says when the server can't be reached`() {
        logIn()
        server.stop()
        device.launch()
        assertEquals("Failed to connect to server", device.text("tvTitleInfo"))
    }
}
