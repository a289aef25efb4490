/*
 * Drives the call-block settings screen from one mixed list: titles (type 0), switches (type 1)
 * and blocked numbers (type 2), each bound by casting the item at its position. Switch rows are
 * told apart by adapter position 1, 2 or 3; they update CallAssistantManager, may ask the host for
 * permissions through OptionCallback, and send tracking events. A delete button opens a confirm
 * dialog whose positive button removes the number and then the row. refresh reloads the whole list
 * from CallBlockSettings through AdapterDataListener.
 */
package clean;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ads.lib.R;

import java.util.List;

import org.brilaria.inland.call.CallAssistantManager;
import org.brilaria.inland.call.EventTracker;
import org.brilaria.inland.call.FeatureFlags;
import org.brilaria.inland.call.PrefsStore;
import org.brilaria.inland.call.widget.SwitchButton;

/**
 * 设置适配器，通过该适配器可以将设置界面中的各项设置内容聚合到同一个 RecyclerView 中
 */
public class SettingsAdapter extends BaseRecyclerAdapter<BaseViewHolder, ListItem> implements View.OnClickListener {
    /**
     * Host callback for permission requests; when it is null the switches still change their
     * settings, but no request is made.
     */
    public OptionCallback listener;
    public SettingsAdapter(Context context, List<ListItem> items, RecyclerView recyclerView) {
        super(context, items, recyclerView);
    }

