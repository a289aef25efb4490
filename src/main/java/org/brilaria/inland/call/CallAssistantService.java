/*
 * Keeps call-state monitoring running in a background service. On creation it registers a
 * call-state listener with the telephony manager and reports call stats through
 * CallAssistantManager. When the top-page feature flag is on, it also starts a handler thread that
 * every five minutes advances a stored long preference by five minutes and then reschedules
 * itself. The static bindKeepAliveService binds to this service with BIND_AUTO_CREATE, so the
 * system creates the service if needed; the connection callbacks are empty and onBind returns
 * null. onDestroy stops call-state updates and quits the handler thread, which ends the periodic
 * messages.
 */
package org.brilaria.inland.call;

import android.Manifest;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import androidx.annotation.Nullable;
import androidx.core.content.PermissionChecker;

public class CallAssistantService extends Service{

        /**
         * Created lazily and then reused, so unregisterPhoneListener hands TelephonyManager.listen
         * the same instance that was registered.
         */
        public CallStateListener phoneStateListener;
        public Context context;
        public Handler handler;
        public HandlerThread handlerThread;
        /**
         * Static and shared by every caller of bindKeepAliveService; each call replaces it with a
         * new connection object.
         */
        public static ServiceConnection serviceConnection;

        @Override
        public void onCreate() {
            super.onCreate();
            // Must be assigned before registerPhoneListener and before any handler message runs,
            // since both read this field.
            context = getApplicationContext();
            registerPhoneListener();

            CallAssistantManager.reportCallStats(context);

            scheduleKeepAlive();
        }

        /**
         * Returns at once unless the top-page flag is on. Message 0 is handled on the handler
         * thread's looper, and each handling checks the flag again, so turning the flag off ends
         * the chain at the next tick.
         */
        private void scheduleKeepAlive() {
            if (!FeatureFlags.isTopPageEnabled()){
                return;
            }

            if (handlerThread == null) {
                handlerThread = new HandlerThread("test-process-life");
            }
            handlerThread.start();
            if (handler == null) {
                handler = new Handler(handlerThread.getLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (msg.what == 0 && FeatureFlags.isTopPageEnabled()) {
                            // The stored value, or 0 if absent, is advanced by 300000 ms
                            // regardless of the wall clock: 0 becomes 300000 after the first tick
                            // and 600000 after the second.
                            long nextTime = PrefsStore.getLongPref(context, "sp_k_c_a_p_a_s",
                                    0L) + 1000 * 60 * 5;
                            PrefsStore.setLongPref(context, "sp_k_c_a_p_a_s", nextTime);
                            // Re-posting the same message 300000 ms later forms the repeating
                            // loop, which only continues while the flag stays on.
                            handler.sendEmptyMessageDelayed(0, 1000 * 60 * 5);
                        }
                    }
                };
            }
            // The first tick runs five minutes after the service is created.
            handler.sendEmptyMessageDelayed(0, 1000 * 60 * 5);
        }

    public static void bindKeepAliveService(Context context) {
         // For apps targeting API 23 or higher, the method returns without binding when
         // READ_PHONE_STATE is not granted.
         if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            if (PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                    != PermissionChecker.PERMISSION_GRANTED) {
                return;
            }
        }

        Intent intent = new Intent(context, CallAssistantService.class);
        try {
            serviceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {

                }

                @Override
                public void onServiceDisconnected(ComponentName name) {

                }
            };
            // Any exception from bindService is swallowed, and serviceConnection has already been
            // replaced by then.
            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {

        }
    }

        /**
         * Exceptions from listen are swallowed, so the service keeps running without call-state
         * updates if registration fails.
         */
        private void registerPhoneListener() {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(
                    Context.TELEPHONY_SERVICE);
            try {
                if (phoneStateListener == null) {
                    phoneStateListener = new CallStateListener(context);
                }
                manager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            } catch (Exception e) {

            }
        }

    private void unregisterPhoneListener(Context context) {
            // Nothing was ever registered if the listener was never created, so there is nothing
            // to remove.
            if (phoneStateListener == null){
                return;
            }

        TelephonyManager manager = (TelephonyManager) context.getSystemService(
                Context.TELEPHONY_SERVICE);
        try {
            // LISTEN_NONE stops every callback for this listener instance.
            manager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        } catch (Exception e) {

        }
    }

        @Nullable
        @Override
        public IBinder onBind(Intent intent) {
                // Returning a null binder gives bound clients no interface; the binding only keeps
                // the service created.
                return null;
        }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterPhoneListener(context);
        // The thread exists only if scheduleKeepAlive passed the flag check; quitting its looper
        // drops any pending delayed tick.
        if (handlerThread != null) {
            handlerThread.quit();
        }
    }
}
