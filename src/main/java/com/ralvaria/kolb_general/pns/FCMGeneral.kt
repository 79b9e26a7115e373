package com.ralvaria.kolb_general.pns

import android.Manifest
import android.annotation.SuppressLint
import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioAttributes
import android.os.Build
import android.util.Log
import android.widget.RemoteViews

import br.com.dalvelio.realguitar.OpenResourcesActivity

import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService

import java.util.concurrent.atomic.AtomicInteger

import unnamed.DecoratedStyle
import unnamed.MessagingCallback
import unnamed.MessagingTask
import unnamed.NotificationBuilder
import unnamed.NotificationData
import unnamed.NotificationHelper
import unnamed.NotificationSender
import unnamed.PermissionHelper
import unnamed.PushMessage
import unnamed.PushPayload
import unnamed.SuccessListenerAdapter
import unnamed.TokenCallback
import unnamed.TopicCallback
import unnamed.TopicListener
import unnamed.ValueHolder

@SuppressLint("MissingFirebaseInstanceTokenRefresh")
class FCMGeneral : FirebaseMessagingService() {

    companion object {
        private const val TAG = "app_notification"

        @Volatile
        @JvmField
        var launchActivityClass: Class<*>? = null

        @JvmField
        val notificationIdCounter = AtomicInteger(0)

        @JvmStatic
        fun initFirebaseMessaging(context: Context) {
            // Set first, before any token or topic task starts; it is volatile so other threads
            // see the new value.
            launchActivityClass = OpenResourcesActivity::class.java
            NotificationHelper.initializeApp(context)

            val messaging = FirebaseMessaging.getInstance()
            val task = if (!messaging.d.p()) {
                Tasks.forException<Any>(
                    IllegalStateException(
                        "API disabled. Please enable it by adding {@code <meta-data android:name=\"firebase_messaging_installation_id_enabled\" android:value=\"true\" />} to your app's manifest."
                    )
                )
            } else {
                val source = TaskCompletionSource<Any>()
                messaging.g.execute(MessagingTask(messaging, source, 15.toByte()))
                source.task
            }
            // Either branch yields a task, and a failure of either goes to the same failure
            // listener.
            task.addOnFailureListener(MessagingCallback(4.toByte()))

            FirebaseMessaging.getInstance().i
                .onSuccessTask(MessagingCallback(15.toByte()))
                .addOnSuccessListener(SuccessListenerAdapter(TokenCallback(11.toByte()), 26.toByte()))
                .addOnFailureListener(MessagingCallback(3.toByte()))

            // Subscribes to topic "all" once the same task succeeds; its failure has its own
            // listener.
            FirebaseMessaging.getInstance().i
                .onSuccessTask(TopicListener("all", 1.toByte()))
                .addOnSuccessListener(SuccessListenerAdapter(TopicCallback("all", 2.toByte()), 27.toByte()))
                .addOnFailureListener(TopicListener("all", 0.toByte()))
        }
    }

    override fun onDeletedMessages() {
        Log.w(TAG, "FCM deleted pending messages. A full server sync may be required.")
    }