    @Override
    public BaseViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) { // 标题项视图
            return BaseViewHolder.inflate(context, R.layout.item_settings_title, parent);
        } else if (viewType == 1) { // 通用选项项视图
            return BaseViewHolder.inflate(context, R.layout.item_settings_option, parent);
        } else if (viewType == 2) { // 拦截区项视图
            return BaseViewHolder.inflate(context, R.layout.item_settings_black, parent);
        }
        // Any other view type gets no holder, so items must report 0, 1 or 2.
        return null;
    }

    /**
     * 绑定标题项数据
     */
    private void bindTitleItem(BaseViewHolder viewHolder, TitleItem item, int position) {
        viewHolder.setText(R.id.tv_title, item.title);
        // 第一项隐藏上间隔View
        int visibility = position == 0 ? View.GONE : View.VISIBLE;
        viewHolder.getView(R.id.gap).setVisibility(visibility);
    }

    /**
     * 绑定拦截区项数据
     */
    private void bindBlockItem(BaseViewHolder viewHolder, BlockItem item, int position) {
        // The name goes into the phone text view, and desc, which holds the number, goes below it.
        viewHolder.setImage(R.id.iv_avatar, item.avatar);
        viewHolder.setText(R.id.tv_phone, item.name);
        viewHolder.setText(R.id.tv_desc, item.desc);
        // 删除按钮点击监听
        viewHolder.setOnClick(R.id.fl_del, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click rereads the item at the position captured at bind time and checks that
                // it is still a block row before casting.
                if (items.get(position).getViewType() == 2) {
                    BlockItem blockItem = (BlockItem) items.get(position);
                    showDeleteDialog(blockItem, position);
                }
            }
        });
        // 只有最后一项显示间隔View
        int visibility = position == items.size() - 1 ? View.VISIBLE : View.GONE;
        // With 10 items, only position 9 shows the spacer.
        viewHolder.getView(R.id.gap).setVisibility(visibility);
    }

    /**
     * 绑定通用数据
     */
    private void bindOptionItem(BaseViewHolder viewHolder, OptionItem item, int position) {
        viewHolder.setText(R.id.tv_title, item.title);
        viewHolder.setText(R.id.tv_summary, item.summary);
        // 设置开关初始状态
        SwitchButton switchButton = viewHolder.getView(R.id.switch_button);
        // The listener is cleared before setChecked, so restoring a recycled switch does not fire
        // the previous row's listener and change a setting.
        switchButton.setOnCheckedChangeListener(null);
        switchButton.setChecked(item.checked);
        // 开关状态改变回调
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The branches below are chosen by the bound adapter position, not by the item, so
                // the loaded list must keep the block switch at 1, the reminder at 2 and the
                // unsaved-contact switch at 3.
                final boolean hasPermission = PermissionManager.getInstance().hasAllPermissions(context);
                // 拦截区开关
                if (position == 1) {
                    // 权限未获取到时，且点击打开时才去发起权限申请
                    if (isChecked && !hasPermission) {
                        if (listener != null) {
                            // Code 11 identifies the block switch to the host; the reminder and
                            // unsaved-contact switches send 12 and 13.
                            listener.onOptionSelected(11);
                        }
                    } else if (isChecked && hasPermission && !item.checked) {

                        // Reached only when turning on with permissions while the bound item was
                        // off; item.checked is the state when the row was bound, not the switch's
                        // live state.
                        boolean result = BrandPermissionHelper.checkBackgroundPermission(context);
                        // Either way an event with source from_setting_page is sent: an open event
                        // when the background check passes, or a guide event after showing the
                        // permission guide.
                        if (result) {
                            EventTracker tracker = new EventTracker();
                            tracker.withTriggerAction("call_module_open_track")
                                    .withFromSource("from_setting_page")
                                    .send();
                        } else {
                            BrandPermissionHelper.showPermissionGuide(context);
                            EventTracker tracker = new EventTracker();
                            tracker.withTriggerAction("call_brand_pm_guide_track")
                                    .withFromSource("from_setting_page")
                                    .send();
                        }
                    }

                    // Any switch-on enables the module, even when permissions were only just
                    // requested. Switch-off disables it only when both permission checks pass. The
                    // list is then rebuilt either way so the switches show the stored state.
                    if (isChecked) {
                        CallAssistantManager.setModuleEnabled(context, true);
                    } else {
                        if (hasPermission && BrandPermissionHelper.checkVivoPermission(context)) {
                            CallAssistantManager.setModuleEnabled(context, false);
                        }
                    }
                    refresh();
                    // 上报操作事件到点位平台
                    reportBlockSwitch(isChecked);
                } else if (position == 2) { // 拦截提醒
                    // 权限未获取到时，才去发起权限申请
                    if (isChecked && !hasPermission) {
                        if (listener != null) {
                            listener.onOptionSelected(12);
                        }
                    } else if (isChecked && hasPermission && !NotificationPermissionHelper.areNotificationsEnabled(context)) {
                        // 通知未开启时，打开通知设置
                        NotificationPermissionHelper.openNotificationSettings(context);
                    }
                    // The reminder setting follows the switch even when a permission request was
                    // just made or notifications are off; the notification settings page is only
                    // opened, not waited on.
                    CallAssistantManager.setRemindNotifyEnabled(context, isChecked);
                    // 上报操作事件到点位平台
                    reportCallSwitch(isChecked, item.checked);
                } else if (position == 3) { // 拦截未保存联系人
                    // 权限未获取到时，才去发起权限申请
                    if (isChecked && !hasPermission) {
                        if (listener != null) {
                            listener.onOptionSelected(13);
                        }
                    }
                    // Likewise stored at once, without waiting for any permission result.
                    CallAssistantManager.setNoContactEnabled(context, isChecked);
                    // 上报操作事件到点位平台
                    reportContactsSwitch(isChecked, item.checked);
                }
            }
        });
    }

    /**
     * 展示确定删除拦截区数据 Dialog
     */
    void showDeleteDialog(BlockItem item, int position) {
        // Cancel only closes the dialog. The positive button hands the item and position to
        // BlackDeleteListener, which removes the number and, on success, the row.
        new AlertDialog.Builder(recyclerView.getContext())
                .setTitle(context.getString(R.string.dialog_delete_black_title))
                .setNegativeButton(R.string.dialog_delete_black_negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(R.string.dialog_delete_black_positive, new BlackDeleteListener(this, item, position))
                .show();
    }

    /**
     * 打点：拦截区开关操作
     */
    private void reportBlockSwitch(boolean switchState) {
        // The first failing check sets the reason, in this order: the cloud flag, then the stored
        // preference (whose default is the cloud flag), then call permissions, then the brand
        // check. With the cloud flag on and the preference off, the reason is close_by_hand; if
        // every check passes, the reason stays empty.
        if (!switchState) { //关闭拦截
            String reason = "";
            if (!FeatureFlags.isAssistantEnabled()) {
                reason = "close_by_cloud";
            } else if (!PrefsStore.getBooleanPref(context, "sp_k_c_a_m_e", FeatureFlags.isAssistantEnabled())) {
                reason = "close_by_hand";
            } else if (!PermissionManager.getInstance().hasAllPermissions(context)) {
                reason = "close_without_call_permission";
            } else if (!BrandPermissionHelper.checkVivoPermission(context)) {
                reason = "close_without_brand_permission";
            }
            // Close events carry result code 0; open events carry 1 with reason open_by_hand.
            EventTracker tracker = new EventTracker();
            tracker.withTriggerAction("call_block_setting_black_click")
                    .withCloseReason(reason)
                    .withResultCode("0")
                    .send();
        } else { //打开拦截
            EventTracker tracker = new EventTracker();
            tracker.withTriggerAction("call_block_setting_black_click")
                    .withCloseReason("open_by_hand")
                    .withResultCode("1")
                    .send();
        }
    }

    /**
     * 打点：拦截未保存联系人的开关操作
     */
    private void reportContactsSwitch(boolean newState, boolean oldState) {
        // Sends only when the state differs from the bound item.checked: on to off sends 0, off to
        // on sends 1, and equal states send nothing.
        if (oldState && !newState) {
            new EventTracker.EventPresets().blockSettingNoContactClick("0").send();
        } else if (!oldState && newState){
            new EventTracker.EventPresets().blockSettingNoContactClick("1").send();
        }
    }

    /**
     * 打点：来电拦截提醒的开关操作
     */
    private void reportCallSwitch(boolean newState, boolean oldState) {
        // Same rule as reportContactsSwitch, applied to the reminder switch.
        if (oldState && !newState) {
            new EventTracker.EventPresets().blockSettingRemindClick("0").send();
        } else if (!oldState && newState){
            new EventTracker.EventPresets().blockSettingRemindClick("1").send();
        }
    }

    /**
     * 刷新开关最新状态
     */
    public void refresh() {
        // During a layout pass the reload is posted to run afterwards, because RecyclerView
        // rejects adapter changes while it computes layout.
        if (recyclerView.isComputingLayout()) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // SettingsAdapter.this is needed because a bare this here would be the
                    // Runnable.
                    CallBlockSettings.loadSettings(context, new AdapterDataListener(SettingsAdapter.this));
                }
            });
        } else {
            CallBlockSettings.loadSettings(context, new AdapterDataListener(this));
        }
    }

    @Override
    public void onBindItem(BaseViewHolder viewHolder, int position) {
        // Dispatch is by the holder's view type; the cast then assumes the item at this position
        // still reports that same type.
        int viewType = viewHolder.getItemViewType();
        if (viewType == 0) {
            bindTitleItem(viewHolder, (TitleItem) items.get(position), position);
        } else if (viewType == 1) {
            bindOptionItem(viewHolder, (OptionItem) items.get(position), position);
        } else if (viewType == 2) {
            bindBlockItem(viewHolder, (BlockItem) items.get(position), position);
        }
    }

    public void setListener(OptionCallback listener) {
        this.listener = listener;
    }
}
