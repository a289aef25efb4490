/*
 * Full-screen dialog for one blocked number: name, phone, avatar, a dial action, a remove action
 * and the list of past blocked calls from that number. The constructor stores the data, then binds
 * the views and starts the record load, which AdapterDataListener feeds into the record adapter.
 * Close only dismisses. Dial and remove dismiss and then call the listener the caller set, and do
 * nothing while that listener is null.
 */
package clean;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ads.lib.R;

import java.util.ArrayList;

/**
 * 拦截详情 Dialog
 */
public class BlockDetailDialog extends Dialog implements View.OnClickListener {
    public FrameLayout closeLayout; // 关闭按钮
    public ImageView avatarView; // 头像
    public TextView nameView; // 名字
    public TextView phoneView; // 手机号码
    public RelativeLayout dialLayout; // 拨打电话布局
    public RelativeLayout deleteLayout; // 移除按钮布局
    public View.OnClickListener dialListener; // 拨打电话回调
    public View.OnClickListener deleteListener; // 移除按钮回调
    public RecyclerView recordList; // 该电话号码的历史拦截记录列表
    public BlockListAdapter recordAdapter; // 记录列表适配器
    public Context appContext; // 应用上下文
    public String contactName; // 名字
    public String phone; // 手机号码
    public Bitmap avatar; // 头像

    public BlockDetailDialog(Context context, String name, String phone, Bitmap avatar) {
        super(context, R.style.Dialog_FullScreen);
        setContentView(R.layout.dialog_black_block_detail);
        // The application context, not the dialog's own context, is what the layout manager,
        // record adapter and record loader receive.
        appContext = context.getApplicationContext();
        this.contactName = name;
        this.phone = phone;
        this.avatar = avatar;
        // Must run after the three fields above are set, because bindContact and initRecords read
        // contactName, phone, avatar and appContext.
        initViews();
    }

    private void initViews() {
        closeLayout = findViewById(R.id.fl_close);
        avatarView = findViewById(R.id.iv_avatar);
        nameView = findViewById(R.id.tv_contact);
        phoneView = findViewById(R.id.tv_phone);
        dialLayout = findViewById(R.id.rl_dial);
        deleteLayout = findViewById(R.id.rl_del);
        recordList = findViewById(R.id.rv_record);
        closeLayout.setOnClickListener(this);
        dialLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        bindContact();
        initRecords();
    }

    private void bindContact() {
        nameView.setText(contactName);
        phoneView.setText(phone);
        avatarView.setImageBitmap(avatar);
    }

    /**
     * 初始化历史拦截该电话号码的历史记录列表
     */
    private void initRecords() {
        recordList.setLayoutManager(new LinearLayoutManager(appContext));
        // The adapter starts with an empty list so the RecyclerView can be attached at once; the
        // record load fills it through AdapterDataListener.
        recordAdapter = new BlockListAdapter(appContext, new ArrayList<ListItem>(0), recordList);
        recordList.setAdapter(recordAdapter);
        // 加载该手机号码的拦截记录
        CallRecordHelper.loadCallRecordsByNumber(appContext, phone, new AdapterDataListener(recordAdapter));
    }

    public void setDialClickListener(View.OnClickListener listener) {
        this.dialListener = listener;
    }

    public void setDeleteClickListener(View.OnClickListener listener) {
        this.deleteListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Close is checked first and needs no listener; the other two act only when their listener
        // is set.
        if (v.getId() == R.id.fl_close) {
            dismiss();
        } else if (v.getId() == R.id.rl_del && deleteListener != null) {
            dismiss();
            deleteListener.onClick(v);
        } else if (v.getId() == R.id.rl_dial && dialListener != null) {
            dismiss();
            dialListener.onClick(v);
        }
    }
}
