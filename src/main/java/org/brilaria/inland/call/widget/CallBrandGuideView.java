/*
 * Plays a looping hand-gesture tutorial over a click panel and a switch panel, and the guide type
 * picks one of three timelines. startGuide waits briefly, then builds the ObjectAnimators it needs
 * lazily into fields and composes them into one AnimatorSet. The animators and the set are built
 * once and reused by later calls. The hand animators drive side effects through their start
 * listeners: the tilt starts the text ripple, the forward slide checks the switch and the backward
 * slide unchecks it. An end listener replays the set until playCount runs out, then reports
 * Callback.onComplete; the close icon reports onClose.
 */
package org.brilaria.inland.call.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Locale;

import clean.AnimatorUtils;
import clean.LayoutMetrics;

import com.ads.lib.R;

public class CallBrandGuideView extends LinearLayout implements View.OnClickListener{

    public Context context;
    public Callback callback;
    public ImageView bottomClickIcon;
    public ImageView bottomSwitchIcon;
    public TextView bottomClickTitle;
    public TextView bottomClickDesc;
    public TextView bottomSwitchTitle;
    public TextView bottomSwitchDesc;
    public RelativeLayout clickPanel;
    public TextView contentText;
    public TextView descText;
    public ImageView handImage;
    public ImageView clickHandImage;
    public TextView titleText;
    /**
     * Set once the loop stops. When it is true, the end listener does not replay the set.
     */
    public boolean finished;
    public RelativeLayout switchPanel;
    public SwitchButton switchButton;
    public CallBrandGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CallBrandGuideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // These durations are in milliseconds and must be assigned before initViews, which reads
        // switchDuration when it configures the switch. startGuide halves them in activity mode.
        this.finished = false;
        this.cycleDuration = 1500;
        this.slideDuration = 1000;
        this.handDuration = 500;
        this.switchDuration = 1000;
        // switchDuration is read when the forward slide starts, not when this listener is built,
        // so the switch animates with the value current at that moment.
        this.checkOnStartListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (switchButton != null) {
                    switchButton.setAnimationDuration(switchDuration);
                    switchButton.setChecked(true);
                }
            }
        };
        // The switch is unchecked without animation, so it snaps back in step with the zero-length
        // hand reset.
        this.checkOffStartListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (switchButton != null) {
                    switchButton.setCheckedImmediately(false);
                }
            }
        };
        // One pass by default. After the first run the loop listener takes this to 0 and
        // completes.
        this.playCount = 1;
        initViews(context);
    }

    private void initViews(Context context) {
        // context is stored first because applyLocaleLines reads this field rather than its
        // parameter.
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.call_view_guide, this);
        this.titleText = findViewById(R.id.tv_title);
        this.descText = findViewById(R.id.tv_desc);
        this.contentText = findViewById(R.id.tv_content);
        applyLocaleLines(contentText);

        this.switchButton = view.findViewById(R.id.na_guide_switch_btn);
        this.switchButton.setTintColor(getResources().getColor(R.color.color_main));
        this.switchButton.setAnimationDuration(switchDuration);
        // The switch is not clickable, so it only moves through the guide's animator listeners and
        // never from a tap.
        this.switchButton.setClickable(false);
        this.handImage = view.findViewById(R.id.na_guide_hand_img);
        this.clickHandImage = view.findViewById(R.id.iv_click_guide_hand_img);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        this.clickPanel = findViewById(R.id.rl_guide_click);
        this.switchPanel = findViewById(R.id.rl_guide_switch);
        this.rippleText = findViewById(R.id.rt_text);
        this.rippleText.setRippleColor(Color.BLUE);
        // rippleOnce gives each startRipple a single pass instead of two.
        this.rippleText.setRippleOnce(true);

        bottomClickIcon = findViewById(R.id.click_iv_bottom_icon);
        bottomClickTitle = findViewById(R.id.tv_bottom_title);
        bottomClickDesc = findViewById(R.id.tv_bottom_desc);

        bottomSwitchIcon = findViewById(R.id.iv_bottom_switch_icon);
        bottomSwitchTitle = findViewById(R.id.tv_bottom_switch_title);
        bottomSwitchDesc = findViewById(R.id.tv_bottom_switch_desc);
    }

    private void applyLocaleLines(TextView contentText) {
        Locale locale = context.getResources().getConfiguration().locale;
        // Portuguese locales get at least six content lines. Other languages keep the layout's own
        // setting.
        if (locale.getLanguage().equals("pt")) {
            contentText.setMinLines(6);
        }
    }
    public boolean isActivity;
    public AnimatorSet animatorSet;
    public ObjectAnimator handSlideForward;
    public ObjectAnimator handSlideBackward;
    public int cycleDuration;
    public long handDuration;
    public int slideDistance;
    public long slideDuration;
    public long switchDuration;
    public RippledTextView rippleText;
    public AnimatorListenerAdapter checkOnStartListener;
    public AnimatorListenerAdapter checkOffStartListener;
    public ObjectAnimator switchPanelIn;
    public ObjectAnimator clickPanelIn;
    public ObjectAnimator clickPanelOut;
    public ObjectAnimator switchPanelOut;
    public ObjectAnimator handTilt;
    public ObjectAnimator handRise;
    public int playCount;

    public void setBottomClickTitle(String title) {
        this.bottomClickTitle.setText(title);
    }

    public void setBottomSwitchDesc(String desc) {
        if (bottomSwitchDesc == null) return;
        // Null or empty text hides the line with GONE, so it takes no space. Any other text is set
        // and shown. The other nullable setters below follow the same rule.
        if (TextUtils.isEmpty(desc)) {
            bottomSwitchDesc.setVisibility(GONE);
        }else {
            bottomSwitchDesc.setText(desc);
            bottomSwitchDesc.setVisibility(VISIBLE);
        }
    }

    public void setBottomSwitchTitle(String title) {
        if (bottomSwitchTitle== null) return;
        if (TextUtils.isEmpty(title)) {
            bottomSwitchTitle.setVisibility(GONE);
        }else {
            bottomSwitchTitle.setText(title);
            bottomSwitchTitle.setVisibility(VISIBLE);
        }
    }

    public void setBottomClickIconRes(Drawable drawable) {
        bottomClickIcon.setImageDrawable(drawable);
    }

    public void setBottomClickDesc(String desc) {
        if (bottomClickDesc == null) return;
        if (TextUtils.isEmpty(desc)) {
            bottomClickDesc.setVisibility(GONE);
        }else {
            bottomClickDesc.setText(desc);
            bottomClickDesc.setVisibility(VISIBLE);
        }
    }

    public void setBottomSwitchIconRes(int resId){
        if (bottomSwitchIcon == null)return;
        // -1 means no icon and hides the view. Any other value is applied as a background
        // resource.
        if (resId == -1){
            bottomSwitchIcon.setVisibility(GONE);
        }else {
            bottomSwitchIcon.setBackgroundResource(resId);
            bottomSwitchIcon.setVisibility(VISIBLE);
        }
    }


    /**
     * Mode 0 hides the switch panel and plays only the tap gesture.
     */
    private void showClickGuide() {
        if (this.switchPanel != null) {
            this.switchPanel.setVisibility(GONE);
        }
        if (this.clickPanel != null) {
            this.clickPanel.setVisibility(VISIBLE);
        }

        initHandAnimators();
        if (this.animatorSet == null) {
            this.animatorSet = new AnimatorSet();
            // handTilt waits for both the cycleDuration / 2 delay and the end of handRise. With
            // defaults, handRise runs from 0 to 500 ms and handTilt runs from 750 to 1250 ms.
            this.animatorSet.play(this.handTilt).after(this.cycleDuration / 2).after(this.handRise);
        }
    }

    /**
     * Mode 2, and any unknown type: the hand taps, both panels slide left, the hand drags the
     * switch on, then everything jumps back to its start.
     */
    private void showClickToSwitchSequence() {
        initHandAnimators();
        if(slideDistance <= 0){
            // slideDistance is computed only while it is unset and is shared with showSwitchPanel.
            // With no switch button it stays 0, and the hand does not move.
            slideDistance = switchButton != null ? LayoutMetrics.measureOffset(context,switchButton.getWidth()) : 0;
        }
        if (handSlideForward == null) {
            handSlideForward = AnimatorUtils.createFloatAnimator(this.handImage, View.TRANSLATION_X, 0, slideDistance);
            handSlideForward.setInterpolator(new AccelerateDecelerateInterpolator());
            handSlideForward.setDuration(this.switchDuration);
            handSlideForward.addListener(checkOnStartListener);
        }
        if (handSlideBackward == null) {
            handSlideBackward = AnimatorUtils.createFloatAnimator(this.handImage, View.TRANSLATION_X, slideDistance, 0);
            handSlideBackward.setDuration(0);
            handSlideBackward.addListener(checkOffStartListener);
        }
        if (this.clickPanelOut == null) {
            // Panel offsets use clickPanel's width at the time the animator is built. getWidth()
            // is 0 until layout has run, and the value stays fixed in the cached animator.
            this.clickPanelOut = AnimatorUtils.createFloatAnimator(this.clickPanel, View.TRANSLATION_X, 0, -this.clickPanel.getWidth());
            this.clickPanelOut.setDuration(this.slideDuration);
        }

        if (switchPanelIn == null) {
            switchPanelIn = AnimatorUtils.createFloatAnimator(switchPanel, View.TRANSLATION_X, -clickPanel.getWidth(), 0);
            // Zero-length "in" animators snap a panel from the left offset back to 0. Together
            // with clickPanelIn, this undoes both slides at the end of a pass.
            switchPanelIn.setDuration(0);
        }

        if (clickPanelIn == null) {
            clickPanelIn = AnimatorUtils.createFloatAnimator(clickPanel, View.TRANSLATION_X, -clickPanel.getWidth(), 0);
            clickPanelIn.setDuration(0);
        }

        if (switchPanelOut == null) {
            switchPanelOut = AnimatorUtils.createFloatAnimator(switchPanel, View.TRANSLATION_X, 0, -clickPanel.getWidth());
            switchPanelOut.setDuration(slideDuration);
        }

        if (this.animatorSet == null) {
            this.animatorSet = new AnimatorSet();
            this.animatorSet.play(this.handTilt).after(this.cycleDuration / 2).after(this.handRise);
            // Each after(long) adds a delay that starts with the set. With cycleDuration 1500,
            // handTilt ends at 1250 ms, but the 1500 ms delay holds the panel slide to 1500–2500
            // ms. handSlideForward then runs from 2500 to 3500 ms and turns the switch on. The
            // reset group waits for a 3750 ms delay (2 × 1500 + 750) and fires at 3750 ms, so one
            // pass lasts about 3.75 s.
            this.animatorSet.play(clickPanelOut).with(switchPanelOut).after(this.cycleDuration).after(handTilt);
            this.animatorSet.play(this.handSlideForward).after(cycleDuration).after(clickPanelOut);
            animatorSet.play(clickPanelIn).with(switchPanelIn).with(this.handSlideBackward).after((2 * cycleDuration) + (cycleDuration / 2)).after(this.handSlideForward);
        }
    }

    private void initHandAnimators() {
        if (this.handRise == null) {
            // handRise moves the tapping hand up 50 px to rest, and handTilt tips it 30 degrees
            // about the X axis. Only null animators are built, so both tapping modes share them.
            this.handRise = AnimatorUtils.createFloatAnimator(this.clickHandImage, View.TRANSLATION_Y, 50, 0);
            this.handRise.setDuration(this.handDuration);
        }
        if (this.handTilt == null) {
            this.handTilt = AnimatorUtils.createFloatAnimator(this.clickHandImage, View.ROTATION_X, 0, 30);
            this.handTilt.setDuration(this.handDuration);
            this.handTilt.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The text ripple begins as the hand tilts, which is the tap moment.
                    rippleText.startRipple();
                }
            });
        }
    }

    /**
     * Mode 1 shows only the switch panel. The hand slides the switch on over switchDuration and
     * holds for cycleDuration / 2, the backward slide's start delay. It then snaps back and
     * unchecks. With defaults, the slide runs from 0 to 1000 ms and the reset comes at 1750 ms.
     */
    private void showSwitchPanel() {
        if (clickPanel != null) {
            clickPanel.setVisibility(GONE);
        }

        if (switchPanel != null) {
            switchPanel.setVisibility(VISIBLE);
        }
        if(slideDistance <= 0){
            slideDistance = switchButton != null ? LayoutMetrics.measureOffset(context,switchButton.getWidth()) : 0;
        }
        if (handSlideForward == null) {
            handSlideForward = AnimatorUtils.createFloatAnimator(this.handImage, View.TRANSLATION_X, 0, slideDistance);
            handSlideForward.setInterpolator(new AccelerateDecelerateInterpolator());
            handSlideForward.setDuration(this.switchDuration);
            handSlideForward.addListener(checkOnStartListener);
        }
        if (handSlideBackward == null) {
            handSlideBackward = AnimatorUtils.createFloatAnimator(this.handImage, View.TRANSLATION_X, slideDistance, 0);
            handSlideBackward.setDuration(0);
            handSlideBackward.addListener(checkOffStartListener);
            handSlideBackward.setStartDelay(cycleDuration / 2);
        }
        if (this.animatorSet == null) {
            this.animatorSet = new AnimatorSet();
            this.animatorSet.playSequentially(this.handSlideForward, this.handSlideBackward);
        }
    }

    /**
     * The listener gets its end event after each pass. For example, setAnimPlayCount(3) leaves 2,
     * 1 and then 0, which gives restart, restart, complete. callback.onComplete is called without
     * a null check, so setCallback must run before the last pass ends.
     */
    private void attachLoopListener() {
        if (this.animatorSet == null) {
            return;
        }
        this.animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                playCount--;
                if (playCount <= 0  || finished == true) {
                    finished = true;
                    callback.onComplete();
                    return;
                }
                finished = false;
                if (animatorSet != null) {
                    animatorSet.start();
                }
            }
        });
    }

    public void setContent(String content) {
        if (this.contentText == null) return;
        if (TextUtils.isEmpty(content)) {
            contentText.setVisibility(GONE);
        }else {
            contentText.setText(content);
            contentText.setVisibility(VISIBLE);
        }
    }

    public void setTitle(String title) {
        if (this.titleText == null) return;
        if (TextUtils.isEmpty(title)) {
            this.titleText.setVisibility(GONE);
        } else {
            this.titleText.setText(title);
            this.titleText.setVisibility(VISIBLE);
        }
    }

    public void setIsActivity(boolean isActivity) {
        this.isActivity = isActivity;
    }

    public void setDesc(String desc) {
        if (this.descText == null) return;
        if (TextUtils.isEmpty(desc)) {
            descText.setVisibility(GONE);
        }else {
            descText.setText(desc);
            descText.setVisibility(VISIBLE);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void stopAnimation() {
        if (this.animatorSet != null) {
            // Listeners go first, so the cancel's end event does not restart the set.
            this.animatorSet.removeAllListeners();
            this.animatorSet.cancel();
        }
    }

    public void resumeAnimation() {
        if (this.animatorSet == null) {
            return;
        }
        // This only has an effect on a set that pauseAnimation paused.
        this.animatorSet.resume();
    }

    public void startGuide(final int guideType) {
        // isActivity must be set before this call. The halved values, 750/500/250/500 in place of
        // 1500/1000/500/1000, only reach animators that are not yet built, because durations are
        // read at build time.
        if (this.isActivity) {
            this.cycleDuration = 750;
            this.slideDuration = 500;
            this.handDuration = 250;
            this.switchDuration = 500;
        }
        // new Handler() binds to the calling thread's Looper, so startGuide needs a thread that
        // has one. The 100 ms delay gives layout a chance to run before widths are read.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                switch (guideType) {
                    case 0:
                        showClickGuide();
                        break;
                    case 1:
                        showSwitchPanel();
                        break;
                    case 2:
                        showClickToSwitchSequence();
                        break;
                    default:
                        showClickToSwitchSequence();
                        break;
                }
                if (animatorSet == null) {
                    return;
                }
                attachLoopListener();
                // If the set already exists from an earlier call, the chosen mode only fills in
                // missing animators. The existing timeline then replays, whatever guideType is
                // now.
                animatorSet.start();
            }
        }, 100);
    }

    public void pauseAnimation() {
        if (this.animatorSet == null) {
            return;
        }
        this.animatorSet.pause();
    }

    @Override
    public void onClick(View v) {
        // Only the close icon is given this listener. Without a callback, the tap does nothing.
        if (v.getId() == R.id.iv_close && callback != null) {
            callback.onClose();
        }
    }

    public interface Callback {
        void onClose();
        void onComplete();
    }

    public void setAnimPlayCount(int count) {
        // The loop listener reads and decrements this count, so set it before startGuide or at
        // least before the current pass ends.
        this.playCount = count;
    }

}
