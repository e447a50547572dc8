/*
 * Receives Firebase Cloud Messaging callbacks and turns messages with a notification payload into
 * a system notification that opens MainPageArgs. It also stores refreshed tokens through
 * AdWatchPrefs. A data payload only records its customData extra in a field, and
 * showNotificationFromUrl later copies that field into the launch intent, so within one message
 * the data branch must run before the notification branch. When the notification carries an image
 * address, Glide loads it as a bitmap and the notification is posted from the load callback;
 * otherwise it is posted at once. Both paths end in showNotification, which posts on one fixed
 * channel.
 */
package com.obvavex.base.fcm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.RingtoneManager
import android.os.Build
import android.util.Log

import androidx.core.app.NotificationCompat

import com.bumptech.glide.Glide
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.obvavex.base.R
import com.obvavex.base.model.AdWatchPrefs
import com.obvavex.base.util.CommUtil

import main.MainPageArgs

import support.ResourceProvider

import target.ImageTarget

import transition.ImageTransition

class MyFirebaseMessagingService : FirebaseMessagingService() {
    /**
     * Never cleared between messages, so a message without a data payload reuses whatever value an
     * earlier message set on this service instance.
     */
    private var customData: String? = null

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.d("MyFirebaseMsgService", "FromFCMmessage: ${remoteMessage.toIntent().extras?.getString("customData")}")

        // Check if message contains a data payload.
        if (remoteMessage.getData().isNotEmpty()) {
            Log.d("MyFirebaseMsgService", "Message data payload: $remoteMessage")
            // Calling toString on a missing extra gives the text "null" rather than a Kotlin null,
            // so the launch intent then carries that text.
            customData = remoteMessage.toIntent().extras?.getString("customData").toString()

            logShortLivedTask()
        }

        // Check if message contains a notification payload.
        remoteMessage.notification?.let {
            Log.d("MyFirebaseMsgService", "Message Notification Body: ${it.ʻ()}")
            // 从推送通知中提取标题和内容
            val title = it.ʻ()
            val body = it.ʾ()
            // 从推送通知中提取图片的URL
            val imageUrl = remoteMessage.notification?.ʼ().toString()

            if (title != null && body != null) {
                // 使用Glide加载图片并显示通知
                showNotificationFromUrl(title, body, imageUrl)
            }
        }
    }

    private fun logShortLivedTask() {
        Log.d("MyFirebaseMsgService", "Short lived task is done.")
    }

    private fun showNotificationFromUrl(title: String, body: String, imageUrl: String?) {
        CommUtil.log("fcm image url:$imageUrl")
        val intent = Intent(this, MainPageArgs::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // A new action each time makes the intent differ under Intent.filterEquals, so request
        // code 0 does not return an earlier PendingIntent that still holds old customData extras.
        intent.action = System.currentTimeMillis().toString()
        intent.putExtra("customData", customData)
        val pendingIntent = PendingIntent.getActivity(
            this, 0, intent,
            PendingIntent.FLAG_IMMUTABLE
        )
        // Covers both a real null and the "null" text produced in onMessageReceived; an address
        // containing those four letters anywhere also takes this branch.
        if (imageUrl == null || imageUrl.contains("null")) {
            showNotification(body, title, pendingIntent)
        } else {
            Glide.with(ResourceProvider.getContext()).asBitmap()
                .load(imageUrl)
                .into(object : ImageTarget<Bitmap>() {
                    // Only this callback is overridden, so the notification is posted when the
                    // bitmap arrives, from Glide's callback rather than from onMessageReceived.
                    override fun onResourceReady(resource: Bitmap, transition: ImageTransition<in Bitmap>?) {
                        // 成功加载图片后，使用加载好的Bitmap显示通知
                        showNotificationWithBitmap(
                            this@MyFirebaseMessagingService,
                            body,
                            title,
                            pendingIntent,
                            resource
                        )
                    }
                })
        }
    }

    override fun onNewToken(token: String) {
        Log.d("MyFirebaseMsgService", "Refreshed token: $token")
        saveFcmToken(token)
    }

    private fun saveFcmToken(token: String) {
        CommUtil.log("FCMToken-onNewToken:$token")
        AdWatchPrefs.setFcmToken(token)
    }

    private fun showNotification(
        title: String,
        body: String,
        pendingIntent: PendingIntent,
        bitmap: Bitmap? = null
    ) {
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(this, FCM_DEFAULT_CHANNEL_ID)
            .setSmallIcon(R.mipmap.push_small)
            .setColor(ResourceProvider.getColor(R.color.colorFF1e75))
            .setContentTitle(title)
            .setContentText(body)
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent)
        // Without a bitmap the notification is built with no large icon.
        if (bitmap != null) notificationBuilder.setLargeIcon(bitmap)

        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists keeps the settings the user has already
            // set, so running this for each notification does not reset them.
            val channel = NotificationChannel(
                FCM_DEFAULT_CHANNEL_ID,
                "Channel human readable title",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationManager.createNotificationChannel(channel)
        }

        // The fixed id 0 means each new notification replaces the one shown before it.
        notificationManager.notify(0, notificationBuilder.build())
    }

    companion object {
        private const val FCM_DEFAULT_CHANNEL_ID = "fcm_default_channel"

        fun showNotificationWithBitmap(
            myFirebaseMessagingService: MyFirebaseMessagingService,
            title: String,
            body: String,
            pendingIntent: PendingIntent,
            bitmap: Bitmap?
        ) {
            // Forwards to the private showNotification of the given service and passes the bitmap
            // through as the large icon.
            myFirebaseMessagingService.showNotification(title, body, pendingIntent, bitmap)
        }
    }
}
