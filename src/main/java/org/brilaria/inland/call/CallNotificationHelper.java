package org.brilaria.inland.call;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import clean.AppGlobals;
import clean.BrandPermissionHelper;

import com.ads.lib.R;

import java.util.concurrent.TimeUnit;

public class CallNotificationHelper {

    public static final long DISMISS_DELAY_MS;
    public static final Handler dismissHandler;

    static {
        DISMISS_DELAY_MS = TimeUnit.SECONDS.toMillis(1);
        dismissHandler = new CallNotificationHelper.DismissHandler();
    }

    public static void showEndCallNotification(Context context, int requestCode, Intent intent, int count) {
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        CharSequence title;
        CharSequence content;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (manager.getNotificationChannel("call_assistant_end_call") == null) {
                String channelName = context.getResources().getString(R.string.call_end_intercept_notify_channel_title);
                int importance = BrandPermissionHelper.isOppo() || BrandPermissionHelper.isVivo() || BrandPermissionHelper.isXiaomi() || BrandPermissionHelper.isRedmi() ? NotificationManager.IMPORTANCE_DEFAULT : NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel notificationChannel = new NotificationChannel("call_assistant_end_call", channelName, importance);
                notificationChannel.enableLights(false);
                notificationChannel.enableVibration(false);
                notificationChannel.setShowBadge(false);
                notificationChannel.setSound(null, null);
                notificationChannel.setBypassDnd(true);
                manager.createNotificationChannel(notificationChannel);
            }
        }

        title = String.format(context.getResources().getString(R.string.call_end_intercept_notify_title), count);
        content = context.getResources().getString(R.string.call_end_intercept_notify_content);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "call_assistant_end_call")
                .setContentTitle(title)
                .setContentText(content)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.call_assistant_notify_big_image))
                .setSmallIcon(R.drawable.call_assistant_notify_big_image)
                .setFullScreenIntent(pendingIntent, true)
                .setAutoCancel(true)
                .setOngoing(true);
        manager.notify("END_CALL_TAG", 10104, builder.build());
    }

    public static void cancelNotification(Context context, int notificationId, String tag) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(tag, notificationId);
    }

    public static void showAdNotification(Context context, String channelId, int notificationId, String tag, PendingIntent pendingIntent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        createNotificationChannel(context, channelId, notificationManager);
        notificationManager.cancel(tag, notificationId);
        Notification notification = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ad_close)
                .setFullScreenIntent(pendingIntent, true)
                .setCustomHeadsUpContentView(new RemoteViews(context.getPackageName(), R.layout.call_layout_heads_up))
                .build();
        notificationManager.notify(tag, notificationId, notification);
        // Dismiss the heads-up notification after a short delay
        dismissHandler.removeMessages(101);
        Message message = Message.obtain();
        message.arg1 = notificationId;
        message.obj = tag;
        message.what = 101;
        dismissHandler.sendMessageDelayed(message, DISMISS_DELAY_MS);
    }

    public static void createNotificationChannel(Context context, String channelId, NotificationManager notificationManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel existing = notificationManager.getNotificationChannel(channelId);
            if (existing == null) {
                CharSequence channelTitle = context.getString(R.string.throne_weather_title);
                NotificationChannel channel = new NotificationChannel(channelId,
                        channelTitle, NotificationManager.IMPORTANCE_HIGH);
                channel.setDescription(context.getString(R.string.weather_remind_desc));
                channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
                channel.enableLights(false);
                channel.enableVibration(false);
                channel.setShowBadge(false);
                channel.setSound(null, null);
                channel.setBypassDnd(true);
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    private static class DismissHandler extends Handler {
        public DismissHandler() {
        }

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 101) {
                CallNotificationHelper.cancelNotification(AppGlobals.getContext(), msg.arg1, (String) msg.obj);
            }
        }
    }
}
