/*
 * Checks the personal details screen, attendance and inventory from the user's side, reading back
 * the server's employee record to confirm what a save or upload stored. Failures are caused by
 * turning the network off or by routing requests through the gateway that answers with an error
 * page.
 */
package com.obroren.payday

import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File

class ProfileAttendanceInventoryTest : JobTest() {

    @Test
    fun `saving the profile stores it, shows the server's message and reloads profile and home`() {
        logIn()
        device.tap("imgProfileHome")
        // The birth date shows as day, full month name and year, and is stored as year-month-day;
        // the picker month counts from 1.
        assertEquals("05 March 1990", device.text("etDOBProfile"))
        device.type("etFirstNameProfile", "Alicia")
        device.tap("etDOBProfile")
        device.date(1991, 4, 6)
        device.tap("btnSaveProfile")
        // The save reuses the leave success dialog's views. Its OK reloads the profile, and home
        // shows the new name after going back.
        assertEquals("Your profile has been updated", device.text("tvTitleSuccessAddLeave"))
        assertEquals("Alicia", profile()["first_name"].asString)
        assertEquals("1991-04-06", profile()["date_of_birth"].asString)

        device.tap("btnOkAddLeave")
        assertEquals("06 April 1991", device.text("etDOBProfile"))
        device.back()
        assertEquals("Alicia Walker", device.text("tvEmployeeNameHome"))
    }

    @Test
    fun `a blank required field shows its error and sends nothing`() {
        logIn()
        device.tap("imgProfileHome")
        // A single space counts as blank: the error shows, the server's email is unchanged and no
        // dialog opens.
        device.type("etEmailProfile", " ")
        device.tap("btnSaveProfile")
        assertEquals("Email must be filled in", (device.find("txInputEmailProfile") as TextInputLayout).error)
        assertEquals("alice@payday.example", profile()["email"].asString)
        assertTrue(device.dialogs.isEmpty())
    }

    @Test
    fun `opened offline the profile stays empty, and save shows the first field's error`() {
        logIn()
        // Offline, opening the profile raises the no-connection dialog. No dismisses it, and since
        // nothing was loaded, the first field fails validation.
        device.network(false)
        device.tap("imgProfileHome")
        device.tap("btnLogoutNo")
        device.tap("btnSaveProfile")
        assertEquals("First Name must be filled in", (device.find("txInputFirstNameProfile") as TextInputLayout).error)
    }

    @Test
    fun `behind a failing gateway profile, attendance and inventory report the failure`() {
        logIn()
        gatewayFails()
        device.tap("imgProfileHome")
        assertEquals("Failed to connect to server", device.text("tvTitleInfo"))
        // Each pass first dismisses the failure dialog left by the previous screen and goes back,
        // then opens the next screen from the menu.
        for (screen in listOf("Attendance", "Inventory")) {
            device.tap("btnDialogOk")
            device.back()
            device.tap("imgMenuList")
            device.tap(screen)
            assertEquals("Failed to connect to server", device.text("tvTitleInfo"))
        }
    }

    @Test
    fun `a picked picture is uploaded and the profile shows the success and reloads`() {
        logIn()
        device.tap("imgProfileHome")
        device.tap("cvImgProfile")
        // Saving with no picked file gives a snackbar. After a file is picked, the stored picture
        // path reads back as that file's content.
        device.tap("btnSavePicture")
        assertTrue(device.snackbars.contains("Please, select Image Profile file first"))

        val picture = File.createTempFile("photo", ".jpg").apply { writeText("picture bytes") }
        device.tap("tvPickFile")
        device.pick(picture)
        device.tap("btnSavePicture")
        assertEquals("Your profile picture has been changed", device.text("tvTitleSuccessAddLeave"))
        assertEquals("picture bytes", server.upload(profile()["profile_picture"].asString).readText())
        device.tap("btnOkAddLeave")
        assertEquals("Personal Details", device.text("toolbarTitle"))
    }

    @Test
    fun `attendance shows today's record from the clockings and the picked day's`() {
        logIn()
        // Clocking in first makes today's record show a clock-in time and a dash for the missing
        // clock-out.
        device.fix(-6.2, 106.8)
        device.tap("btnClockIn")
        device.tap("imgCloseSuccess")
        device.tap("imgMenuList")
        device.tap("Attendance")
        assertNotEquals("-", device.text("tvClockInDetail"))
        assertEquals("-", device.text("tvClockOutDetail"))

        device.tap("etAttendanceDate")
        // Picking another day shows that day's stored record, including its status and durations.
        device.date(2026, 12, 2)
        assertEquals("02 December 2026", device.text("tvAttendanceDate"))
        assertEquals("late", device.text("tvAttendanceStatus"))
        assertEquals("00:20", device.text("tvLateDurationDetail"))
        assertEquals("08:40", device.text("tvWorkDurationDetail"))
    }

    @Test
    fun `inventory lists the assets and a tap opens the detail`() {
        logIn()
        device.tap("imgMenuList")
        device.tap("Inventory")
        assertEquals("Inventory 1", device.text("tvSubTitleInventory"))
        device.tap("Phone")
        assertEquals("Phone", device.text("txtDescriptionInventoryNameDetail"))
        assertEquals("AST-1002", device.text("txtDescriptionInventoryCodeDetail"))
    }

    @Test
    fun `an empty inventory shows the empty state`() {
        // This account has no assets.
        logIn("bob")
        device.tap("imgMenuList")
        device.tap("Inventory")
        assertTrue(device.find("emptyStateLayout").isShown)
    }
}
