/*
 * Shows a permission guide over the current screen. launch waits 500 ms and then starts this
 * activity with the title as an extra, first through a PendingIntent and, only if send throws,
 * through a direct startActivity. onCreate reads the texts, the type and an icon from the extras,
 * builds a CallBrandGuideView placed at the bottom right of a container that fills the window,
 * starts the guide animation for that type, and schedules finish after 8 seconds. Tapping the
 * container or closing the guide finishes the page; pause, resume and destroy pause, resume and
 * stop the animation.
 */
package org.brilaria.inland.call;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import clean.PackageInfoHelper;

import com.ads.lib.R;

import org.brilaria.inland.call.widget.CallBrandGuideView;

/**
 * 品牌引导授权页
 *
 * 在触发设置页时，弹出引导框。
 *
 */
public class CallBrandPermissionGuideActivity extends Activity {

    // 页面模式
    public int type;
    // 引导文案标题
    public String title;
    // 引导文案的描述信息
    public String desc;
    // 引导内容
    public String content;
    // 自定义组件
    public CallBrandGuideView guideView;

    public String bottomClickTitle;
    public String bottomClickDesc;
    public String bottomSwitchTitle;
    public String bottomSwitchDesc;
    public int bottomSwitchIconRes;

    /**
     * Set once the guide view is built; onResume resumes the animation only after that.
     */
    public boolean guideAttached = false;

    /**
     * 启动引导页
     */
    public static void launch(final Context context, final String title) {

        // A null context returns without scheduling anything.
        if (context == null){
            return;
        }

        // The no-argument Handler binds to the calling thread's Looper, so launch has to be called
        // on a thread that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, CallBrandPermissionGuideActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                bundle.putString("title", title);
                intent.putExtras(bundle);

                // FLAG_UPDATE_CURRENT with the fixed RequestCodes.REQUEST_CODE means a matching
                // PendingIntent that already exists gets its extras replaced, so the newest title
                // is the one shown.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, RequestCodes.REQUEST_CODE,
                        intent, PendingIntent.FLAG_UPDATE_CURRENT);
                try {
                    pendingIntent.send();
                    // Returning after a successful send prevents a second start; the direct
                    // startActivity runs only when send throws.
                    return;
                } catch (Exception ignored) {

                }

                try  {
                    context.startActivity(intent);
                } catch (Exception ignored) {

                }
            }
        }, 500);
    }

    private void initGuideView() {
        this.guideView = new CallBrandGuideView(this, null, 0);

        guideView.setTitle(title);
        if (!TextUtils.isEmpty(desc)) {
            guideView.setDesc(desc);
        }
        if (!TextUtils.isEmpty(content)) {
            guideView.setContent(content);
        }
        // The bottom click title and its icon come from this app's label and icon, as returned by
        // PackageInfoHelper.
        guideView.setBottomClickTitle(PackageInfoHelper.getAppLabel(getApplicationContext(),
                getPackageName()));
        if (!TextUtils.isEmpty(bottomClickDesc)) {
            guideView.setBottomClickDesc(bottomClickDesc);
        }

        if (!TextUtils.isEmpty(bottomSwitchTitle)) {
            guideView.setBottomSwitchTitle(bottomSwitchTitle);
        }

        if (!TextUtils.isEmpty(bottomSwitchDesc)) {
            guideView.setBottomSwitchDesc(bottomSwitchDesc);
        }

        guideView.setBottomClickIconRes(PackageInfoHelper.getAppIcon(getApplicationContext(),
                getPackageName()));
        // -1 is the default readIntentExtras uses when the extra is missing; in that case the view
        // keeps its own icon.
        if (bottomSwitchIconRes != -1) {
            guideView.setBottomSwitchIconRes(bottomSwitchIconRes);
        }
        // Type comes from the "type" extra and is 0 when that extra is absent.
        guideView.startGuide(type);

        guideView.setIsActivity(true);
        guideView.setAnimPlayCount(1);

        guideView.setCallback(new CallBrandGuideView.Callback() {
            @Override
            public void onClose() {
                finish();
            }

            @Override
            public void onComplete() {
                // Activity 就不回调完成了
            }
        });

        guideAttached = true;

        FrameLayout container = new FrameLayout(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        // Margins in LayoutParams are in pixels, so the guide sits 50 px from the right and bottom
        // edges regardless of screen density.
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        params.rightMargin = 50;
        params.bottomMargin = 50;

        // A tap that reaches the container rather than the guide view closes the page.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        container.addView(guideView, params);
        setContentView(container);
    }

    /**
     * 8 秒后自动关闭页面
     */
    private void scheduleAutoFinish() {
        // The page finishes 8000 ms after onCreate unless it was already closed, for example
        // created at 0 s and closed at 8 s.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 8000);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        bottomClickTitle = intent.getStringExtra("bottom_click_title");
        bottomClickDesc = intent.getStringExtra("bottom_click_desc");
        bottomSwitchTitle = intent.getStringExtra("bottom_switch_title");
        bottomSwitchDesc = intent.getStringExtra("bottom_switch_desc");
        // -1 marks a missing icon; initGuideView checks for it before setting an icon.
        bottomSwitchIconRes = intent.getIntExtra("bottom_switch_icon", -1);

        title = intent.getStringExtra("title");
        desc = intent.getStringExtra("desc");
        content = intent.getStringExtra("content");
        type = intent.getIntExtra("type", 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        readIntentExtras();
        initGuideView();

        scheduleAutoFinish();

        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stopping the animation and clearing the reference makes the null checks in onPause and
        // onResume skip the view after destroy.
        if (guideView != null) {
            guideView.stopAnimation();
            guideView = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (guideView != null) {
            guideView.pauseAnimation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (guideAttached && guideView != null) {
            guideView.resumeAnimation();
        }
    }
}
