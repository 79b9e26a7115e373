/*
 * Turns incoming Firebase Cloud Messaging messages into notifications. initFirebaseMessaging sets
 * up the helper, logs the token and subscribes the device to the "all" topic. onMessageReceived
 * reads the title and text from the data map first and the notification payload second, and drops
 * the message if either is missing. It then checks that notifications are enabled and permitted,
 * and takes an id from a shared atomic counter. Next it builds a launcher-activity intent that may
 * carry a kit id, and posts a notification with a custom layout. The other callbacks only log,
 * except onCreate, which initializes the helper.
 */
package com.ralvaria.kolb_general.pns

import android.Manifest
import android.annotation.SuppressLint
import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import android.widget.RemoteViews

import br.com.dalvelio.realguitar.OpenResourcesActivity

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.ralvaria.kolb_general.R

import java.util.concurrent.atomic.AtomicInteger

import unnamed.NotificationData
import unnamed.NotificationHelper

@SuppressLint("MissingFirebaseInstanceTokenRefresh")
class FCMGeneral : FirebaseMessagingService() {

    companion object {
        private const val TAG = "app_notification"

        /**
         * Marked volatile so a write from initFirebaseMessaging on one thread is seen by other
         * threads.
         */
        @Volatile
        @JvmField
        var launchActivityClass: Class<*>? = null

        @JvmField
        val notificationIdCounter = AtomicInteger(0)

        @JvmStatic
        fun initFirebaseMessaging(context: Context) {
            launchActivityClass = OpenResourcesActivity::class.java
            NotificationHelper.initializeApp(context)

            FirebaseMessaging.getInstance().token
                .addOnSuccessListener { token -> Log.d(TAG, "FCM token: $token") }
                .addOnFailureListener { e -> Log.w(TAG, "FCM token failed", e) }

            // Subscribes to topic "all"; its failure has its own listener.
            FirebaseMessaging.getInstance().subscribeToTopic("all")
                .addOnSuccessListener { Log.d(TAG, "FCM subscribed to all") }
                .addOnFailureListener { e -> Log.w(TAG, "FCM subscription to all failed", e) }
        }
    }

    override fun onDeletedMessages() {
        Log.w(TAG, "FCM deleted pending messages. A full server sync may be required.")
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val notificationPayload = remoteMessage.notification

        val notificationData = run {
            // A blank value counts as missing. A data "title" of " " falls through to the
            // notification payload's title, and if neither is usable, no notification is built.
            val finalTitle = remoteMessage.data["title"]?.takeIf { it.isNotBlank() }
                ?: notificationPayload?.title?.takeIf { it.isNotBlank() }
                ?: return@run null

            // The order is the data "message", then the data "body", then the payload body. For
            // example, {message: "", body: "Hi"} gives "Hi".
            val finalMessage = remoteMessage.data["message"]?.takeIf { it.isNotBlank() }
                ?: remoteMessage.data["body"]?.takeIf { it.isNotBlank() }
                ?: notificationPayload?.body?.takeIf { it.isNotBlank() }
                ?: return@run null

            // Optional. A blank value becomes null, and then no extra is added to the intent.
            val kitId = remoteMessage.data["kit_id"]?.takeIf { it.isNotBlank() }

            NotificationData(finalTitle, finalMessage, kitId)
        } ?: run {
            Log.w(TAG, "Notification ignored because title or message is missing.")
            return
        }

        val title = notificationData.title

        val notificationManager = NotificationManagerCompat.from(this)
        val notificationsAllowed = notificationManager.areNotificationsEnabled()
        // The POST_NOTIFICATIONS runtime permission exists only from API 33. Below that, this
        // check always passes.
        val hasNotificationPermission = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED

        if (!notificationsAllowed || !hasNotificationPermission) {
            Log.w(TAG, "Notification permission is not available.")
            return
        }

        // After Int.MAX_VALUE, incrementAndGet wraps to a negative number, and the id is reset to
        // 1 so ids stay positive.
        val notificationId = notificationIdCounter.incrementAndGet().let { id ->
            if (id <= 0) {
                notificationIdCounter.set(1)
                1
            } else {
                id
            }
        }

        val launchIntent = packageManager.getLaunchIntentForPackage(packageName)
        val pendingIntent = if (launchIntent == null) {
            Log.e(TAG, "Launcher Activity was not found for package $packageName.")
            null
        } else {
            launchIntent.apply {
                // CLEAR_TOP with SINGLE_TOP brings an existing instance of the launcher activity
                // forward and delivers this intent to it, instead of stacking a new copy.
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                notificationData.kitId?.let { kitId -> putExtra("kit_id", kitId) }
            }

            // Using the notification id as the request code gives each notification its own
            // PendingIntent. Otherwise FLAG_UPDATE_CURRENT would overwrite the kit_id extra of an
            // earlier one. From API 31 a mutability flag is required.
            PendingIntent.getActivity(
                this,
                notificationId,
                launchIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        }

        // From API 26 the notification appears only if a channel with this id exists. The builder
        // does not create one.
        val channelId = "notification_sound"
        val notificationBuilder = NotificationCompat.Builder(this, channelId).apply {
            setSmallIcon(R.drawable.ic_notification)
            // The builder cuts title and text to its length limit.
            setContentTitle(title)
            setContentText(notificationData.message)

            setCustomContentView(
                RemoteViews(packageName, R.layout.notification_push).apply {
                    setTextViewText(R.id.push_title, title)
                    setTextViewText(R.id.push_message, notificationData.message)
                })

            setStyle(NotificationCompat.DecoratedCustomViewStyle())
            // 0 is NotificationCompat.PRIORITY_DEFAULT.
            priority = 0
            setCategory(Notification.CATEGORY_MESSAGE)
            setAutoCancel(true)
            if (pendingIntent != null) {
                setContentIntent(pendingIntent)
            }

            // The sound is set on the builder only below API 26. From API 26 the channel decides
            // the sound.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                setSound(NotificationHelper.getNotificationSoundUri(this@FCMGeneral), -1)
            }
        }

        with(notificationManager) {
            // Permission can be revoked between the earlier check and this call. Both exceptions
            // are logged and the message is dropped.
            try {
                notify(notificationId, notificationBuilder.build())
            } catch (e: SecurityException) {
                Log.e(TAG, "Notification permission was revoked.", e)
            } catch (e: IllegalStateException) {
                Log.e(TAG, "System failed to display the notification.", e)
            }
        }
    }

    /**
     * Receives the refreshed registration token and only logs it.
     */
    override fun onNewToken(installationId: String) {
        Log.d(TAG, "FCM installation registered: $installationId")
    }

    override fun onMessageSent(installationId: String) {
        Log.d(TAG, "FCM installation unregistered: $installationId")
    }

    override fun onCreate() {
        // Runs each time the service is created, so the helper is ready even when
        // initFirebaseMessaging has not run in this process.
        super.onCreate()
        NotificationHelper.initializeApp(this)
    }
}
