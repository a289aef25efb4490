/*
 * Provides a title bar with a back button and a right-hand button that carries an icon and a
 * badge, inflated from a shared layout. Construction inflates the layout, binds the child views
 * and colours the badge from CallAssistantManager.themeConfig. It then routes taps on both buttons
 * through one onClick, which forwards them to listeners supplied by the caller.
 */
package org.brilaria.inland.call.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clean.ContactRecord;

import com.ads.lib.R;

import org.brilaria.inland.call.CallAssistantManager;
import com.cleanerapp.filesgo.utils.DensityUtils;

public class NavBar extends FrameLayout implements View.OnClickListener {
    public RelativeLayout backButton;
    public View.OnClickListener backClickListener;
    public TextView badgeText;
    public Context context;
    public View.OnClickListener rightClickListener;
    public ImageView rightIcon;
    public RelativeLayout rightButton;
    public TextView titleText;

    public NavBar(Context context) {
        this(context, null, 0);
    }

    public NavBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // With attachToRoot true, the layout's views are added under this FrameLayout and the
        // returned view is this bar itself.
        View view = LayoutInflater.from(context).inflate(R.layout.common_navbar, this, true);
        bindViews(view);
        setClickListeners();
    }

    private void applyThemeStyle(){
        // themeConfig.title is read as the badge colour only once, at construction, so later theme
        // changes do not restyle an existing bar. A colour that cannot be parsed keeps the
        // layout's badge background.
        ContactRecord contactRecord = CallAssistantManager.themeConfig;
        if (contactRecord == null || TextUtils.isEmpty(contactRecord.title))return;
        try {
            String color = contactRecord.title;
            GradientDrawable bgDrawable = new GradientDrawable();
            bgDrawable.setColor(Color.parseColor(color));
            bgDrawable.setCornerRadius(DensityUtils.dpToPx(context,6.0F));
            badgeText.setBackground(bgDrawable);
        }catch (Exception ignored){
        }
    }

    private void bindViews(View view) {
        backButton = view.findViewById(R.id.rl_back);
        titleText = view.findViewById(R.id.tv_title);
        rightButton = view.findViewById(R.id.rl_right);
        badgeText = view.findViewById(R.id.tv_badge);
        rightIcon = view.findViewById(R.id.iv_right_icon);
        // This has to run after badgeText is bound, since it sets that view's background.
        applyThemeStyle();
    }

    private void setClickListeners() {
        backButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A back tap with no listener falls through to the right-button check. The ids differ
        // there, so the tap is ignored.
        if (id == R.id.rl_back) {
            if (backClickListener != null) {
                backClickListener.onClick(v);
                return;
            }
        }
        if (id == R.id.rl_right && rightClickListener != null) {
            rightClickListener.onClick(v);
        }
    }

    public void setOnBackClickListener(View.OnClickListener listener) {
        backClickListener = listener;
    }

    public void setOnRightClickListener(View.OnClickListener listener) {
        rightClickListener = listener;
    }

    public void setRightBadgeVisibility(int visibility) {
        // Takes View.VISIBLE, View.INVISIBLE or View.GONE.
        badgeText.setVisibility(visibility);
    }

    public void setRightIconVisibility(int visibility) {
        rightIcon.setVisibility(visibility);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }
}
