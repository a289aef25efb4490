/*
 * Full-screen dialog where the user types a phone number to block. A TextWatcher rechecks the text
 * on every change, showing a hint icon while the field is empty and enabling the add button only
 * for a valid number. Tapping add checks again and either shows an error toast or dismisses and
 * passes the number to the PhoneInputListener.
 */
package clean;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.ads.lib.R;

/**
 * 手动输入拦截的手机号码 Dialog
 */
public class InputPhoneDialog extends Dialog implements View.OnClickListener {
    public FrameLayout closeLayout; // 关闭按钮
    public PhoneInputListener listener; // 事件回调
    public EditText phoneInput; // 输入手机的 EditText
    public Button addButton; // 添加按钮
    public Context appContext; // 应用上下文

    /**
     * 手机号码的录入结果回调
     */
    public interface PhoneInputListener {
        void onPhoneInput(String phone);
    }

    public InputPhoneDialog(Context context) {
        super(context, R.style.Dialog_FullScreen);
        setContentView(R.layout.dialog_input_phone);
        appContext = context.getApplicationContext();
        initViews();
    }

    private void initViews() {
        closeLayout = findViewById(R.id.fl_close);
        phoneInput = findViewById(R.id.et_phone);
        addButton = findViewById(R.id.btn_add);
        closeLayout.setOnClickListener(this);
        addButton.setOnClickListener(this);
        // 利用 TextWatcher 监听输入框
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 输入框为空时显示提示图标，否则隐藏
                Drawable drawable = TextUtils.isEmpty(s) ? appContext.getResources().getDrawable(R.drawable.hint_input_phone) : null;
                // Passing null clears the right-hand drawable; the other three sides are always
                // set to null here.
                phoneInput.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                // 判断手机号码是否符合正则表达式
                boolean validInput = matchesPhoneRegex(s.toString());
                // 手机号码不正确时，添加按钮不可用
                addButton.setEnabled(validInput);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 判断手机号码是否符合正则表达式
     * @param phone 手机号码
     * @return 符合返回 true，否则 false
     */
    private boolean matchesPhoneRegex(String phone) {
        // Accepts exactly 11 digits starting with 1 whose second digit is 3 to 9: 13812345678
        // passes, while 12812345678 and the 10-digit 1381234567 fail.
        String regex = "^[1]([3-9])[0-9]{9}$";
        return phone.matches(regex);
    }

    public void setOnAddListener(PhoneInputListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fl_close) {
            dismiss();
        } else if (v.getId() == R.id.btn_add && listener != null) {
            // The raw text is checked and passed on untrimmed, so leading or trailing spaces make
            // it fail the regex.
            String phoneNumber = phoneInput.getText().toString();
            boolean validInput = matchesPhoneRegex(phoneNumber);
            if (!validInput) { //先做手机号码有效性判断
                Toast.makeText(appContext, appContext.getString(R.string.dialog_black_input_phone_error), Toast.LENGTH_SHORT).show();
                return;
            }
            // The dialog is dismissed only for valid input; after the error toast it stays open
            // for correction.
            dismiss();
            listener.onPhoneInput(phoneNumber);
        }
    }
}
