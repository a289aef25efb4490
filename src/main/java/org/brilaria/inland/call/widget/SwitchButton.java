/*
 * A CompoundButton drawn by hand. progress runs from 0 (thumb left) to 1 (thumb right); setChecked
 * animates it toward the new state with a ValueAnimator, and onDraw reads it on every frame.
 * setCheckedImmediately jumps straight to the end value. The default size is 46 by 26 dp.
 */
package org.brilaria.inland.call.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/** Switch drawn as a rounded track with a round thumb that slides to the checked side. */
public class SwitchButton extends CompoundButton {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int tintColor = 0xFF2F7BFF;
    private ColorStateList thumbColor = ColorStateList.valueOf(Color.WHITE);
    /**
     * Milliseconds. A change applies to the next animation, not to one already running.
     */
    private long animationDuration = 250;
    /**
     * The thumb position from 0 to 1. It can rest between the ends when an animation is cancelled,
     * and the next animation starts from there.
     */
    private float progress;
    private ValueAnimator animator;

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clickable so that a tap reaches CompoundButton's click handling, which toggles the
        // checked state.
        setClickable(true);
    }

    public void setTintColor(int color) {
        tintColor = color;
        invalidate();
    }

    public void setThumbColor(ColorStateList color) {
        thumbColor = color;
        invalidate();
    }

    public void setAnimationDuration(long duration) {
        animationDuration = duration;
    }

    public void setCheckedImmediately(boolean checked) {
        setChecked(checked);
        // setChecked has just started an animation if the state changed. Cancelling it stops its
        // update listener from pulling progress away from the end value set next.
        if (animator != null) animator.cancel();
        progress = checked ? 1 : 0;
        invalidate();
    }

    @Override
    public void setChecked(boolean checked) {
        // Taken before super.setChecked, which updates isChecked().
        boolean changed = checked != isChecked();
        super.setChecked(checked);
        // When the state is unchanged, a running animation is left alone.
        if (!changed) return;
        if (animator != null) animator.cancel();
        // Starting from the current progress, not from 0 or 1, lets a toggle during an animation
        // reverse from where the thumb is.
        animator = ValueAnimator.ofFloat(progress, checked ? 1 : 0).setDuration(animationDuration);
        animator.addUpdateListener(a -> { progress = (float) a.getAnimatedValue(); invalidate(); });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        // resolveSize keeps 46x26 dp unless the parent's spec limits or fixes the size; at density
        // 2 that is 92x52 px.
        setMeasuredDimension(resolveSize((int) (46 * d), widthMeasureSpec), resolveSize((int) (26 * d), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the height, so both ends of the track are semicircles.
        float h = getHeight(), r = h / 2;
        // The track color switches at once when checked changes, while the thumb still slides.
        paint.setColor(isChecked() ? tintColor : 0xFFD5D5D5);
        canvas.drawRoundRect(0, 0, getWidth(), h, r, r, paint);
        // The thumb color follows the view's drawable state and falls back to white.
        paint.setColor(thumbColor.getColorForState(getDrawableState(), Color.WHITE));
        // The thumb center moves from r to width minus r: with width 92, height 52 and progress
        // 0.5 it sits at 26 + 0.5 * 40 = 46. Its radius is 3 px smaller than the track's, so a rim
        // of track shows around it.
        canvas.drawCircle(r + progress * (getWidth() - h), r, r - 3, paint);
    }
}
