/*
 * Receives Firebase Cloud Messaging pushes and token refreshes. For each message,
 * onMessageReceived first copies the data payload's customData into a field. If the notification
 * part has both a title and a body, it then builds a notification whose tap opens SplashActivity
 * with that customData, first loading the image URL as the large icon when there is one. The same
 * customData is also parsed as JSON into a MessageDataBean and routed by its action field. A
 * refreshed token is stored in PublicInfo and then sent with ContentApi.registerFcmToken.
 */
package com.obvavex.base.service

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.RingtoneManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.core.app.NotificationCompat
import com.blankj.utilcode.util.GsonUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.obvavex.base.R
import com.obvavex.base.model.MessageDataBean
import com.obvavex.base.module.PublicInfo
import com.obvavex.base.util.MiscUtils
import com.obvavex.base.util.StateFlags
import com.obvavex.base.view.activity.SplashActivity
import app.common.AppUtils
import app.api.ContentApi
import app.network.QuietObserver

class MyFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * Set only when a message carries a data payload, so a message without one reuses whatever an
     * earlier message on this instance stored. It must be assigned before showImageNotification
     * runs, because that method reads it.
     */
    private var customData: String? = null

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    override fun onMessageReceived(remoteMessage : RemoteMessage) {
        Log.d("MyFirebaseMsgService", "FromFCMmessage: " + remoteMessage.toIntent().getExtras()?.getString("customData"));

        StateFlags.apply { activeFlag = true }

        // Check if message contains a data payload.
        if (remoteMessage.data.isNotEmpty()) {


            Log.d("MyFirebaseMsgService", "Message data payload: " + remoteMessage)
            // toString() turns a missing extra into the text "null" rather than a null reference.
            customData = remoteMessage.toIntent().getExtras()?.getString("customData").toString()
            logShortLivedTaskDone()

        }

        // Check if message contains a notification payload.
        remoteMessage.notification?.let {
            Log.d("MyFirebaseMsgService", "Message Notification Body: ${it.body}")
            if (it.body != null && it.title != null) {
                // imageUrl.toString() likewise yields "null" when the notification has no image,
                // which is the case showImageNotification checks for.
                showImageNotification(it.body!!, it.title!!, remoteMessage.notification?.imageUrl.toString())
            }
        }

        if (remoteMessage.data.containsKey("customData")) {
            val customData = remoteMessage.data["customData"] ?: ""
            try {
                // A blank or malformed payload throws here, including the NullPointerException
                // from !! when Gson returns null, and the catch drops the message without
                // dispatching it.
                val messageDataBean = GsonUtils.fromJson(customData, MessageDataBean::class.java)!!
                dispatchMessage(messageDataBean)
            } catch (e: Exception) {
            }
        }
    }

    private fun dispatchMessage(messageDataBean: MessageDataBean) {
        Log.d("SocialBatchReward", "messageDataBean : ${messageDataBean}")
        // Actions other than these two are ignored.
        when (messageDataBean.action) {
            "invite_friend" -> {
                handleInviteFriend(messageDataBean)
            }
            "social_batch_reward" -> {
                handleSocialBatchReward(messageDataBean)
            }
        }
    }

    private fun handleInviteFriend(messageDataBean: MessageDataBean) {
    }

    private fun handleSocialBatchReward(messageDataBean: MessageDataBean?) {
        // A null content leaves the previously stored value untouched.
        messageDataBean?.content?.let {
            PublicInfo.messageDataContent = it
        }
    }

    private fun logShortLivedTaskDone() {
        Log.d("MyFirebaseMsgService", "Short lived task is done.")
    }

    @SuppressLint("CheckResult")
    private fun showImageNotification(body: String, title: String, iconUrl: String?) {
        MiscUtils.logMarker("fcm image url:" + iconUrl)
        val intent = Intent(this, SplashActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // A unique action on each call keeps PendingIntents with request code 0 from matching an
        // earlier one. Without it, getActivity would return the existing PendingIntent along with
        // its old customData extra.
        intent.action = "${System.currentTimeMillis()}"
        intent.putExtra("customData",customData)
        val pendingIntent = PendingIntent.getActivity(
            this, 0 /* Request code */, intent,
            PendingIntent.FLAG_IMMUTABLE
        )
        if (null != iconUrl && !iconUrl.contains("null")) {
            // Glide is started from the main thread, and the notification is posted only from
            // onResourceReady, after the bitmap has loaded.
            Handler(Looper.getMainLooper()).post {
                Glide.with(AppUtils.getApp())
                    .asBitmap()
                    .load(iconUrl)
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            showNotification(title, body, pendingIntent, resource)
                        }
                    })
            }
        } else {
            showNotification(title, body, pendingIntent, null)
        }
    }

    private fun showNotification(
        title: String?,
        body: String?,
        pendingIntent: PendingIntent?,
        fetchedBitmap: Bitmap? = null
    ) {
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder: NotificationCompat.Builder =
            NotificationCompat.Builder(this, "fcm_default_channel")
                .setSmallIcon(R.mipmap.push_small)
                .setColor(AppUtils.getColor(R.color.colorFF1e75))
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)
        if (null != fetchedBitmap) {
            notificationBuilder.setLargeIcon(fetchedBitmap)
        }

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Re-creating a channel with an existing id leaves its importance as it is, so this
            // step runs on every notification.
            val channel = NotificationChannel(
                "fcm_default_channel",
                "Channel human readable title",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationManager.createNotificationChannel(channel)
        }

        // The fixed id 0 means each new notification replaces the one shown before it.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build())
    }

    /**
     * Called if the FCM registration token is updated.
     */
    override fun onNewToken(token: String) {
        Log.d("MyFirebaseMsgService", "Refreshed token: $token")
        handleNewToken(token)
    }

    private fun handleNewToken(token: String?) {
        MiscUtils.logMarker("FCMToken-onNewToken:" + token)
        // token.toString() turns a null token into the text "null". The token is stored before
        // registerFcmToken is called, and that call receives no token argument.
        PublicInfo.fcmToken = token.toString()
        ContentApi.registerFcmToken(QuietObserver())
    }

    companion object

}
