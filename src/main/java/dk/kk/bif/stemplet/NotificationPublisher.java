/*
 * Handles the alarm broadcast by posting the notification carried in its extras.
 */
package dk.kk.bif.stemplet;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Posts the notification that MainFragmentActivity.scheduleNotification scheduled, under its id,
 * when the alarm fires.
 */
public class NotificationPublisher extends BroadcastReceiver {

    /**
     * Both keys are written by scheduleNotification, which also uses the id as the PendingIntent
     * request code, so scheduling again under an id updates that pending alarm.
     */
    public static final String NOTIFICATION_ID = "notification_id";
    public static final String NOTIFICATION = "notification";

    @Override
    public void onReceive(Context context, Intent intent) {
        Notification notification = intent.getParcelableExtra(NOTIFICATION);
        // A missing id falls back to 0; posting under an id already shown replaces that
        // notification.
        int id = intent.getIntExtra(NOTIFICATION_ID, 0);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(id, notification);
    }
}