    override fun onMessageReceived(remoteMessage: PushMessage) {
        // Builds the notification part from the message bundle on first use
        val bundle = remoteMessage.bundle
        // The payload is parsed from the bundle only when no holder is cached; later reads reuse
        // it.
        if (remoteMessage.notification == null && PushPayload.hasNotification(bundle)) {
            remoteMessage.notification = ValueHolder(PushPayload(bundle))
        }
        val notificationPayload = remoteMessage.notification

        // Title comes from data "title", then the notification title. Message comes from data
        // "message", then "body", then the notification body. Blank counts as missing, and if
        // either is missing the whole message is dropped.
        val notificationData = run {
            val finalTitle = remoteMessage.data["title"]?.takeIf { it.isNotBlank() }
                ?: (notificationPayload?.first as String?)?.takeIf { it.isNotBlank() }
                ?: return@run null

            val finalMessage = remoteMessage.data["message"]?.takeIf { it.isNotBlank() }
                ?: remoteMessage.data["body"]?.takeIf { it.isNotBlank() }
                ?: (notificationPayload?.second as String?)?.takeIf { it.isNotBlank() }
                ?: return@run null

            // A blank kit_id is treated as absent, so no extra is added.
            val kitId = remoteMessage.data["kit_id"]?.takeIf { it.isNotBlank() }

            NotificationData(finalTitle, finalMessage, kitId)
        } ?: run {
            Log.w(TAG, "Notification ignored because title or message is missing.")
            return
        }

        val title = notificationData.title

        val notificationManager = NotificationSender(this)
        val notificationsAllowed = notificationManager.systemManager.areNotificationsEnabled()
        // POST_NOTIFICATIONS exists as a runtime permission only from Android 13 (TIRAMISU); below
        // that only the app-level toggle is checked.
        val hasNotificationPermission = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
            PermissionHelper.checkSelfPermission(
                this,
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED

        if (!notificationsAllowed || !hasNotificationPermission) {
            Log.w(TAG, "Notification permission is not available.")
            return
        }

        // Each notification gets its own id so it does not replace an earlier one. Counting starts
        // at 1. After Int.MAX_VALUE, incrementAndGet returns Int.MIN_VALUE, and the counter is
        // reset to 1.
        val notificationId = notificationIdCounter.incrementAndGet().let { id ->
            if (id <= 0) {
                notificationIdCounter.set(1)
                1
            } else {
                id
            }
        }

        val launchIntent = packageManager.getLaunchIntentForPackage(packageName)
        // Without a launch intent the notification is still shown, just with no content intent.
        val pendingIntent = if (launchIntent == null) {
            Log.e(TAG, "Launcher Activity was not found for package $packageName.")
            null
        } else {
            launchIntent.apply {
                // Brings an existing instance of the activity to the front instead of stacking a
                // new one.
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                notificationData.kitId?.let { kitId -> putExtra("kit_id", kitId) }
            }

            // The notification id doubles as the request code. Because each id is distinct,
            // FLAG_UPDATE_CURRENT does not overwrite another notification's kit_id extra.
            PendingIntent.getActivity(
                this,
                notificationId,
                launchIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        }

        val channelId = "notification_sound"
        val notificationBuilder = NotificationBuilder(this, channelId).apply {
            notification.icon = 2131231392
            contentTitle = NotificationBuilder.limitLength(title)
            contentText = NotificationBuilder.limitLength(notificationData.message)

            customContentView =
                RemoteViews(packageName, 2131558671).apply {
                    setTextViewText(2131363421, title)
                    setTextViewText(2131363420, notificationData.message)
                }

            setStyle(DecoratedStyle())
            priority = 0
            category = Notification.CATEGORY_MESSAGE
            setAutoCancel(true)
            if (pendingIntent != null) {
                contentIntent = pendingIntent
            }

            // From Android 8 (O) onward the channel sets the sound, so these fields matter only on
            // older versions; -1 selects the default stream type.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                notification.sound = NotificationHelper.getNotificationSoundUri(this@FCMGeneral)
                notification.audioStreamType = -1
                notification.audioAttributes = AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build()
            }
        }

        with(notificationManager) {
            // Permission can be revoked between the check above and posting; either failure is
            // logged and the notification is dropped.
            try {
                show(notificationBuilder.build(), notificationId)
            } catch (e: SecurityException) {
                Log.e(TAG, "Notification permission was revoked.", e)
            } catch (e: IllegalStateException) {
                Log.e(TAG, "System failed to display the notification.", e)
            }
        }
    }

    override fun e(installationId: String) {
        Log.d(TAG, "FCM installation registered: $installationId")
    }

    override fun f(installationId: String) {
        Log.d(TAG, "FCM installation unregistered: $installationId")
    }

    override fun onCreate() {
        super.onCreate()
        NotificationHelper.initializeApp(this)
    }
}
