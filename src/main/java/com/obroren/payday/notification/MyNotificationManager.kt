/*
 * Builds and posts the app's two kinds of notification on the "PaydayApp" channel: one with a
 * downloaded picture and one with expandable text. Each show method wraps the given Intent in a
 * PendingIntent, builds the notification with sound, vibration and a green light, creates the
 * channel on Android 8.0+ and posts under a fixed ID. Because each kind has one fixed ID, a new
 * notification replaces the one of the same kind already shown. Pictures are fetched over HTTP by
 * getBitmapFromURL on the caller's thread.
 */
package com.obroren.payday.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import com.obroren.payday.R
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

class MyNotificationManager(private val mContext: Context) {

    /**
     * Used both as the PendingIntent request code and as the notify ID. Keeping the two kinds
     * distinct stops one from overwriting the other's intent or notification.
     */
    private val idBigNotification = 200
    private val idSmallNotification = 201

    /**
     * Serves both as the channel ID and as the channel name users see in settings.
     */
    private val channelID = "PaydayApp"

    internal fun showBigNotification(title: String, message: String, url: String, intent: Intent) {
        // FLAG_UPDATE_CURRENT keeps one PendingIntent per request code and replaces its extras, so
        // the latest message's "ACTION" extra wins.
        val resultPendingIntent = PendingIntent.getActivity(
            mContext,
            idBigNotification,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )

        val mNotificationManager = mContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val bigPictureStyle = NotificationCompat.BigPictureStyle()
        bigPictureStyle.setBigContentTitle(title)
        bigPictureStyle.setSummaryText(message)
        // getBitmapFromURL returns null on I/O failure or undecodable data. The same URL is
        // downloaded again for the large icon below.
        bigPictureStyle.bigPicture(getBitmapFromURL(url))

        val mBuilder =
            NotificationCompat.Builder(mContext, channelID).setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setVibrate(longArrayOf(100 * 4, 100 * 5, 100 * 3))
                .setLights(Color.GREEN, 3000, 3000)
        val notification = mBuilder.setTicker(title).setWhen(0)
            .setAutoCancel(true)
            .setContentIntent(resultPendingIntent)
            .setContentTitle(title)
            .setStyle(bigPictureStyle)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setLargeIcon(getBitmapFromURL(url))
            .setPriority(Notification.PRIORITY_HIGH)
            .setContentText(message)
            .build()

        // Sets the same auto-cancel bit that setAutoCancel(true) already requested, so tapping the
        // notification dismisses it.
        notification.flags = notification.flags or Notification.FLAG_AUTO_CANCEL

        // Channels exist only from API 26; below that, the builder's own sound, vibration and
        // priority apply. Creating a channel that already exists keeps the user's settings and
        // only updates its name and description.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_HIGH
            val mChannel = NotificationChannel(channelID, channelID, importance)
            mChannel.description = "$channelID Notification"
            mChannel.enableVibration(true)
            mChannel.vibrationPattern = longArrayOf(100 * 4, 100 * 5, 100 * 3)
            mBuilder.setChannelId(channelID)
            mNotificationManager.createNotificationChannel(mChannel)
        }
        // Posting replaces any picture notification still shown under ID 200.
        mNotificationManager.notify(idBigNotification, notification)
    }

    /**
     * Text-only variant with no ticker, timestamp or large icon. BigTextStyle lets a long message
     * expand beyond one line.
     */
    internal fun showSmallNotification(title: String, message: String, intent: Intent) {
        val resultPendingIntent = PendingIntent.getActivity(
            mContext,
            idSmallNotification,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )

        val mNotificationManager = mContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val mBuilder =
            NotificationCompat.Builder(mContext, channelID).setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setVibrate(longArrayOf(100 * 4, 100 * 5, 100 * 3))
                .setLights(Color.GREEN, 3000, 3000)
        val notification = mBuilder.setAutoCancel(true)
            .setContentIntent(resultPendingIntent)
            .setContentTitle(title)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentText(message)
            .setPriority(Notification.PRIORITY_HIGH)
            .build()

        notification.flags = notification.flags or Notification.FLAG_AUTO_CANCEL

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_HIGH
            val mChannel = NotificationChannel(channelID, channelID, importance)
            mChannel.description = "$channelID Notification"
            mChannel.enableVibration(true)
            mChannel.vibrationPattern = longArrayOf(100 * 4, 100 * 5, 100 * 3)
            mBuilder.setChannelId(channelID)
            mNotificationManager.createNotificationChannel(mChannel)
        }
        // Posting replaces any earlier text notification still shown under ID 201.
        mNotificationManager.notify(idSmallNotification, notification)
    }

    /**
     * Registers the channel with the same settings the show methods use, so it can be set up
     * before any message arrives.
     */
    fun createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_HIGH

            val mChannel = NotificationChannel(channelID, channelID, importance)
            mChannel.description = "$channelID Notification"
            mChannel.enableVibration(true)
            mChannel.vibrationPattern = longArrayOf(100 * 4, 100 * 5, 100 * 3)

            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            val notificationManager = mContext.getSystemService(NotificationManager::class.java)
            // getSystemService by class can return null, hence the safe call.
            notificationManager?.createNotificationChannel(mChannel)
        }
    }

    /**
     * Downloads and decodes an image. Returns null when the URL is malformed, the connection or
     * read fails, or the data cannot be decoded. A URL whose connection is not an
     * HttpURLConnection throws ClassCastException, which is not caught here and reaches the
     * generic catch in the messaging service.
     */
    private fun getBitmapFromURL(strURL: String): Bitmap? {
        try {
            val url = URL(strURL)
            val connection = url.openConnection() as HttpURLConnection
            connection.doInput = true
            connection.connect()
            // The stream is closed once the image is read.
            return connection.inputStream.use { input -> BitmapFactory.decodeStream(input) }
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }
    }
}
