/*
 * A FrameLayout that reports width changes. After each measure pass it compares the measured width
 * with the last one and, when it differs, calls every registered WidthListener with the new width.
 * lastWidth starts at -1 and a measured width is never negative, so the first measure pass always
 * notifies. Listeners are kept in a HashSet, so adding the same listener twice has no effect and
 * the call order is unspecified.
 */
package org.brilaria.inland.call;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashSet;
import java.util.Set;

public class WidthObservableFrameLayout extends FrameLayout {

    public Set<WidthListener> listeners = new HashSet<>();
    public int lastWidth = -1;

    public WidthObservableFrameLayout(@NonNull Context context) {
        super(context);
    }

    public WidthObservableFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WidthObservableFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WidthObservableFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs,
                                      int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void addListener(WidthListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();

        // lastWidth is updated only after all listeners have run, so a listener that reads it
        // during the callback still sees the old width.
        if (width != lastWidth) {
            for (WidthListener listener : listeners) {
                listener.onWidthChanged(width);
            }

            lastWidth = width;
        }
    }

    public interface WidthListener {
        void onWidthChanged(int width);
    }
}
