/*
 * Receives Firebase Cloud Messaging pushes and turns each one into a system notification that
 * opens MainActivity when tapped. onMessageReceived reads the "heading" and "message" keys from
 * the data payload. It builds a NotificationCompat notification on channel ADMIN_CHANNEL_ID with a
 * bundled sound, and on API 26 and above it first creates that channel through
 * setupNotificationChannels. That helper uses the notificationManager field, so the field must be
 * assigned earlier in the same call. Each notification gets a random id, so a new push usually
 * adds a notification instead of replacing one. onNewToken only logs the new token.
 */
package com.weldelin.smi.Firebase

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import com.weldelin.smi.MainActivity.MainActivity
import com.weldelin.smi.R
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import java.util.ArrayList
import java.util.Random

class MyFirebaseMessagingService : FirebaseMessagingService() {
    var list: MutableList<String> = ArrayList()
    private var id: List<String>? = null
    private lateinit var notificationBuilder: NotificationCompat.Builder
    private lateinit var notificationManager: NotificationManager
    private val TAG: String? = "MyFirebaseToken"
    private val ADMIN_CHANNEL_ID = "Android4Dev"

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Log.i(TAG, token)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)


        println("hhhhhhhhhh" + remoteMessage.data)

        // This assignment has to happen before setupNotificationChannels runs, because that helper
        // reads the lateinit field and would throw if it were unset.
        notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        list.clear()
        // If "shopid" is absent, the nullable string concatenates as "null" followed by the
        // suffix; the result is only printed.
        val idval1 =
            getSharedPreferences("USERDETAILS", Context.MODE_PRIVATE).getString("shopid", null) + ".....hhh ....id"
        print(idval1)

        println("Idval...." + "" + list.size)
        // The id falls in 0..59999, and a repeated id would replace the notification already shown
        // under it.
        val random = Random().nextInt(60000)

        // On Lollipop and later, the app drawable and red accent are used; older versions get the
        // launcher icon and a transparent color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder = NotificationCompat.Builder(this, ADMIN_CHANNEL_ID)
                .setSmallIcon(R.drawable.trans)
                .setContentTitle(remoteMessage.data.get("heading"))
                .setContentText(remoteMessage.data.get("message"))
                .setColor(resources.getColor(R.color.red))
                .setAutoCancel(true)
                .setSound(Uri.parse("android.resource://$packageName/${R.raw.harpstring}"))
        } else {
            notificationBuilder = NotificationCompat.Builder(this, ADMIN_CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(remoteMessage.data.get("heading"))
                .setContentText(remoteMessage.data.get("message"))
                .setColor(Color.TRANSPARENT)
                .setAutoCancel(true)
                .setSound(Uri.parse("android.resource://$packageName/${R.raw.harpstring}"))
        }


        // From API 26, the channel's sound and importance govern the notification instead of the
        // builder's settings, and the channel must exist before notify is called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //defining the attributes for the notification sound
            notificationBuilder.setDefaults(NotificationCompat.DEFAULT_VIBRATE)
            val attributes =
                AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .build()

            //passing the channel attributes
            setupNotificationChannels(attributes)
        }


        // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity already on the task stack
        // instead of stacking a new copy.
        val intent = Intent(this, MainActivity::class.java)
        intent.setFlags(
            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        )
        //marks the launch as coming from a notification
        intent.putExtra("message", "notification")
        // With request code 0 and FLAG_UPDATE_CURRENT, all notifications share one PendingIntent,
        // and each push refreshes its extras.
        val pendingIntent =
            PendingIntent.getActivity(
                this,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )


        notificationBuilder.setContentIntent(pendingIntent)

        // This local variable shadows the field but holds the same system service.
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.notify(
            random,
            notificationBuilder.build()
        )
    }

    //creating a notification channel
    private fun setupNotificationChannels(audioAttributes: AudioAttributes) {
        val adminChannelName = getString(R.string.notifications_admin_channel_name)
        val adminChannelDescription = getString(R.string.notifications_admin_channel_description)

        // Creating a channel whose id already exists leaves its sound and importance unchanged, so
        // repeating this on every message is harmless; settings changed here only apply to new
        // installs or after the channel is deleted.
        val adminChannel = NotificationChannel(
            ADMIN_CHANNEL_ID, adminChannelName, NotificationManager.IMPORTANCE_DEFAULT
        )
        adminChannel.description = adminChannelDescription
        adminChannel.enableLights(true)
        adminChannel.lightColor = Color.RED
        // The sound URI points at a raw resource in this app's package, matching the one set on
        // the builder.
        val audioUri = Uri.parse("android.resource://$packageName/${R.raw.harpstring}")
        adminChannel.setSound(audioUri, audioAttributes)
        adminChannel.enableVibration(true)
        notificationManager.createNotificationChannel(adminChannel)

    }
}
