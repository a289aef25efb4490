package org.brilaria.inland.call;

import java.util.Observable;

/** Tells its observers (the block settings screen) that the permission state may have changed. */
public class PermissionState extends Observable {
    private static final PermissionState INSTANCE = new PermissionState();

    public static PermissionState getInstance() {
        return INSTANCE;
    }

    public void refresh() {
        setChanged();
        notifyObservers();
    }
}
