/*
 * Loads call records from CallInterceptManager and delivers them as list rows.
 * loadCallRecordsByNumber gives one RecordItem per call for a single number. loadCallRecords
 * passes the calls through DateGroupingCallback, which puts a DateItem header before each run of
 * calls on a new day. clearCallRecords only asks the manager to clear its records.
 */
package clean;

import android.content.Context;

import org.brilaria.inland.call.CallInterceptManager;
import org.brilaria.inland.call.CallListCallback;
import org.brilaria.inland.call.CallRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class CallRecordHelper {

    /**
     * Builds the date-grouped list. position always holds the index of the latest DateItem added,
     * so each new call is compared with the current group's date.
     */
    static class DateGroupingCallback implements CallListCallback {

        public Context context;
        public DataListener<ListItem> listener;

        public DateGroupingCallback(Context context, DataListener<ListItem> listener) {
            this.context = context;
            this.listener = listener;
        }

        @Override
        public void onResult(List<CallRecord> items) {
            if (listener == null) return;
            ArrayList<ListItem> itemsWithDate = new ArrayList<>();
            int position = 0;
            // Each callback creates its own SimpleDateFormat. The date string, year/month/day, is
            // both the group key and the header text.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
            // Records are grouped in the order given. Only consecutive calls with the same day
            // share a header, so a day that comes back after another day gets a second header.
            for (CallRecord item : items) {
                position = appendToDateGroup(itemsWithDate, dateFormat, position, item);
                itemsWithDate.add(new RecordItem(context, item));
            }
            listener.onDataLoaded(itemsWithDate);
        }

        /**
         * 加载日期分组
         */
        private int appendToDateGroup(ArrayList<ListItem> itemsWithDate, SimpleDateFormat dateFormat, int position, CallRecord item) {
            String date = dateFormat.format(item.getTimestamp());
            DateItem dateItem;
            // On the first record the list is empty and the header goes to index 0, which is the
            // starting position. Later, position points at that header, so the cast reads the
            // current group.
            if (itemsWithDate.size() == 0 || ((dateItem = (DateItem) itemsWithDate.get(position)) == null)) {
                // group is empty, add first group
                itemsWithDate.add(new DateItem(context, date));
                return position;
            }

            if (!date.equals(dateItem.date)) {
                // add new group
                itemsWithDate.add(new DateItem(context, date));
                // Example: header at 0 and a call at 1, then a call on a new day; the new header
                // lands at 2, and 2 is returned as the new group index.
                return itemsWithDate.size() - 1;
            } else {
                // use old group
                return position;
            }
        }
    }

    /**
     * 根据手机号，加载呼叫记录
     */
    public static void loadCallRecordsByNumber(Context context, final String number, DataListener<ListItem> listener) {
        AbstractCallLoader<ListItem> loader = new AbstractCallLoader<ListItem>(context, listener) {
            @Override
            public List<ListItem> createItems(Context context) {
                return new ArrayList<>();
            }

            @Override
            public ListItem createItem(Context context, CallRecord record) {
                return createRecordItem(context, record);
            }

            public RecordItem createRecordItem(Context context, CallRecord record) {
                return new RecordItem(context, record);
            }
        };
        // Unlike loadCallRecords, these rows get no date headers.
        CallInterceptManager.getInstance(context).queryCallsAsync(number, loader);
    }

    /**
     * 加载呼叫记录
     */
    public static void loadCallRecords(Context context, final DataListener<ListItem> listener) {
        CallInterceptManager.getInstance(context).loadCallsAsync(new DateGroupingCallback(context, listener));
    }

    /**
     * 清空呼叫记录
     */
    public static void clearCallRecords(Context context) {
        CallInterceptManager.getInstance(context).clearCallsAsync();
    }

}
