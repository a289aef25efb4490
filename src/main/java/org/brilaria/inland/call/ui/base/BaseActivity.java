/*
 * Restyles widgets as this activity's layouts are inflated, using colours and drawable ids from
 * the shared CallAssistantManager.themeConfig record. onCreate installs a LayoutInflater factory.
 * The factory first lets the AppCompat delegate build each view, then passes the result to a
 * styling method chosen by the view's type. Each styling method reads themeConfig again for every
 * view. If the record, or the field that method needs, is missing, it returns without change, so
 * views keep their layout-defined look when no theme is set.
 */
package org.brilaria.inland.call.ui.base;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.LayoutInflaterCompat;

import clean.ContactRecord;

import org.brilaria.inland.call.CallAssistantManager;
import com.cleanerapp.filesgo.utils.DensityUtils;
import org.brilaria.inland.call.widget.SwitchButton;

/**
 * Base activity that installs a view factory, so Buttons, CheckBoxes and SwitchButtons take their
 * colours and drawables from CallAssistantManager.themeConfig as they are inflated.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(this);    // 这里可以指定一个特定的 layoutFactory
        // The factory has to be installed before super.onCreate. A LayoutInflater accepts only one
        // factory, and AppCompat installs its own during onCreate when none is present.
        LayoutInflaterCompat.setFactory2(inflater, new LayoutInflater.Factory2() {
            @Override
            public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
                // Going through the AppCompat delegate keeps its usual widget substitution. A null
                // result means the delegate did not build this tag, and returning null lets the
                // inflater create the view its default way, unstyled.
                View view = getDelegate().createView(parent, name, context, attrs);
                if (view == null) {
                    return view;
                }
                if (view instanceof Button) {
                    styleButton(context, (Button)view);
                }else if(view instanceof CheckBox){
                    styleCheckBox(context, (CheckBox)view);
                }else if(view instanceof SwitchButton){
                    styleSwitch(context, (SwitchButton)view);
                }
                return view;
            }

            @Override
            public View onCreateView(String name, Context context, AttributeSet attrs) {
                // This three-argument form belongs to the older Factory interface. Returning null
                // leaves such calls to the inflater.
                return null;
            }
        });
        super.onCreate(savedInstanceState);
    }

    private void styleButton(Context context, Button button) {
        // Both fields must be non-empty, or the button keeps its layout background.
        // contactRecord.number is parsed as the disabled colour and contactRecord.iconUrl as the
        // enabled colour, both through Color.parseColor.
        ContactRecord contactRecord = CallAssistantManager.themeConfig;
        if (contactRecord == null || TextUtils.isEmpty(contactRecord.number) || TextUtils.isEmpty(contactRecord.iconUrl)){
            return;
        }
        try{
            String baseRgb = contactRecord.number;
            String btnRgb = contactRecord.iconUrl;

            GradientDrawable base = new GradientDrawable();
            base.setColor(Color.parseColor(baseRgb));
            base.setCornerRadius(DensityUtils.dpToPx(context,9.0F));

            GradientDrawable enable = new GradientDrawable();
            enable.setColor(Color.parseColor(btnRgb));
            enable.setCornerRadius(DensityUtils.dpToPx(context,9.0F));

            StateListDrawable drawable = new StateListDrawable();
            // A button either has state_enabled or lacks it, so these two entries cover every
            // state.
            drawable.addState(new int[]{-android.R.attr.state_enabled},base);
            drawable.addState(new int[]{android.R.attr.state_enabled},enable);
            button.setBackground(drawable);
        }catch (Exception e){
            // Color.parseColor throws IllegalArgumentException on a string it cannot read.
            // Catching it here lets inflation go on, and the background set in the layout stays.
            Log.e("BaseActivity",e.getLocalizedMessage());
        }
    }

    private void styleCheckBox(Context context, CheckBox checkBox) {
        ContactRecord contactRecord = CallAssistantManager.themeConfig;
        // type and count are used as drawable resource ids for the checked and unchecked images. A
        // value of -1 in either one skips styling.
        if (contactRecord == null || contactRecord.type == -1 || contactRecord.count == -1){
            return;
        }
        Drawable checkOn = context.getResources().getDrawable(contactRecord.type);
        Drawable checkOff = context.getResources().getDrawable(contactRecord.count);

        StateListDrawable stateListDrawable = new StateListDrawable();
        // StateListDrawable uses the first entry whose states match, so this checked and unchecked
        // pair decides which image is drawn.
        stateListDrawable.addState(new int[]{android.R.attr.state_checked},checkOn);
        stateListDrawable.addState(new int[]{-android.R.attr.state_checked},checkOff);

        stateListDrawable.addState(new int[]{android.R.attr.state_enabled},checkOn);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed},checkOff);
        checkBox.setButtonDrawable(stateListDrawable);
    }

    private void styleSwitch(Context context, SwitchButton switchButton) {
        ContactRecord contactRecord = CallAssistantManager.themeConfig;
        // title is parsed as one thumb colour. ColorStateList.valueOf applies that colour in every
        // state. An unreadable colour is dropped in the empty catch, and the default thumb stays.
        if (contactRecord == null || TextUtils.isEmpty(contactRecord.title)){
            return;
        }

        try {
            ColorStateList thumbColor = ColorStateList.valueOf(Color.parseColor(contactRecord.title));
            switchButton.setThumbColor(thumbColor);
        }catch (Exception e){
        }
    }
}
