/*
 * Shows an after-call screen for the record held by CallInfoHolder. The screen shows the contact
 * name or number and the call time, and offers dial back, add contact, block or unblock, and block
 * settings. onCreate binds the views and the record, asks CallInterceptManager for the block state
 * in the background, and requests a native ad that grows into view once it loads. mIsBlocked is
 * shared by the block check, the dialog title, the intercept label and the blacklist callbacks.
 * Timestamps from start, ad load and ad impression feed the durations sent on ad clicks and in
 * onStop.
 */
package org.brilaria.inland.call;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import clean.CallBlockSettings;
import clean.CallLogTime;
import clean.PackageInfoHelper;

import com.ads.lib.R;
import com.apusapps.cnlibs.ads.AdStatistics;
import com.apusapps.cnlibs.ads.NativeAd;
import com.apusapps.cnlibs.ads.NativeAdEventListener;
import com.apusapps.cnlibs.ads.NativeAdListener;

import org.brilaria.inland.call.widget.ToggleListener;

public class CallAssistantActivity extends Activity implements View.OnClickListener {
    public Context mAppContext;

    public ImageView mAppIcon;
    public ImageView mSetting;
    public ImageView mClose;
    public ImageView mContactImg;
    public TextView mNameNumber;
    public TextView mCallTime;
    public ViewGroup mDialLayout;
    public ViewGroup mAddContactLayout;
    public ViewGroup mInterceptLayout;
    public ViewGroup mAdContainer;
    public TextView mInterceptText;
    /**
     * Stays false until checkBlocked's callback arrives. A tap on intercept before that builds the
     * add-to-blacklist dialog.
     */
    public boolean mIsBlocked;
    /**
     * Wall-clock millis, reset on every onStart, so each visible period is reported on its own.
     */
    public long mStartTime = 0;
    /**
     * Zero means no ad impression has been recorded yet, and onStop then skips the ad report.
     */
    public long mAdShowedTime = 0;
    public long mAdLoadedTime = 0;
    /**
     * Non-null only after an ad has loaded. onDestroy uses it both to destroy the ad and as the
     * loaded flag it reports.
     */
    public NativeAd mNativeAd;

    /**
     * Must run after setContentView, because every lookup goes through findViewById. All five
     * clickable views share this activity's onClick, which branches on the view id.
     */
    private void initViews() {
        mAppIcon = findViewById(R.id.app_icon);
        mSetting = findViewById(R.id.call_setting);
        mClose = findViewById(R.id.call_close);
        mContactImg = findViewById(R.id.call_contact_image);
        mNameNumber = findViewById(R.id.call_contact_name_or_number);
        mCallTime = findViewById(R.id.call_time);
        mDialLayout = findViewById(R.id.call_dial_layout);
        mAddContactLayout = findViewById(R.id.call_add_contact_layout);
        mInterceptLayout = findViewById(R.id.call_intercept_layout);
        mAdContainer = findViewById(R.id.adContainer);
        mInterceptText = findViewById(R.id.tv_call_intercept);
        mSetting.setOnClickListener(this);
        mClose.setOnClickListener(this);
        mDialLayout.setOnClickListener(this);
        mAddContactLayout.setOnClickListener(this);
        mInterceptLayout.setOnClickListener(this);
    }

    /**
     * Sends a PendingIntent first and falls back to startActivity if send throws. The fallback
     * needs FLAG_ACTIVITY_NEW_TASK because the context may not be an Activity, and a second
     * failure is swallowed. The same PendingIntent (request code 11111, FLAG_UPDATE_CURRENT) is
     * passed to the notification whether or not either launch worked, so tapping it opens the page
     * again.
     */
    public static void launch(Context context) {
        int good = 0;
        Intent intent = new Intent(context, CallAssistantActivity.class);
        PendingIntent pi = PendingIntent.getActivity(context, 11111, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        try {
            pi.send();
            good = 1;
        } catch (Exception e) {
            // 捕获异常，则意味着pi.send()失败，后续走startActivity
        }
        if (good == 0) {
            // 针对直接调用发送失败的情况，直接通过启动的形式调用
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
            }
        }
        CallNotificationHelper.showAdNotification(context, "call_assistant_main", 10102, "MAIN_TAG", pi);
    }


