package org.brilaria.inland.call;

import java.util.List;

public interface CallListCallback {
    void onResult(List<CallRecord> list);
}
