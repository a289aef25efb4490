/*
 * Shows the "my" page: total cleaned size, days since install, a header background that rotates
 * while the fragment is started, and rows that open customer service and settings. The figures are
 * read when the view is built and again each time the page becomes visible after that.
 */
package clean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.ads.floating.FloatingWindowManager;
import com.baselib.utils.AppInfoUtils;
import com.cleanerapp.filesgo.R;
import com.cleanerapp.filesgo.ui.setting.CustomerServiceActivity;
import com.cleanerapp.filesgo.ui.setting.SettingActivity;

public class MyFragment extends BaseFragment implements View.OnClickListener {

    public static final MyFragment newInstance() {
        return new MyFragment();
    }

    /**
     * Set in onAttach by casting the context, so the host must be an Activity. It supplies the
     * application context and starts the settings screen.
     */
    private Activity activity;
    private TextView sizeText;
    private TextView dayText;
    private View settingsRow;
    private RotateAnimation rotateAnim;
    /**
     * Keeps setUserVisibleHint, which can run before the view exists, from touching text views
     * that are not yet assigned.
     */
    private boolean created = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my, null);
        initViews(rootView);
        bindListeners();
        refreshInfo();
        created = true;
        return rootView;
    }

    private void initViews(View rootView) {
        sizeText = rootView.findViewById(R.id.tv_size);
        dayText = rootView.findViewById(R.id.tv_day);
        settingsRow = rootView.findViewById(R.id.rl_set);
        rootView.findViewById(R.id.rl_customer_service).setOnClickListener(this);
        // Turns a full circle around the view's centre every 2000 ms at constant speed, repeating
        // indefinitely. onFragmentStart starts it and onFragmentStop cancels it.
        rotateAnim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF
                ,0.5f
                , Animation.RELATIVE_TO_SELF,0.5f);
        rotateAnim.setInterpolator(new LinearInterpolator());
        rotateAnim.setDuration(2000);
        rotateAnim.setRepeatCount(Animation.INFINITE);
        rotateAnim.setFillAfter(true);
        rootView.findViewById(R.id.top_anim_bg).setAnimation(rotateAnim);
    }

    private void bindListeners() {
        settingsRow.setOnClickListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser && created) {
            refreshInfo();
        }
    }

    @Override
    protected void onFragmentResume() {
        super.onFragmentResume();
        // Hides the floating window that FuncFragment shows on its own resume.
        FloatingWindowManager.getInstance().hide();
    }

    private void refreshInfo() {
        // The first two returned strings are joined into one label.
        String[] info = AppInfoUtils.getTotalCleanedSize(activity.getApplicationContext());
        sizeText.setText(info[0] + info[1]);
        dayText.setText(getString(R.string.my_page_day_label, "" + AppInfoUtils.getInstallDays(activity.getApplicationContext())));
    }

    @Override
    protected void onFragmentStart() {
        super.onFragmentStart();
        rotateAnim.start();
    }

    @Override
    protected void onFragmentStop() {
        super.onFragmentStop();
        rotateAnim.cancel();
    }

    /**
     * Customer service opens through its static start helper; settings is started from the
     * activity kept since onAttach.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.rl_customer_service:
                EventReporter.logEvent("my_page", "customer_service", null);
                CustomerServiceActivity.start(getContext(), false);
                break;
            case R.id.rl_set:
                EventReporter.logEvent("AdvancedFeatures", "Settings", null);
                intent = new Intent(activity, SettingActivity.class);
                activity.startActivity(intent);
                break;
        }
    }
}
