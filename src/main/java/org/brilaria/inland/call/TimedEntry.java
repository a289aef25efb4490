package org.brilaria.inland.call;

/**
 * Pairs a label with a time in milliseconds.
 */
public class TimedEntry {
    public String label;
    public long timeMillis;

    public TimedEntry(String label, long timeMillis) {
        this.label = label;
        this.timeMillis = timeMillis;
    }
}
