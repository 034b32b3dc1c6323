/*
 * Covers the inbox list and detail, how dates are shown, refreshing after a gateway error or from
 * an empty inbox, and push messages. Inbox items are appended straight into the server's employee
 * record before logging in. Pushes carry the payload built by message, so each branch of push
 * handling is checked through the posted notifications.
 */
package com.obroren.payday

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.gson.JsonObject
import com.obroren.payday.notification.MyFirebaseMessagingService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class InboxAndPushTest : JobTest() {

    /**
     * A push payload is one data entry, message, whose value is JSON text. The image is empty
     * unless given, and the action defaults to inbox.
     */
    private fun message(title: String, image: String = "", action: String = "inbox") =
        mapOf("message" to """{"title": "$title", "body": "Body of $title", "image": "$image", "action": "$action"}""")

    /**
     * Formats the date in the same year-month-day time pattern the server's items use, in US
     * locale, so relative display can be checked.
     */
    private fun addInboxItem(title: String, date: Date) = addInboxItem(title, SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date))

    private fun addInboxItem(title: String, date: String) = server.employee("alice").getAsJsonArray("inbox").add(JsonObject().apply {
        addProperty("title", title)
        addProperty("date", date)
        addProperty("description", "about $title")
        addProperty("image", "")
    })

    /**
     * Finds a list row by its title. Views with an id of 0 or less are skipped because they have
     * no resource name. The first tvTitleInbox with that text is taken, and the date is read from
     * the tvDateInbox in the same parent.
     */
    private fun dateShownFor(title: String): String {
        val titles = device.views().filter { it.resources.getResourceEntryName(it.id.takeIf { id -> id > 0 } ?: return@filter false) == "tvTitleInbox" }
        val row = titles.first { (it as android.widget.TextView).text == title }.parent as android.view.View
        return (row.findViewById<android.widget.TextView>(R.id.tvDateInbox)).text.toString()
    }

    @Test
    fun `the inbox lists the items and a tap opens the detail, with the image card only for an image`() {
        logIn()
        device.tap("Inbox")
        assertEquals("Inbox", device.text("toolbarTitle"))
        assertEquals("Your November payslip is ready.", device.text("Your November payslip is ready."))

        device.tap("Year-end party")
        assertEquals("Year-end party", device.text("txtTitleInboxDetail"))
        assertEquals("20 Nov 2026, 02:05 PM", device.text("txtDateInboxDetail"))
        // The image card is shown for the item with an image. For the item without one, the card
        // view is absent from the tree, not just hidden.
        assertTrue(device.find("cvDetailInbox").isShown)
        device.back()

        device.tap("Payslip ready")
        assertEquals("Your November payslip is ready.", device.text("txtDescriptionInboxDetail"))
        assertFalse(device.views().any { it.id == R.id.cvDetailInbox })
    }

    @Test
    fun `inbox dates read relative today, with the time yesterday, in full before`() {
        val now = Date()
        addInboxItem("Today", now)
        // One day before now, in milliseconds. Today's item shows no comma, yesterday's ends with
        // a comma and its hh:mm a time, and older items show the full date and time.
        addInboxItem("Yesterday", Date(now.time - 24 * 3600 * 1000L))
        logIn()
        device.tap("Inbox")
        assertFalse(dateShownFor("Today").contains(","))
        val yesterday = dateShownFor("Yesterday")
        assertTrue(yesterday, yesterday.endsWith(", " + SimpleDateFormat("hh:mm a").format(Date(now.time - 24 * 3600 * 1000L))))
        assertEquals("01 Dec 2026, 09:30 AM", dateShownFor("Payslip ready"))
    }

    @Test
    fun `a date in another pattern shows as it came, and a gateway's error page keeps the rows`() {
        // A date that does not match the pattern is shown unchanged in both the list and the
        // detail.
        addInboxItem("Undated", "next week")
        logIn()
        device.tap("Inbox")
        assertEquals("next week", dateShownFor("Undated"))
        device.tap("Undated")
        assertEquals("next week", device.text("txtDateInboxDetail"))
        device.back()

        // Once every reply is the gateway's HTML error page, a pull to refresh shows the failure
        // dialog, and after it is dismissed the rows loaded earlier are still listed.
        gatewayFails()
        device.pull("swipeRefreshInbox")
        assertEquals("Failed to connect to server", device.text("tvTitleInfo"))
        device.tap("btnDialogOk")
        assertEquals("Your November payslip is ready.", device.text("tvDescriptionInbox"))
    }

    @Test
    fun `an empty inbox shows the empty state, and pulling reloads it`() {
        // This account starts with no inbox items. An item added on the server shows only after a
        // pull to refresh.
        logIn("bob")
        device.tap("Inbox")
        assertTrue(device.find("emptyStateLayout").isShown)

        server.employee("bob").getAsJsonArray("inbox").add(JsonObject().apply {
            addProperty("title", "Welcome"); addProperty("date", "2026-12-01 08:00:00")
            addProperty("description", "Hello Bob"); addProperty("image", "")
        })
        device.pull("swipeRefreshInbox")
        assertEquals("Hello Bob", device.text("tvDescriptionInbox"))
    }

    @Test
    fun `a push message while logged in posts a notification whose tap opens the inbox over home`() {
        logIn()
        // While logged in, one push posts exactly one notification titled from the message.
        // Opening it puts MainActivity on top showing the inbox.
        device.push(message("Payday"))
        val notification = device.notifications.single()
        assertEquals("Payday", notification.extras.getCharSequence("android.title").toString())

        device.open(notification)
        assertTrue(device.top is MainActivity)
        assertEquals("Inbox", device.text("toolbarTitle"))
    }

    @Test
    fun `push branches - logged out, image or not, bad JSON, new token`() {
        // Branches in order: no stored token posts nothing; a stored AccessTokenKey alone counts
        // as logged in; text that is not JSON posts nothing; an item without an image uses
        // notification id 201 and one with an image uses 200; a new-token intent stores its token
        // under DeviceToken.
        device.launch()
        device.push(message("Nobody"))
        assertTrue(device.notifications.isEmpty())

        prefs.edit().putString("AccessTokenKey", "token").commit()
        device.push(mapOf("message" to "{not json"))
        assertTrue(device.notifications.isEmpty())

        val manager = shadowOf(device.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        device.push(message("Small"))
        assertNotNull(manager.getNotification(201))
        assertNull(manager.getNotification(200))
        device.push(message("Big", image = "party.jpg"))
        assertNotNull(manager.getNotification(200))

        val newToken = Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "device-token-1")
        Robolectric.buildService(MyFirebaseMessagingService::class.java, newToken).create().startCommand(0, 1)
        assertEquals("device-token-1", prefs.getString("DeviceToken", ""))
    }
}
