/*
 * Wraps call records delivered to a CallListCallback as list items and passes them to a
 * DataListener. Subclasses supply the starting list and the conversion of one record. onResult
 * calls createItems once, then createItem for each record in order.
 */
package clean;

import android.content.Context;

import org.brilaria.inland.call.CallListCallback;
import org.brilaria.inland.call.CallRecord;

import java.util.List;

public abstract class AbstractCallLoader<E> implements CallListCallback {

    public Context context;
    public DataListener<E> listener;

    public AbstractCallLoader(Context context, DataListener<E> listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Must return a mutable list, because records are appended to it. It may already hold leading
     * rows, which then stay in front of the records.
     */
    public abstract List<E> createItems(Context context);
    public abstract E createItem(Context context, CallRecord record);

    @Override
    public void onResult(List<CallRecord> items) {
        // Without a listener nothing is built. With an empty record list the listener still gets
        // whatever createItems returned.
        if (listener == null) return;
        List<E> dataItems = createItems(context);
        for (CallRecord item : items) {
            dataItems.add(createItem(context, item));
        }
        listener.onDataLoaded(dataItems);
    }

}
