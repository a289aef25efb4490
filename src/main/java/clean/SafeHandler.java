/*
 * Handler that forwards each message to a listener held only weakly; once the listener is
 * garbage-collected, its messages are dropped.
 */
package clean;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class SafeHandler extends Handler {

    public interface MessageListener {
        void onMessage(Message msg);
    }

    private final WeakReference<MessageListener> listenerRef;

    public SafeHandler(MessageListener listener) {
        // The no-argument Handler constructor binds to the creating thread's Looper, so this must
        // be built on a thread that has one.
        super();
        this.listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        final MessageListener listener = listenerRef.get();
        if (listener == null || msg == null) {
            return;
        }

        listener.onMessage(msg);
    }
}
