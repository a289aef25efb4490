package org.brilaria.inland.call.widget;

/**
 * Callback that carries a toggle's checked state.
 */
public interface ToggleListener {
    void onToggle(boolean checked);
}
