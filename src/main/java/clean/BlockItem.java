/*
 * Row data for one blocked number in the settings list, built from a CallRecord; view type 2
 * selects SettingsAdapter's block-list row layout.
 */
package clean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.ads.lib.R;

import org.brilaria.inland.call.CallRecord;

/**
 * 拦截区列表项对应的数据
 */
public class BlockItem extends ListItem {
    public Bitmap avatar; // 头像
    public String name; // 名字
    public String phone; // 电话号码
    public String desc; // 文字描述

    public BlockItem(Context context, CallRecord record) {
        super(context);
        // An empty name or the literal placeholder "未知联系人" falls back to the phone number, which
        // desc also holds.
        this.name = !TextUtils.isEmpty(record.getDisplayName()) && !record.getDisplayName().equals("未知联系人") ? record.getDisplayName() : record.getPhoneNumber();
        this.phone = record.getPhoneNumber();
        this.desc = record.getPhoneNumber();
        this.avatar = record.getAvatar() == null ? BitmapFactory.decodeResource(context.getResources(), R.drawable.default_avatar) : record.getAvatar();
    }

    @Override
    public int getViewType() {
        return 2;
    }
}
