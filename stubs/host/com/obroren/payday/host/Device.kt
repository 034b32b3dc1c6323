// Stand-in for the Android device the app runs on (Robolectric is the host here). It does the
// host's part and only that: starts activities as Android starts them, grants the permissions a
// user grants, keeps the network up (or down), runs the main looper, gives location fixes, hands a
// picked file back from a chooser, delivers push messages to the messaging service, and shows
// what is on the screen.
package com.obroren.payday.host

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.app.Dialog
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.DatePicker
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import com.obroren.payday.notification.MyFirebaseMessagingService
import com.obroren.payday.starter.SplashActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

class Device {
    val app = RuntimeEnvironment.getApplication()!!
    private val stack = ArrayList<ActivityController<out Activity>>()
    private var toastsSeen = 0

    /** Snackbar texts shown since the screen was last read. */
    val snackbars = linkedSetOf<String>()

    /** Intents the app sent to other apps, such as the system settings. */
    val opened = mutableListOf<Intent>()

    val top: Activity? get() = stack.lastOrNull()?.get()

    init {
        // The device's clock shows the time of day, and the user grants what the app asks for.
        shadowOf(app).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis())
        network(true)
    }

    /** Starts the app as the launcher does, or with the given intent. */
    fun launch(intent: Intent = Intent(app, SplashActivity::class.java).setAction(Intent.ACTION_MAIN)) {
        start(intent)
        settle()
    }

    private fun start(intent: Intent) {
        if (intent.component?.packageName != app.packageName) {
            opened += intent
            return
        }
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) {
            stack.reversed().forEach { it.pause().stop().destroy() }
            stack.clear()
        }
        stack.lastOrNull()?.pause()?.stop()
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<out Activity>
        stack += Robolectric.buildActivity(type, intent).setup()
    }

    /** Lets the main looper and the app's network calls run for the given time of the device. */
    fun settle(millis: Long = 4000) {
        repeat((millis / 100).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            follow()
            roots().flatMap { shown(it) }.filter { it.idName() == "snackbar_text" }.forEach { snackbars += (it as TextView).text.toString() }
            Thread.sleep(10)
        }
    }

    /** Starts what the activities asked for and closes the ones that finished. */
    private fun follow() {
        for (controller in stack.toList()) {
            while (true) start(shadowOf(controller.get()).nextStartedActivity ?: break)
        }
        for (controller in stack.filter { it.get().isFinishing }) {
            val wasTop = controller == stack.last()
            controller.pause().stop().destroy()
            stack.remove(controller)
            if (wasTop) stack.lastOrNull()?.restart()?.resume()
        }
    }

    fun network(up: Boolean) {
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setDefaultNetworkActive(up)
        settle(200)
    }

    /** Gives the device a location fix, as the GPS reports it. */
    fun fix(latitude: Double, longitude: Double, mock: Boolean = false) {
        val location = Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude
            this.longitude = longitude
            time = System.currentTimeMillis()
            isMock = mock
        }
        val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locationManager).simulateLocation(location)
        settle()
    }

    /** Answers the chooser the top activity opened with the picked file. */
    fun pick(file: File) {
        val activity = top!!
        val request = shadowOf(activity).nextStartedActivityForResult ?: error("no chooser is open")
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        settle()
    }

    /** Delivers a push message to the messaging service, as the messaging cloud does. */
    fun push(data: Map<String, String>) {
        val intent = Intent("com.google.firebase.MESSAGING_EVENT")
        data.forEach { (key, value) -> intent.putExtra(key, value) }
        Robolectric.buildService(MyFirebaseMessagingService::class.java, intent).create().startCommand(0, 1).destroy()
    }

    val notifications: List<Notification>
        get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    /** Taps a notification: its content intent starts the activity it names. */
    fun open(notification: Notification) {
        start(shadowOf(notification.contentIntent).savedIntent)
        settle()
    }

    val dialogs: List<Dialog> get() = ShadowDialog.getShownDialogs().filter { it.isShowing }

    private fun roots(): List<View> = listOfNotNull(top?.window?.decorView) + dialogs.mapNotNull { it.window?.decorView }

    /** Every shown view of the front window, the one a user can touch. */
    fun views(): List<View> = roots().lastOrNull()?.let { shown(it) }.orEmpty()

    /** A view and what shows of its children: an opaque screen stacked on others in a frame hides them. */
    private fun shown(view: View): List<View> = if (!view.isShown) emptyList() else listOf(view) + when {
        view !is ViewGroup || view is DatePicker || view.childCount == 0 -> emptyList()
        view is FrameLayout && view.getChildAt(view.childCount - 1).let {
            it is ViewGroup && it.isClickable && it.background != null && it.height == view.height
        } ->
            shown(view.getChildAt(view.childCount - 1))
        else -> (0 until view.childCount).flatMap { shown(view.getChildAt(it)) }
    }

    private fun View.idName(): String? = if (id == View.NO_ID) null else runCatching { resources.getResourceEntryName(id) }.getOrNull()

    /** The first shown view with that id name, or else with that text. */
    fun find(target: String): View = views().firstOrNull { it.idName() == target }
        ?: views().firstOrNull { it is TextView && it.text.toString() == target }
        ?: error("nothing on the screen is \"$target\"")

    fun text(target: String): String = (find(target) as TextView).text.toString()

    /** Taps a view, or the list row or clickable view that holds it. */
    fun tap(target: String) {
        var view: View? = find(target)
        while (view != null) {
            val parent = view.parent
            if (parent is AdapterView<*>) {
                val position = parent.getPositionForView(view)
                parent.performItemClick(view, position, parent.getItemIdAtPosition(position))
                break
            }
            if (view.hasOnClickListeners()) { check(view.isEnabled) { "\"$target\" is disabled" }; view.performClick(); break }
            view = parent as? View
        }
        settle()
    }

    fun type(target: String, text: String) {
        (find(target) as EditText).setText(text)
        settle(200)
    }

    /** Picks the date in the open date picker and confirms it. */
    fun date(year: Int, month: Int, day: Int) {
        val picker = dialogs.filterIsInstance<DatePickerDialog>().last()
        picker.updateDate(year, month - 1, day)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
    }

    fun select(target: String, item: String) {
        val spinner = find(target) as Spinner
        spinner.setSelection((0 until spinner.count).first { spinner.getItemAtPosition(it).toString() == item })
        settle(200)
    }

    /** Pulls a list down to refresh it. */
    fun pull(target: String) {
        val layout = find(target) as SwipeRefreshLayout
        layout.isRefreshing = true
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        settle()
    }

    /** The front window takes the back press: a shown dialog, or else the activity. */
    fun back() {
        dialogs.lastOrNull()?.onBackPressed() ?: top?.onBackPressed()
        settle()
    }

    /** What the user sees now: the activity, the dialogs over it, and a new toast. */
    fun screen(): String = buildString {
        append("== ").append(top?.javaClass?.simpleName).append(" ==\n")
        for (view in roots().flatMap { listOf(null) + shown(it) }) {
            if (view == null) { if (length > 0 && !endsWith("==\n")) append("  -- dialog\n"); continue }
            val id = view.idName()?.let { "[$it] " }.orEmpty()
            when {
                view is DatePicker -> append("  ${id}date picker ${view.year}-${view.month + 1}-${view.dayOfMonth}\n")
                view is Spinner -> append("  ${id}choice: ${view.selectedItem ?: ""}\n")
                view is EditText -> append("  $id${view.hint}: ${view.text}${if (view.isEnabled) "" else " (read-only)"}\n")
                view is TextView && view.text.isNotEmpty() ->
                    append("  $id${view.text}${if (view.isClickable && !view.isEnabled) " (disabled)" else ""}\n")
                view is ImageView && id.isNotEmpty() -> append("  $id(${image(view)})\n")
            }
        }
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount()
            append("  toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n')
        }
        snackbars.forEach { append("  snackbar: ").append(it).append('\n') }
        snackbars.clear()
        opened.forEach { append("  opened outside the app: ").append(it.action).append('\n') }
        opened.clear()
    }

    private fun image(view: ImageView): String {
        val resource = view.drawable?.let { shadowOf(it).createdFromResId } ?: 0
        return if (resource > 0) "image " + app.resources.getResourceEntryName(resource) else "image"
    }

    /** One line of the start's console: a user's action, then the screen it leads to. */
    fun command(line: String): String {
        val words = line.trim().split(Regex("\\s+"), limit = 3)
        val rest = words.drop(1).joinToString(" ")
        when (words[0]) {
            "tap" -> tap(rest)
            "type" -> type(words[1], words.getOrElse(2) { "" })
            "select" -> select(words[1], words.getOrElse(2) { "" })
            "date" -> rest.split('-').map { it.toInt() }.let { date(it[0], it[1], it[2]) }
            "pick" -> pick(File(rest))
            "fix" -> fix(words[1].toDouble(), words[2].split(' ')[0].toDouble(), rest.endsWith("mock"))
            "push" -> {
                val before = notifications.size
                push(mapOf("message" to rest))
                return notifications.drop(before).joinToString("\n") {
                    "notification: ${it.extras.getCharSequence(Notification.EXTRA_TITLE)} - ${it.extras.getCharSequence(Notification.EXTRA_TEXT)}"
                }.ifEmpty { "no notification" }
            }
            "notification" -> open(notifications.last())
            "network" -> network(rest == "on")
            "pull" -> pull(rest)
            "back" -> back()
            "wait" -> settle((rest.toDouble() * 1000).toLong())
            "screen", "" -> {}
            else -> return "commands: tap ID|TEXT, type ID TEXT, select ID ITEM, date YYYY-MM-DD, pick FILE, " +
                "fix LAT LNG [mock], pull ID, push JSON, notification, network on|off, back, wait SECONDS, screen, quit"
        }
        return screen()
    }
}
