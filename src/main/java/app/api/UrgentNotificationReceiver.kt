package app.api

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * Hands urgent notifications on to the broadcast popup: handleUrgentNotification broadcasts the id
 * within the app, and this receiver, registered by VoiceStormApp, opens the popup for it.
 */
class UrgentNotificationReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val notificationId = intent.getLongExtra(EXTRA_NOTIFICATION_ID, -1L)
        if (notificationId < 0) return
        context.startActivity(
            Intent().setClassName(context, POPUP_ACTIVITY)
                .putExtra(EXTRA_NOTIFICATION_ID, notificationId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    companion object {
        const val ACTION = "com.garlevio.android.voicestorm.URGENT_NOTIFICATION"
        private const val EXTRA_NOTIFICATION_ID = "com.garlevio.android.voicestorm.NotificationId"
        private const val POPUP_ACTIVITY = "com.garlevio.android.voicestorm.broadcast.BroadcastPopupActivity"

        @JvmStatic
        fun handleUrgentNotification(context: Context, notificationId: Long) {
            LocalBroadcastManager.getInstance(context)
                .sendBroadcast(Intent(ACTION).putExtra(EXTRA_NOTIFICATION_ID, notificationId))
        }
    }
}
