package org.brilaria.inland.call;

/** Holds the record of the latest call for the post-call popup. */
public class CallInfoHolder {
    private static final CallInfoHolder INSTANCE = new CallInfoHolder();
    private CallRecord currentRecord = new CallRecord();

    public static CallInfoHolder getInstance() {
        return INSTANCE;
    }

    public CallRecord getCurrentRecord() {
        return currentRecord;
    }

    public void setCallRecord(CallRecord callRecord) {
        currentRecord = callRecord;
    }
}
