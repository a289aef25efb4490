/*
 * Full-screen dialog offering two ways to add a number to the block list, typing a phone number or
 * picking one, plus a close button. The caller registers one listener per entry. A tap dismisses
 * the dialog and then forwards the clicked view to that entry's listener.
 */
package clean;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ads.lib.R;

/**
 * 添加到拦截区的入口选择 Dialog
 */
public class BlackSelectDialog extends Dialog implements View.OnClickListener {
    public RelativeLayout phoneLayout; // 手机输入入口
    public RelativeLayout selectLayout; // 选择入口
    public FrameLayout closeLayout; //关闭按钮
    public View.OnClickListener phoneListener;
    public View.OnClickListener selectListener;

    public BlackSelectDialog(Context context) {
        super(context, R.style.Dialog_FullScreen);
        setContentView(R.layout.dialog_add_black_select);
        // Must follow setContentView; before it, findViewById finds no views and the
        // setOnClickListener calls would throw.
        initViews();
    }

    private void initViews() {
        phoneLayout = findViewById(R.id.rl_phone);
        selectLayout = findViewById(R.id.rl_select);
        closeLayout = findViewById(R.id.fl_close);
        selectLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
    }

    public void setPhoneClickListener(View.OnClickListener listener) {
        this.phoneListener = listener;
    }

    public void setSelectClickListener(View.OnClickListener listener) {
        this.selectListener = listener;
    }

    @Override
    public void onClick(View v) {
        // A tap on an entry whose listener is still null matches no branch, so the dialog stays
        // open and nothing happens.
        if (v.getId() == R.id.rl_phone && phoneListener != null) {
            dismiss();
            phoneListener.onClick(v);
        } else if (v.getId() == R.id.rl_select && selectListener != null) {
            dismiss();
            selectListener.onClick(v);
        } else if (v.getId() == R.id.fl_close) {
            dismiss();
        }
    }
}
