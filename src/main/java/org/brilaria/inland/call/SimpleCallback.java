package org.brilaria.inland.call;

public interface SimpleCallback {
    void onComplete();
}
