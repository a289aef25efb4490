/*
 * Reads the device call log for calls after CallLogTime's start time and turns each call into the
 * time it ended, as a string of epoch milliseconds. readCallLogs does this on the calling thread.
 * loadCallLogsAsync runs it in an AsyncTask and hands the list to the listener on the main thread.
 */
package clean;

import android.Manifest;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.CallLog;

import androidx.core.content.PermissionChecker;

import java.util.ArrayList;

public class CallLogReader {
    /**
     * 同步读取通话记录
     * @return 各通话结束时间的列表
     */
    public static ArrayList<String> readCallLogs(Context context) {
        ArrayList<String> callTimes = new ArrayList<>();
        Cursor cursor = null;
        try {
            // 需要先判断权限是否已赋予
            if (PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG) != PermissionChecker.PERMISSION_GRANTED) {
                // Without the call-log permission the result is an empty list, not an error.
                return callTimes;
            }
            cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, "date > ?", new String[]{String.valueOf(CallLogTime.getStartTime())}, null);
            while (cursor.moveToNext()) {
                long date = cursor.getLong(cursor.getColumnIndex("date"));
                // duration is in seconds and date in milliseconds; a date of 1,000,000 with a
                // duration of 30 gives an end time of 1,030,000.
                long duration = cursor.getLong(cursor.getColumnIndex("duration")) * 1000;
                callTimes.add(String.valueOf(date + duration));
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return callTimes;
    }

    /**
     * 通话记录的异步读取接口
     */
    public interface CallLogListener {
        void onLoaded(ArrayList<String> logs); // 一旦读取完成，则通知调用方拿到最新的通话记录列表
    }

    /**
     * 异步读取通话记录的方法
     * @param context 上下文
     * @param listener 读取完成回调
     */
    public static void loadCallLogsAsync(Context context, CallLogListener listener) {
        new AsyncTask<Void, Void, ArrayList<String>>() {
            @Override
            protected ArrayList<String> doInBackground(Void... voids) {
                return readCallLogs(context);
            }

            @Override
            protected void onPostExecute(ArrayList<String> logs) {
                super.onPostExecute(logs);
                // With a null listener the loaded list is simply discarded.
                if (listener != null) {
                    listener.onLoaded(logs);
                }
            }
        }.execute();
    }
}
