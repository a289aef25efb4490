package org.brilaria.inland.call;

/**
 * Pairs a phone number with a time in milliseconds.
 */
public class TimedEntry {
    public String number;
    public long timeMillis;

    public TimedEntry(String number, long timeMillis) {
        this.number = number;
        this.timeMillis = timeMillis;
    }
}