    /**
     * Plays alpha, scaleX and scaleY together from 0 to 1 over 1000 ms. No pivot is set, so the
     * view scales about its current pivot, which is the centre by default.
     */
    private void animateViewIn(ViewGroup view) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0f, 1f);
        AnimatorSet set = new AnimatorSet();
        set.play(alpha).with(scaleX).with(scaleY);
        set.setDuration(1000);
        set.start();
    }

    /**
     * An empty phone number shows the unknown-contact title. A known contact shows its display
     * name instead of the number and hides add-contact. The block state is then read
     * asynchronously by checkBlocked.
     */
    private void bindContact() {
        mAppIcon.setImageDrawable(PackageInfoHelper.getAppIcon(mAppContext, getPackageName()));
        // Without an avatar the image from the layout stays in place. With one, the bitmap is
        // wrapped in a circular drawable.
        if (CallInfoHolder.getInstance().getCurrentRecord().getAvatar() != null) {
            mContactImg.setImageDrawable(new CircleBitmapDrawable(CallInfoHolder.getInstance().getCurrentRecord().getAvatar()));
        }

        // A timestamp of 0 is treated as unknown, and the time row is removed instead of showing a
        // formatted zero.
        if (CallInfoHolder.getInstance().getCurrentRecord().getTimestamp() != 0) {
            mCallTime.setText(CallLogTime.formatTime(CallInfoHolder.getInstance().getCurrentRecord().getTimestamp()));
        } else {
            mCallTime.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(CallInfoHolder.getInstance().getCurrentRecord().getPhoneNumber())) {
            mNameNumber.setText(getResources().getString(R.string.call_unknown_contact_name_tile));
        } else {
            if (CallInfoHolder.getInstance().getCurrentRecord().isKnownContact()) {
                mNameNumber.setText(CallInfoHolder.getInstance().getCurrentRecord().getDisplayName());
                mAddContactLayout.setVisibility(View.GONE);
            } else {
                mNameNumber.setText(CallInfoHolder.getInstance().getCurrentRecord().getPhoneNumber());
            }
        }
        // The intercept label is only set once this asynchronous check calls back. Until then it
        // keeps the layout's text.
        checkBlocked();
    }

    /**
     * Static pass-through so the ad listener can run animateViewIn on the given activity.
     */
    public static void animateGroupIn(CallAssistantActivity callAssistantActivity, ViewGroup viewGroup) {
        callAssistantActivity.animateViewIn(viewGroup);
    }

    /**
     * Keeps the ad image at a fixed 178:100 ratio by resizing it whenever the big card's width
     * changes, then requests an ad. If the ad fails to load nothing happens, and the container
     * keeps its layout visibility.
     */
    private void initAds() {
        final View nativeImage = findViewById(R.id.iv_native_image);
        //监听这个View宽度的变化，同时把宽高比写死，获取多大的图片。
        WidthObservableFrameLayout bigCard = findViewById(R.id.layout_big_card);
        bigCard.addListener(new WidthObservableFrameLayout.WidthListener() {
            @Override
            public void onWidthChanged(int width) {
                // 宽高比为178:100
                int height = (int) (width * 100.0 / 178.0);
                ViewGroup.LayoutParams lp = nativeImage.getLayoutParams();
                lp.height = height;
                // The new height is set on the existing LayoutParams object. requestLayout is
                // posted to the view's queue so the change applies on a later pass instead of
                // inside the width callback.
                nativeImage.post(new Runnable() {
                    @Override
                    public void run() {
                        nativeImage.requestLayout();
                    }
                });
            }
        });
        CallAdManager.getInstance(mAppContext).requestAd(new NativeAdListener() {
            @Override
            public void onAdLoaded(NativeAd ad, boolean cached) {
                animateGroupIn(CallAssistantActivity.this, mAdContainer);
                mAdContainer.setVisibility(View.VISIBLE);
                // Storing the ad here is what later marks the page as having loaded an ad in
                // onDestroy.
                mNativeAd = ad;
                ad.viewBinder()
                        .container(mAdContainer)
                        .titleId(R.id.textview_title)
                        .descriptionId(R.id.tv_native_ad_desc)
                        .imageId(R.id.iv_native_image)
                        .iconId(R.id.iv_native_icon)
                        .callToActionId(R.id.btn_native_creative)
                        .adChoiceId(R.id.adChoice)
                        .bind();
                ad.setEventListener(new NativeAdEventListener() {
                    @Override
                    public void onAdClosed(NativeAd nativeAd) {

                    }

                    @Override
                    public void onAdImpression(NativeAd nativeAd) {
                        // Start of the ad-visible interval, used by the click report and onStop.
                        mAdShowedTime = System.currentTimeMillis();
                    }

                    @Override
                    public void onAdClicked(NativeAd nativeAd) {
                        long now = System.currentTimeMillis();
                        // Sends the time from impression to click in millis.
                        new EventTracker.EventPresets()
                                .adClick(now - mAdShowedTime)
                                .send();
                    }
                });
                // This is set when the ad loads, so onStop reports the time from load to
                // impression.
                mAdLoadedTime = System.currentTimeMillis();
            }

            @Override
            public void onAdFailed(String message) {

            }
        });
        // Cleared right after the request, so onStop only reports ad timing once a new impression
        // sets it.
        mAdShowedTime = 0;
    }

    /**
     * Any failure to open the settings screen is swallowed; onClick still logs and finishes.
     */
    private void openBlockSettings() {
        try {
            CallBlockSettingsActivity.start(CallAssistantActivity.this);
        } catch (Exception e) {
        }
    }

    /**
     * The title depends on mIsBlocked. Cancel logs "cancel" and finishes at once. Confirm removes
     * or adds the number based on mIsBlocked at the moment of the tap, and the finish for that
     * path happens inside the blacklist callback.
     */
    private void showBlockDialog() {
        new AlertDialog.Builder(this)
                .setTitle(getDialogTitle())
                .setNegativeButton(R.string.dialog_delete_black_negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        new EventTracker.EventPresets().assistantPageBlockClick("cancel").send();
                        finish();
                    }
                })
                .setPositiveButton(R.string.dialog_delete_black_positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (mIsBlocked) {
                            removeBlacklistNumber();
                            // Result code "0" marks an unblock from this page and "1" a block.
                            new EventTracker()
                                    .withTriggerAction("call_assistant_page_block_click")
                                    .withResultCode("0")
                                    .send();
                        } else {
                            addBlacklistNumber();
                            new EventTracker()
                                    .withTriggerAction("call_assistant_page_block_click")
                                    .withResultCode("1")
                                    .send();
                        }
                    }
                })
                .show();
    }

    /**
     * A true result clears mIsBlocked and notifies CallManager. Either result shows a toast
     * through the application context and then finishes the page.
     */
    private void removeBlacklistNumber() {
        String number = CallInfoHolder.getInstance().getCurrentRecord().getPhoneNumber();
        CallBlockSettings.removeFromBlacklist(mAppContext, number, new BooleanResultCallback() {
            @Override
            public void onResult(boolean result) {
                String toastStr;
                if (result) {
                    toastStr = getString(R.string.call_assistant_remove_black_toast_success);
                    mIsBlocked = false;
                    CallManager.getInstance().notifyChange();
                } else {
                    toastStr = getString(R.string.call_assistant_remove_black_toast_fail);
                }
                Toast.makeText(getContext(CallAssistantActivity.this), toastStr, Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    private void addBlacklistNumber() {
        String number = CallInfoHolder.getInstance().getCurrentRecord().getPhoneNumber();
        // Result 0 means added: it sets mIsBlocked and notifies CallManager. Result 1 shows the
        // repeat message. Any other value shows the failure message, and only result 0 changes
        // state. The page finishes in every case.
        CallBlockSettings.addToBlacklist(mAppContext, number, new IntResultCallback() {
            @Override
            public void onResult(int result) {
                String toastStr;
                if (result == 0) {
                    toastStr = getString(R.string.call_assistant_add_black_toast_success);
                    CallManager.getInstance().notifyChange();
                    mIsBlocked = true;
                } else if (result == 1) {
                    toastStr = getString(R.string.call_assistant_add_black_toast_repeat);
                } else {
                    toastStr = getString(R.string.call_assistant_add_black_toast_fail);
                }
                Toast.makeText(getContext(CallAssistantActivity.this), toastStr, Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    /**
     * Returns the application context stored in onCreate, so it is null before onCreate runs.
     */
    public static Context getContext(CallAssistantActivity callAssistantActivity) {
        return callAssistantActivity.mAppContext;
    }

    /**
     * Opens the system insert-contact screen with the number prefilled as a raw contact. An empty
     * number is passed through unchecked, and a missing handler is swallowed.
     */
    private void addContact() {
        Intent i = new Intent(Intent.ACTION_INSERT);
        i.putExtra(ContactsContract.Intents.Insert.PHONE, CallInfoHolder.getInstance().getCurrentRecord().getPhoneNumber());
        i.setType(ContactsContract.RawContacts.CONTENT_TYPE);
        try {
            startActivity(i);
        } catch (Exception e) {
        }
    }

    private void dialNumber() {
        String number = CallInfoHolder.getInstance().getCurrentRecord().getPhoneNumber();
        // A null or empty number shows a toast and launches nothing, yet onClick still logs the
        // callback event and finishes.
        if (TextUtils.isEmpty(number)) {
            Toast.makeText(mAppContext, "当前号码是空号,请确认后再拨", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        // ACTION_DIAL with a tel: URI opens the dialer with the number filled in but does not
        // place the call.
        intent.setAction(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + number);
        intent.setData(data);
        try {
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    private void checkBlocked() {
        String number = CallInfoHolder.getInstance().getCurrentRecord().getPhoneNumber();
        // The callback writes mIsBlocked and then refreshes the label, so the label always matches
        // the flag it last received.
        CallInterceptManager.getInstance(mAppContext).isBlacklistedAsync(number, new ToggleListener() {
            @Override
            public void onToggle(boolean toggleOn) {
                mIsBlocked = toggleOn;
                refreshInterceptText(CallAssistantActivity.this);
            }
        });
    }

    /**
     * Static pass-through used from the anonymous ToggleListener.
     */
    public static void refreshInterceptText(CallAssistantActivity callAssistantActivity) {
        callAssistantActivity.updateInterceptText();
    }

    private void updateInterceptText() {
        String interceptText;
        // When the number is blocked the label offers cancel, otherwise it offers to intercept.
        if (mIsBlocked) {
            interceptText = getString(R.string.call_intercept_cancel);
        } else {
            interceptText = getString(R.string.call_intercept);
        }
        mInterceptText.setText(interceptText);
    }

    private String getDialogTitle() {
        return mIsBlocked ? getString(R.string.dialog_remove_black_title) : getString(R.string.dialog_add_black_title);
    }

    /**
     * Every branch except intercept starts its action, sends its event and finishes at once.
     * Intercept only opens the dialog, whose buttons decide when the page finishes.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.call_setting) {
            openBlockSettings();
            new EventTracker().withTriggerAction("call_assistant_page_setting_click").send();
            finish();
        } else if (id == R.id.call_close) {
            new EventTracker().withTriggerAction("call_assistant_page_close_click").send();
            finish();
        } else if (id == R.id.call_dial_layout) {
            dialNumber();
            new EventTracker().withTriggerAction("call_assistant_page_callback_click").send();
            finish();
        } else if (id == R.id.call_add_contact_layout) {
            addContact();
            new EventTracker().withTriggerAction("call_assistant_page_contact_click").send();
            finish();
        } else if (id == R.id.call_intercept_layout) {
            showBlockDialog();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come first for initViews. mAppContext must be set before bindContact
        // and initAds, which pass it to helpers.
        setContentView(R.layout.call_activit_assistant_main);
        mAppContext = getApplicationContext();
        initViews();
        bindContact();
        initAds();
        new AdStatistics.Event("call_assistant", "call_assistant_ads").pageShow().report();
        // Replaces the default enter transition with a slide from the right.
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The ad is destroyed before the manager is released. mNativeAd is not cleared, so
        // hasLoadAd still reports whether an ad loaded.
        if (mNativeAd != null) {
            mNativeAd.destroy("page_leave");
        }
        CallAdManager.getInstance(mAppContext).release();
        boolean hasLoadAd = mNativeAd != null;
        new AdStatistics.Event("call_assistant", "call_assistant_ads")
                .pageLeave(hasLoadAd, null)
                .report();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Record when the page becomes visible; onStop reports how long it was shown.
        mStartTime = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Reports how long this visible period lasted.
        new EventTracker.EventPresets()
                .assistantPageImpress(System.currentTimeMillis() - mStartTime)
                .send();

        // Only sent after an impression, as load-to-impression and impression-to-stop. Loaded at
        // 1000, shown at 1500 and stopped at 4500 gives 500 and 3000. mAdShowedTime is not cleared
        // here, so a later stop measures from the same impression again.
        if (mAdShowedTime != 0) {
            new EventTracker.EventPresets()
                    .adImpress(mAdShowedTime - mAdLoadedTime, System.currentTimeMillis() - mAdShowedTime)
                    .send();
        }
    }
}
