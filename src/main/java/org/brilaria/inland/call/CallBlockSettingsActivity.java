/*
 * Settings page for call blocking. The list is built by CallBlockSettings.buildSettingItems and
 * reloaded through CallBlockSettings.loadSettings on resume, on a new intent, after each added
 * number, and whenever PermissionState or CallManager notify this observer. Numbers reach the
 * blacklist either typed into InputPhoneDialog or picked in ContactActivity, which returns a
 * "contact" string list under request code 1. Tapping a row of view type 2 opens a detail dialog
 * that can dial the number or remove it asynchronously. Permission results restart the assistant
 * and send a tracking event, and both back paths notify CallAssistantFacade.assistantListener
 * before leaving.
 */
package org.brilaria.inland.call;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import clean.AdapterDataListener;
import clean.BaseRecyclerAdapter;
import clean.BaseViewHolder;
import clean.BlackSelectDialog;
import clean.BlockDetailDialog;
import clean.BlockItem;
import clean.CallBlockSettings;
import clean.InputPhoneDialog;
import clean.ListItem;
import clean.NotificationPermissionHelper;
import clean.OptionCallback;
import clean.PermissionManager;
import clean.SettingsAdapter;
import clean.WindowHelper;

import com.ads.lib.R;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import org.brilaria.inland.call.widget.NavBar;

/**
 * 拦截设置页
 *
 */
public class CallBlockSettingsActivity extends AppCompatActivity implements View.OnClickListener, OptionCallback, Observer {

    public Context context;
    public NavBar navBar;
    public RecyclerView recyclerView;
    public SettingsAdapter adapter;
    public Button addButton;
    /**
     * Set at the end of onCreate; onDestroy subtracts it to get the time spent on the page.
     */
    public long enterTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 布局文件
        setContentView(R.layout.activity_call_block_settings);
        context = getApplicationContext();

        WindowHelper.applyWindowStyle(this);
        WindowHelper.applyStatusBarStyle(this);

        initViews();

        // The observers added here are removed in onDestroy, so the observables stop calling
        // update after the page is gone.
        PermissionState.getInstance().addObserver(this);
        CallManager.getInstance().addObserver(this);

