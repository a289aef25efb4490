/*
 * Row data for one blocked call in the history list; view type 1 selects BlockRecordAdapter's
 * record layout.
 */
package clean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.ads.lib.R;

import org.brilaria.inland.call.CallRecord;

import java.text.SimpleDateFormat;

/**
 * 以分组标题为单位的拦截记录项数据
 */
public class RecordItem extends ListItem {
    public Bitmap avatar; // 头像
    public String name; // 名字
    public String phone; // 手机号码
    public String time; // 时间
    public RecordItem(Context context, CallRecord record) {
        super(context);
        // A new formatter is made for each item. HH:mm gives only a 24-hour time in the default
        // time zone, so a call at 9:05 pm shows 21:05 and the row carries no date.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        // 名字为空或为未知联系人时，用电话号码填充
        this.name = !TextUtils.isEmpty(record.getDisplayName()) && !record.getDisplayName().equals("未知联系人") ? record.getDisplayName() : record.getPhoneNumber();
        this.phone = record.getPhoneNumber();
        this.time = sdf.format(record.getTimestamp());
        this.avatar = record.getAvatar() == null ? BitmapFactory.decodeResource(context.getResources(), R.drawable.default_avatar) : record.getAvatar();
    }

    @Override
    public int getViewType() {
        return 1;
    }
}
