/*
 * Walks through adding leave and reading the leave history as a user would, then checks what the
 * server stored. openForm and pickDate drive the form, and leaves reads the default account's
 * leaves straight from the server. The account starts with one leave, so a count of one after a
 * blocked submit means nothing was sent.
 */
package com.obroren.payday

import android.widget.Spinner
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File
import java.util.Calendar

class LeaveTest : JobTest() {
    /**
     * Dates are picked in the next calendar year.
     */
    private val nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1

    private fun openForm() {
        logIn()
        device.tap("Leave")
        device.tap("Add New Leave")
    }

    /**
     * Month 3 shows as March and reaches the server as 03, so the month passed to the picker here
     * counts from 1.
     */
    private fun pickDate(field: String, day: Int) {
        device.tap(field)
        device.date(nextYear, 3, day)
    }

    /**
     * The error text of a TextInputLayout, or null when it has none.
     */
    private fun error(layout: String) = (device.find(layout) as TextInputLayout).error?.toString()

    private fun leaves() = server.employee("alice").getAsJsonArray("leaves").map { it.asJsonObject }

    @Test
    fun `a new leave with an attachment is sent and OK shows it in the history`() {
        openForm()
        device.select("spinner_leave_type", "Sick Leave")
        pickDate("etStartDateLeave", 10)
        pickDate("etEndDateLeave", 12)
        assertEquals("10 March $nextYear", device.text("etStartDateLeave"))
        device.type("etReasonLeave", "Flu")
        val file = File.createTempFile("note", ".jpg").apply { writeText("doctor's note") }
        device.tap("etAttachmentLeave")
        device.pick(file)
        assertEquals(file.name, device.text("etAttachmentLeave"))
        device.tap("btnSubmitLeave")
        assertEquals("Success", device.text("tvTitleSuccessAddLeave"))

        // The new leave comes first in the array, ahead of the existing one. Its dates reach the
        // server as day-month-year, and its attachment name reads back as the uploaded file's
        // content.
        val leave = leaves().first()
        assertEquals("10-03-$nextYear", leave["duration_start"].asString)
        assertEquals("Sick Leave", leave.getAsJsonObject("leave_info")["leave_type"].asString)
        assertEquals("doctor's note", server.upload(leave["attachment"].asString).readText())

        // OK on the success dialog leads to the history, where the new leave shows as pending.
        device.tap("btnOkAddLeave")
        assertEquals("My Leave History", device.text("toolbarTitle"))
        assertEquals("Flu", device.text("tvLeaveReasonDetail"))
        assertEquals("pending", device.text("tvLeaveStatus"))
    }

    @Test
    fun `each required field stops the form with its error until it is filled`() {
        openForm()
        // Fields are checked in order: leave type, start date, end date, reason. Each submit stops
        // at the first empty one, and the leave type error shows in the spinner's selected view.
        device.tap("btnSubmitLeave")
        assertEquals("Please select a leave type", ((device.find("spinner_leave_type") as Spinner).selectedView as TextView).text)

        device.select("spinner_leave_type", "Annual Leave")
        device.tap("btnSubmitLeave")
        assertEquals("Start Date must be filled in", error("txInputStartDateLeave"))

        pickDate("etStartDateLeave", 10)
        device.tap("btnSubmitLeave")
        assertEquals("End Date must be filled in", error("txInputEndDateLeave"))

        pickDate("etEndDateLeave", 11)
        device.tap("btnSubmitLeave")
        assertEquals("Reason must be filled in", error("txInputReasonLeave"))
        assertEquals(1, leaves().size)
    }

    @Test
    fun `without an attachment no file is sent, and a refusal shows the server's error`() {
        openForm()
        device.select("spinner_leave_type", "Annual Leave")
        pickDate("etStartDateLeave", 12)
        pickDate("etEndDateLeave", 10)
        device.type("etReasonLeave", "Trip")
        // An end date before the start date is still sent and is refused, and the info dialog
        // shows the server's message. With no file picked, the stored attachment is an empty
        // string.
        device.tap("btnSubmitLeave")
        assertEquals("End date must not be before the start date", device.text("tvTitleInfo"))
        device.tap("btnDialogOk")

        pickDate("etEndDateLeave", 14)
        device.tap("btnSubmitLeave")
        assertEquals("", leaves().first()["attachment"].asString)
    }

    @Test
    fun `the history lists the leaves and a tap shows one read-only`() {
        logIn()
        device.tap("Leave")
        device.tap("Leave History")
        assertEquals("10 Nov 2026", device.text("tvLeaveApplied"))
        assertEquals("approved", device.text("tvLeaveStatus"))

        // A history row opens the same form read-only, with the reason field disabled and no
        // submit button in the view tree.
        device.tap("Family visit")
        assertEquals("Annual Leave", (device.find("spinner_leave_type") as Spinner).selectedItem)
        assertEquals("16 November 2026", device.text("etStartDateLeave"))
        assertFalse(device.find("etReasonLeave").isEnabled)
        assertFalse(device.views().any { it.id == R.id.btnSubmitLeave })
    }

    @Test
    fun `behind a failing gateway the history keeps its rows and the form reports the failure`() {
        logIn()
        device.tap("Leave")
        device.tap("Leave History")
        // Once the gateway fails, a refresh keeps the listed rows. A submit shows the failure
        // dialog, and the server still holds one leave.
        gatewayFails()
        device.pull("swipeRefreshLeaveHistory")
        assertEquals("Failed to connect to server", device.text("tvTitleInfo"))
        device.tap("btnDialogOk")
        assertEquals("approved", device.text("tvLeaveStatus"))

        device.back()
        device.tap("Leave")
        device.tap("Add New Leave")
        pickDate("etStartDateLeave", 10)
        pickDate("etEndDateLeave", 12)
        device.type("etReasonLeave", "Flu")
        device.tap("btnSubmitLeave")
        assertEquals("Failed to connect to server", device.text("tvTitleInfo"))
        assertEquals(1, leaves().size)
    }

    @Test
    fun `an empty history shows the empty state`() {
        // This account has no leaves.
        logIn("bob")
        device.tap("Leave")
        device.tap("Leave History")
        assertTrue(device.find("emptyStateLayout").isShown)
    }
}
