package org.brilaria.inland.call;

public interface IntResultCallback {
    void onResult(int result);
}
