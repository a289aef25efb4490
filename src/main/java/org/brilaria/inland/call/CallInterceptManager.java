package org.brilaria.inland.call;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.text.TextUtils;

import clean.ContactMatcher;
import clean.CallLogTime;
import clean.PhoneNumberFormatter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class CallInterceptManager {

    public static CallInterceptManager instance;

    public Context context;
    public CallDbHelper dbHelper;
    public SQLiteDatabase database;

    public static int TYPE_LOAD_BLACKLIST = 1;
    public static int TYPE_QUERY_CALLS = 2;
    public static int TYPE_INSERT_CALL = 3;
    public static int TYPE_REMOVE_CALL = 4;
    public static int TYPE_REMOVE_BLACKLIST = 5;
    public static int TYPE_LOAD_CALLS;
    public static int TYPE_CLEAR_CALLS = 6;
    public static int TYPE_CLEAR_BLACKLIST = 7;
    public volatile LinkedHashSet<TimedEntry> cachedCalls = new LinkedHashSet<>();
    public volatile LinkedHashSet<String> blacklistNumbers = new LinkedHashSet<>();

    public static CallInterceptManager getInstance(Context context) {
        if (instance == null) {
            synchronized (CallInterceptManager.class) {
                if (instance == null) {
                    instance = new CallInterceptManager(context);
                }
            }
        }
        return instance;
    }

    public CallInterceptManager(Context context) {
        this.context = context;
        initDatabase();
    }

    private void initDatabase() {
        dbHelper = new CallDbHelper(context, CallDbHelper.DATABASE_NAME, null, CallDbHelper.DATABASE_VERSION);
        database = dbHelper.getWritableDatabase();
    }

    private synchronized boolean insertCallRecord(String numberWithFormat) {
        if (TextUtils.isEmpty(numberWithFormat)) {
            return false;
        }
        String normalizePhoneNumber = PhoneNumberFormatter.normalizePhoneNumber(numberWithFormat);
        long currentTimeMillis = System.currentTimeMillis();
        ContentValues contentValues = new ContentValues();
        contentValues.put("number", normalizePhoneNumber);
        contentValues.put("itTime", Long.valueOf(currentTimeMillis));
        database.insert(CallDbHelper.TABLE_INTERCEPT_CALLS_RECORD, null, contentValues);
        TimedEntry timedEntry = new TimedEntry(normalizePhoneNumber, currentTimeMillis);
        if (!cachedCalls.isEmpty()) cachedCalls.add(timedEntry);
        return true;
    }

    private synchronized boolean removeCallRecord(String number) {
        if (TextUtils.isEmpty(number)) {
            return false;
        }
        String normalizePhoneNumber = PhoneNumberFormatter.normalizePhoneNumber(number);
        database.delete(CallDbHelper.TABLE_INTERCEPT_CALLS_RECORD, "number = ?", new String[]{normalizePhoneNumber});
        boolean removed = false;
        Iterator<TimedEntry> iterator = cachedCalls.iterator();
        while (iterator.hasNext()) {
            if (normalizePhoneNumber.equals(iterator.next().number)) {
                iterator.remove();
                removed = true;
            }
        }
        return removed;
    }

    private synchronized boolean clearCallRecords() {
        database.delete(CallDbHelper.TABLE_INTERCEPT_CALLS_RECORD, null, null);
        cachedCalls.clear();
        return true;
    }

    /**
     * Returns 0 when the number was added, 1 when it was already listed and 2 for an empty number.
     */
    private int addBlacklistNumber(String number) {
        if (TextUtils.isEmpty(number)) {
            return 2;
        }
        synchronized (CallInterceptManager.class) {
            int result;
            String normalizePhoneNumber = PhoneNumberFormatter.normalizePhoneNumber(number);
            if (blacklistNumbers.contains(normalizePhoneNumber)) {
                return 1;
            }
            ContentValues contentValues = new ContentValues();
            contentValues.put("number", normalizePhoneNumber);
            if (database.update(CallDbHelper.TABLE_INTERCEPT_BLACKLIST, contentValues, "number = ?", new String[]{normalizePhoneNumber}) == 0) {
                result = 0;
            } else {
                result = 1;
            }
            if (result == 0) {
                database.insert(CallDbHelper.TABLE_INTERCEPT_BLACKLIST, null, contentValues);
                if (!blacklistNumbers.isEmpty()) blacklistNumbers.add(normalizePhoneNumber);
                result = 0;
            } else {
                result = 1;
            }
            if (result != 0) {
                result = 1;
            } else {
                result = 0;
            }
            return result;
        }
    }

    private boolean removeBlacklistNumber(String number) {
        if (TextUtils.isEmpty(number)) {
            return false;
        }
        synchronized (CallInterceptManager.class) {
            String normalizePhoneNumber = PhoneNumberFormatter.normalizePhoneNumber(number);
            database.delete(CallDbHelper.TABLE_INTERCEPT_BLACKLIST, "number = ?", new String[]{normalizePhoneNumber});
            blacklistNumbers.remove(normalizePhoneNumber);
        }
        return true;
    }

    private synchronized boolean clearBlacklistNumbers() {
        database.delete(CallDbHelper.TABLE_INTERCEPT_BLACKLIST, null, null);
        blacklistNumbers.clear();
        return true;
    }

    private synchronized List<CallRecord> loadCalls() {
        if (cachedCalls.isEmpty()) {
            Cursor cursor = database.query(CallDbHelper.TABLE_INTERCEPT_CALLS_RECORD, null, null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String number = cursor.getString(cursor.getColumnIndex("number"));
                    long time = cursor.getLong(cursor.getColumnIndex("itTime"));
                    if (!TextUtils.isEmpty(number)) {
                        TimedEntry timedEntry = new TimedEntry(number, time);
                        cachedCalls.add(timedEntry);
                    }
                } while (cursor.moveToNext());
            }
            if (cursor != null) cursor.close();
        }
        return toCallItems(cachedCalls);
    }

    private synchronized List<CallRecord> loadCallsByNumber(String number) {
        LinkedHashSet entries;
        entries = new LinkedHashSet();
        Cursor cursor = database.query(CallDbHelper.TABLE_INTERCEPT_CALLS_RECORD, null, "number = ? and itTime > ?", new String[]{PhoneNumberFormatter.normalizePhoneNumber(number), String.valueOf(CallLogTime.getStartTime())}, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String entryNumber = cursor.getString(cursor.getColumnIndex("number"));
                long time = cursor.getLong(cursor.getColumnIndex("itTime"));
                if (!TextUtils.isEmpty(entryNumber)) {
                    entries.add(new TimedEntry(entryNumber, time));
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) cursor.close();
        return toCallItems(entries);
    }

    private synchronized List<CallRecord> loadBlacklist() {
        loadBlacklistNumbers();
        return toBlacklistItems(blacklistNumbers);
    }

    private LinkedHashSet<String> loadBlacklistNumbers() {
        if (blacklistNumbers.isEmpty()) {
            Cursor cursor = database.query(CallDbHelper.TABLE_INTERCEPT_BLACKLIST, null, null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String number = cursor.getString(cursor.getColumnIndex("number"));
                    if (!TextUtils.isEmpty(number)) {
                        blacklistNumbers.add(number);
                    }
                } while (cursor.moveToNext());
            }
            if (cursor != null) cursor.close();
        }
        return blacklistNumbers;
    }

    private List<CallRecord> toBlacklistItems(Set<String> numbers) {
        List<CallRecord> list = new ArrayList<>();
        numbers = new LinkedHashSet(numbers);
        if (numbers.isEmpty()) {
            return list;
        }
        for (String number : numbers) {
            CallRecord callRecord = new CallRecord();
            ContactMatcher.fillContactInfo(callRecord, number, context);
            list.add(callRecord);
        }
        return list;
    }

    private List<CallRecord> toCallItems(Set<TimedEntry> entries) {
        List<CallRecord> list = new ArrayList<>();
        entries = new LinkedHashSet(entries);
        if (entries.isEmpty()) {
            return list;
        }
        for (TimedEntry timedEntry : entries) {
            CallRecord callRecord = new CallRecord();
            ContactMatcher.fillContactInfo(callRecord, timedEntry.number, context);
            callRecord.setTimestamp(timedEntry.timeMillis);
            list.add(callRecord);
        }
        return list;
    }

    public void insertCallAsync(String number, BooleanResultCallback callback) {
        new CallActionTask(new WeakReference(this), number, callback).execute(new Integer[]{Integer.valueOf(TYPE_INSERT_CALL)});
    }

    public void removeFromBlacklistAsync(String number, BooleanResultCallback callback) {
        new CallActionTask(new WeakReference(this), number, callback).execute(new Integer[]{Integer.valueOf(TYPE_REMOVE_BLACKLIST)});
    }

    public void clearCallsAsync() {
        new CallActionTask(new WeakReference(this), "", null).execute(new Integer[]{Integer.valueOf(TYPE_CLEAR_CALLS)});
    }

    public void loadCallsAsync(CallListCallback callListCallback) {
        if (callListCallback == null) {
            return;
        }
        new QueryCallsTask(new WeakReference(this), "", callListCallback).execute(new Integer[]{Integer.valueOf(TYPE_LOAD_CALLS)});
    }

    public void queryCallsAsync(String number, CallListCallback callListCallback) {
        if (callListCallback == null) {
            return;
        }
        new QueryCallsTask(new WeakReference(this), number, callListCallback).execute(new Integer[]{Integer.valueOf(TYPE_QUERY_CALLS)});
    }

    public void loadBlacklistAsync(CallListCallback callback) {
        if (callback == null) {
            return;
        }
        new QueryCallsTask(new WeakReference(this), "", callback).execute(new Integer[]{Integer.valueOf(TYPE_LOAD_BLACKLIST)});
    }

    public void isBlacklistedAsync(String number, BooleanResultCallback listener) {
        new BlacklistCheckTask(new WeakReference(this), number, listener).execute(new Void[0]);
    }

    public void addToBlacklistAsync(String number, IntResultCallback callback) {
        new AddBlacklistTask(new WeakReference(this), number, callback).execute(new Void[0]);
    }

    static class BlacklistCheckTask extends AsyncTask<Void, Void, LinkedHashSet<String>> {
        public WeakReference<CallInterceptManager> managerRef;
        public String number;
        public BooleanResultCallback listener;

        public BlacklistCheckTask(WeakReference<CallInterceptManager> managerRef, String number, BooleanResultCallback listener) {
            this.managerRef = managerRef;
            this.number = number;
            this.listener = listener;
        }

        @Override
        public LinkedHashSet<String> doInBackground(Void... voids) {
            LinkedHashSet<String> emptySet = new LinkedHashSet<>();
            return managerRef.get() != null ? managerRef.get().loadBlacklistNumbers() : emptySet;
        }

        @Override
        public void onPostExecute(LinkedHashSet<String> numbers) {
            super.onPostExecute(numbers);
            if (listener != null) {
                listener.onResult(numbers.contains(PhoneNumberFormatter.normalizePhoneNumber(number)));
            }
        }
    }

    static class AddBlacklistTask extends AsyncTask<Void, Void, Integer> {
        public WeakReference<CallInterceptManager> managerRef;
        public String number;
        public IntResultCallback callback;

        public AddBlacklistTask(WeakReference<CallInterceptManager> managerRef, String number, IntResultCallback callback) {
            this.managerRef = managerRef;
            this.number = number;
            this.callback = callback;
        }

        @Override
        public Integer doInBackground(Void... voids) {
            return managerRef.get() != null ? managerRef.get().addBlacklistNumber(number) : -1;
        }

        @Override
        public void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (callback != null) {
                callback.onResult(result);
            }
        }
    }

    static class CallActionTask extends AsyncTask<Integer, Void, Boolean> {
        public WeakReference<CallInterceptManager> managerRef;
        public String number;
        public BooleanResultCallback callback;

        public CallActionTask(WeakReference<CallInterceptManager> managerRef, String number, BooleanResultCallback callback) {
            this.managerRef = managerRef;
            this.number = number;
            this.callback = callback;
        }

        @Override
        public Boolean doInBackground(Integer... types) {
            boolean result = false;
            int type = types[0];
            if (type == TYPE_INSERT_CALL) {
                if (managerRef.get() != null) {
                    result = managerRef.get().insertCallRecord(number);
                }
            } else if (type == TYPE_REMOVE_CALL) {
                if (managerRef.get() != null) {
                    result = managerRef.get().removeCallRecord(number);
                }
            } else if (type == TYPE_REMOVE_BLACKLIST) {
                if (managerRef.get() != null) {
                    result = managerRef.get().removeBlacklistNumber(number);
                }
            } else if (type == TYPE_CLEAR_CALLS) {
                if (managerRef.get() != null) {
                    managerRef.get().clearCallRecords();
                    result = true;
                }
            } else if (type == TYPE_CLEAR_BLACKLIST && managerRef.get() != null) {
                managerRef.get().clearBlacklistNumbers();
                result = true;
            }
            return result;
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (callback != null) {
                callback.onResult(result);
            }
        }
    }

    static class QueryCallsTask extends AsyncTask<Integer, Void, List<CallRecord>> {
        public CallListCallback callback;
        public String number;
        public WeakReference<CallInterceptManager> managerRef;

        public QueryCallsTask(WeakReference<CallInterceptManager> managerRef, String number, CallListCallback callback) {
            this.callback = callback;
            this.number = number;
            this.managerRef = managerRef;
        }

        @Override
        public List<CallRecord> doInBackground(Integer... types) {
            int type = types[0];
            if (type == TYPE_LOAD_CALLS) {
                if (managerRef.get() != null) {
                    return managerRef.get().loadCalls();
                }
            } else if (type == TYPE_LOAD_BLACKLIST) {
                if (managerRef.get() != null) {
                    return managerRef.get().loadBlacklist();
                }
            } else if (type == TYPE_QUERY_CALLS && managerRef.get() != null) {
                return managerRef.get().loadCallsByNumber(number);
            }
            return null;
        }

        @Override
        public void onPostExecute(List<CallRecord> list) {
            super.onPostExecute(list);
            if (callback != null) {
                callback.onResult(list);
            }
        }
    }
}