        overridePendingTransition(R.anim.right_in, R.anim.left_out);
        enterTime = System.currentTimeMillis();
    }

    private void initViews() {
        initNavBar();
        initRecyclerView();
        addButton = findViewById(R.id.btn_add);
        addButton.setOnClickListener(this);
    }

    /**
     * 启动设置页
     */
    public static void start(Context context) {
        // 通过 intent 跳转到此 activity。
        Intent intent = new Intent(context, CallBlockSettingsActivity.class);
        // Unlike CallBlockRecordActivity.start, exceptions from startActivity are not caught here
        // and reach the caller.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.rv_settings);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // The adapter gets the activity as its context, while the layout manager gets the
        // application context; option selections come back through onOptionSelected.
        adapter = new SettingsAdapter(this, CallBlockSettings.buildSettingItems(context), recyclerView);
        adapter.setListener(this);

        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, BaseViewHolder holder, int position) {
                ListItem listItem = adapter.getItems().get(position);
                // Only rows of view type 2 are cast to BlockItem; taps on any other row do
                // nothing.
                if (listItem.getViewType() == 2) {
                    BlockItem item = (BlockItem) listItem;
                    showBlockedItemDialog(item);
                }
            }
        });

        CallBlockSettings.loadSettings(context, new AdapterDataListener(adapter));
    }

    /**
     * 显示拦截号码的细节信息
     */
    private void showBlockedItemDialog(BlockItem item) {
        BlockDetailDialog dialog = new BlockDetailDialog(CallBlockSettingsActivity.this,
                item.name,
                item.phone,
                BitmapFactory.decodeResource(getResources(), R.drawable.default_avatar));
                dialog.setDialClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialUtils.dial(context, item.phone);
            }
        });
        dialog.setDeleteClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CallInterceptManager.getInstance(context)
                        .removeFromBlacklistAsync(item.phone, new BooleanResultCallback() {
                    @Override
                    public void onResult(boolean ret) {
                        adapter.getItems().remove(item);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
        dialog.show();
    }

    private void addBlockedNumber(String number) {
        // Every add reloads the whole list in its callback, whatever the result code, so picking
        // three contacts triggers three reloads.
        CallBlockSettings.addToBlacklist(context, number, new IntResultCallback() {
            @Override
            public void onResult(int ret) {
                // 重新加载名单
                CallBlockSettings.loadSettings(context, new AdapterDataListener(adapter));
            }
        });
    }

    private void initNavBar() {
        navBar = findViewById(R.id.navbar);
        navBar.setRightIconVisibility(View.VISIBLE);
        navBar.setRightBadgeVisibility(View.VISIBLE);

        navBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same notification as onBackPressed, so both the nav bar back button and the
                // system back button report completion before the page finishes.
                SimpleCallback simpleCallback = CallAssistantFacade.assistantListener;
                if (simpleCallback != null){
                    simpleCallback.onComplete();
                }

                finish();
            }
        });

        navBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRecordActivity();
            }
        });
    }

    private void openRecordActivity() {
        CallBlockRecordActivity.start(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_add) {
            showAddMenu();
        }
    }

    private void showAddMenu() {
        BlackSelectDialog dialog = new BlackSelectDialog(CallBlockSettingsActivity.this);
        dialog.setPhoneClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInputDialog();
            }
        });
        dialog.setSelectClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startContactActivity();
            }
        });
        dialog.show();
    }

    private void startContactActivity() {
        // 显示通讯录列表
        Intent contactIntent = new Intent(this, ContactActivity.class);
        try {
            // Request code 1 must match the check in onActivityResult; a failed launch is
            // swallowed.
            startActivityForResult(contactIntent, 1);
        } catch (Exception ignored) {

        }
    }

    private void showInputDialog() {
        InputPhoneDialog phoneDialog = new InputPhoneDialog(this);
        phoneDialog.setOnAddListener(new InputPhoneDialog.PhoneInputListener() {
            @Override
            public void onPhoneInput(final String number) {
                // Index of the last row before the add, for example 4 when there are 5 rows. That
                // row is refreshed at once, while the reload with the new number arrives later
                // through addBlockedNumber's callback.
                int loc = adapter.getItems().size() - 1;
                addBlockedNumber(number);
                adapter.notifyItemChanged(loc);
            }
        });

        phoneDialog.show();
    }

    @Override
    public void onOptionSelected(int code) {
        PermissionManager.getInstance().requestPermissions(CallBlockSettingsActivity.this, code, false);

        // The guide-tracking event is sent right after the request is made, before any result is
        // known.
        new EventTracker()
                .withTriggerAction("call_pm_guide_track")
                .withFromSource("from_setting_page")
                .send();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the contact picker that ended with RESULT_OK are handled; a cancelled
        // pick adds nothing.
        if (requestCode != 1 || resultCode != Activity.RESULT_OK){
            return;
        }

        if (data == null){
            return;
        }

        ArrayList<String> contact = data.getStringArrayListExtra("contact");
        // Each picked number is added on its own, one asynchronous add and reload per number; an
        // empty list adds nothing.
        for (String c: contact){
            addBlockedNumber(c);
        }
    }

    @Override
    public void onBackPressed() {

        SimpleCallback simpleCallback = CallAssistantFacade.assistantListener;
        if (simpleCallback != null){
            simpleCallback.onComplete();
        }

        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        PermissionState.getInstance().deleteObserver(this);
        CallManager.getInstance().deleteObserver(this);

        long current = System.currentTimeMillis();
        // For example, an enterTime of 10000 and a destroy at 25000 give a duration of 15000 ms.
        long duration = current - enterTime;
        new EventTracker()
            .withTriggerAction("call_block_setting_impress")
            .withPageDuration(duration)
            .send();
        super.onDestroy();
    }

    @Override
    public void update(Observable o, Object arg) {
        CallBlockSettings.loadSettings(context, new AdapterDataListener(adapter));
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        CallBlockSettings.loadSettings(context, new AdapterDataListener(adapter));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The assistant is started on every permission result, whether or not anything was
        // granted.
        CallAssistantManager.startAssistant(context);

        // "1" only if PermissionManager reports all its permissions as granted, otherwise "0".
        String granted = PermissionManager.getInstance().hasAllPermissions(context) ? "1" : "0";
        new EventTracker()
                .withTriggerAction("call_pm_authorize_done")
                .withResultCode(granted)
                .withFromSource("from_setting_page")
                .send();

        // Request code 11 shows the permission guide if needed; request code 12 opens notification
        // settings only when notifications are still disabled.
        if (requestCode == 11) {
            PermissionManager.getInstance().showGuideIfNeeded(context, "from_setting_page");
        } else if (requestCode == 12) {

            if (!NotificationPermissionHelper.areNotificationsEnabled(context)) {
                NotificationPermissionHelper.openNotificationSettings(context);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes the rows already shown, then reloads the settings, so returning from system
        // settings shows the current state.
        if (adapter != null){
            adapter.refresh();
        }

        CallBlockSettings.loadSettings(context, new AdapterDataListener(adapter));
    }
}
