/*
 * Lets a boolean result callback be written as a toggle handler, because onResult forwards its
 * value to onToggle.
 */
package org.brilaria.inland.call.widget;

import org.brilaria.inland.call.BooleanResultCallback;

public interface ToggleListener extends BooleanResultCallback {
    void onToggle(boolean checked);

    default void onResult(boolean result) {
        onToggle(result);
    }
}
