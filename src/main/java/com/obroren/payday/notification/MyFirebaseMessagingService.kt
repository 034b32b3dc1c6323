/*
 * Turns Firebase Cloud Messaging traffic into on-screen notifications and keeps the device's
 * registration token. A data message's "message" entry is parsed as JSON and shown through
 * MyNotificationManager, but only while a non-empty access token is stored under "AccessTokenKey"
 * in the "MyPrefs" preferences. Tapping the notification opens SplashActivity. Refreshed tokens
 * are written to the same "MyPrefs" file under "DeviceToken".
 */
package com.obroren.payday.notification

import android.content.Context
import android.content.Intent
import android.util.Log
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.obroren.payday.starter.SplashActivity
import org.json.JSONException
import org.json.JSONObject

class MyFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * Log tag used by every log call in this class except the raw JSON dump, which uses its own
     * tag.
     */
    private val tag = "MyFirebaseIDService"

    /**
     * Called by Firebase whenever a new registration token is issued; the token is persisted under
     * "DeviceToken" so it outlives the process.
     */
    override fun onNewToken(token: String) {
        Log.e(tag, "Refreshed Token :" + token)
        storeToken(token)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Messages with an empty data map, such as notification-only messages, are ignored here.
        if (remoteMessage.data.isNotEmpty()) {
            Log.e(tag, "Data Payload : " + remoteMessage.data)
            try {
                // If "message" is missing, casting the null to String throws, and malformed JSON
                // also throws. Both land in the catch below, so no notification is shown.
                val jsonObject = JSONObject(remoteMessage.data["message"] as String)
                sendPushNotification(jsonObject)
            } catch (e: Exception) {
                Log.e(tag, "Exception : " + e.message)
            }

        }
    }

    //this method is only generating push notification
    private fun sendPushNotification(jsonObject: JSONObject) {
        Log.e("Bentuk JSON", jsonObject.toString())
        val sharedPreferencesToken = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
        val accessTokenPrefs: String? = sharedPreferencesToken.getString("AccessTokenKey", "")

        // A missing token reads as the default "", so the message is dropped silently.
        if (accessTokenPrefs != null && accessTokenPrefs.isNotEmpty()) {
            try {
                val title = jsonObject.getString("title")
                val message = jsonObject.getString("body")
                // getString throws JSONException when any of the four keys is absent, so all four
                // must be present. An empty "image" value selects the small layout.
                val imageUrl = jsonObject.getString("image")
                val action = jsonObject.getString("action")
                //creating MyNotificationManager object
                val mNotificationManager = MyNotificationManager(applicationContext)

                val mainActivityIntent = Intent(applicationContext, SplashActivity::class.java)

                // Only the "inbox" action is forwarded as an extra; any other value opens
                // SplashActivity without one.
                if (action == "inbox") {
                    mainActivityIntent.putExtra("ACTION", "inbox")
                }

                // NEW_TASK is needed to start an activity from a non-activity context. CLEAR_TASK
                // replaces any existing task, so the splash routing runs from a fresh start.
                mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

                //if there is no image
                if (imageUrl == "") {
                    //displaying small notification
                    mNotificationManager.showSmallNotification(
                        title,
                        message,
                        mainActivityIntent
                    )
                } else {
                    //if there is an image
                    //displaying a big notification
                    mNotificationManager.showBigNotification(
                        title,
                        message,
                        imageUrl,
                        mainActivityIntent
                    )
                }
            } catch (e: JSONException) {
                Log.e(tag, "JSON Exception : " + e.message)
            } catch (e: Exception) {
                Log.e(tag, "Exception : " + e.message)
            }

        }
    }

    private fun storeToken(token: String) {
        putDataTokenPreferences(token)
    }

    /**
     * apply() writes asynchronously, so this returns before the value reaches disk.
     */
    private fun putDataTokenPreferences(data: String) {
        val sharedPreferencesToken = applicationContext.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
        val editor = sharedPreferencesToken.edit()
        editor.putString("DeviceToken", data)
        editor.apply()
    }
}
