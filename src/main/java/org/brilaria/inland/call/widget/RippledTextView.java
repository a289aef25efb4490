/*
 * Draws an expanding, fading circle over a TextView's text. startRipple only sets a flag and
 * invalidates. onDraw builds the ValueAnimator and Paint the first time they are needed, draws one
 * frame from the animator's current value and invalidates again. Drawing therefore repeats every
 * frame until the animator's end or cancel clears the flag.
 */
package org.brilaria.inland.call.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

public class RippledTextView extends TextView {

    public Animator.AnimatorListener animationListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            rippling = false;
            // Dropping the animator lets the next startRipple build a fresh one with the current
            // duration, delay and repeat settings.
            rippleAnimator = null;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            rippling = false;
            rippleAnimator = null;
        }
    };
    public ValueAnimator rippleAnimator = null;
    public boolean rippling = false;
    /**
     * onDraw overwrites the alpha every frame, so only the RGB part of this colour has any effect.
     */
    public int rippleColor = 0xFFFFFF;
    public boolean autoStart = false;
    /**
     * This is static, so every instance shares it. It is read only when an animator is built.
     */
    public static long rippleDuration = 1000;
    public boolean rippleOnce = false;
    public Paint ripplePaint = null;
    /**
     * Milliseconds before the circle starts growing. A change applies to the next animator built.
     */
    public long startDelay = 500;

    public RippledTextView(Context context) {
        super(context);
    }

    public RippledTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RippledTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void startRipple() {
        rippling = true;
        invalidate();
    }

    public void setAnimator(boolean autoStart) {
        this.autoStart = autoStart;
        if (autoStart) {
            startRipple();
        }
    }

    public void setDelayTime(long delayTime) {
        startDelay = delayTime;
    }

    public void setRippleColor(int rippleColor) {
        this.rippleColor = rippleColor;
        if (ripplePaint != null) {
            ripplePaint.setColor(rippleColor);
        }
    }

    public void setRippleOnce(boolean once) {
        this.rippleOnce = once;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (rippling) {
            if (rippleAnimator == null) {
                rippleAnimator = ValueAnimator.ofFloat(0f, 1f);
                rippleAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                rippleAnimator.setDuration(rippleDuration);
                if (!rippleOnce) {
                    // Without rippleOnce, a repeat count of 1 plays the ripple twice.
                    rippleAnimator.setRepeatCount(1);
                }
                rippleAnimator.setStartDelay(this.startDelay);
                rippleAnimator.setRepeatMode(ValueAnimator.RESTART);
                rippleAnimator.addListener(this.animationListener);
                rippleAnimator.start();
            }
            if (ripplePaint == null) {
                ripplePaint = new Paint();
                ripplePaint.setColor(this.rippleColor);
                ripplePaint.setAntiAlias(true);
                ripplePaint.setStyle(Paint.Style.FILL);
            }

            float value = (Float) rippleAnimator.getAnimatedValue();
            // For example, a value of 0.5 gives alpha 63 and a radius of 0.3 × width. At 1 the
            // radius reaches 0.6 × width and the alpha reaches 0, so the circle fades out as it
            // grows past the view's half-width.
            ripplePaint.setAlpha((int) ((1.0f - value) * 0.5f * 255.0f));
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, (getWidth() / 2) * value * 1.2f, ripplePaint);
            // This requests the next frame, which keeps the ripple animating for as long as
            // rippling stays true.
            invalidate();
        }
    }
}
