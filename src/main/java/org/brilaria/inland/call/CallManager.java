package org.brilaria.inland.call;

import java.util.Observable;

/** Tells its observers (the block settings screen) that the blacklist changed elsewhere. */
public class CallManager extends Observable {
    private static final CallManager INSTANCE = new CallManager();

    public static CallManager getInstance() {
        return INSTANCE;
    }

    public void notifyChange() {
        setChanged();
        notifyObservers();
    }
}
