package unnamed

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build

/** The app's notification setup: the "notification_sound" channel the push messages post to. */
object NotificationHelper {
    @JvmStatic
    fun initializeApp(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel("notification_sound", context.applicationInfo.loadLabel(context.packageManager), NotificationManager.IMPORTANCE_DEFAULT)
            channel.setSound(
                getNotificationSoundUri(context),
                AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build()
            )
            context.getSystemService(NotificationManager::class.java).createNotificationChannel(channel)
        }
    }

    @JvmStatic
    fun getNotificationSoundUri(context: Context): Uri =
        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
}
