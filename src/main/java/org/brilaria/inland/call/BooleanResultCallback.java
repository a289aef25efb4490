package org.brilaria.inland.call;

public interface BooleanResultCallback {
    void onResult(boolean result);
}
