// Stand-in for the SSP library's CircularRingView: a progress ring view holding its progress and maximum.
package org.lorvaria.ssplib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class CircularRingView extends View {
    private int progress, maxProgress;

    public CircularRingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress, boolean animate) {
        this.progress = progress;
        invalidate();
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public int getProgress() {
        return progress;
    }

    public int getMaxProgress() {
        return maxProgress;
    }
}
