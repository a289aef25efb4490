/*
 * Header row holding a date label; view type 0 makes BlockRecordAdapter inflate its group-title
 * layout.
 */
package clean;

import android.content.Context;

/**
 * 以日期进行分组的日期分组标题项对应的数据
 */
public class DateItem extends ListItem {
    public String date; // 以日期进行分组

    public DateItem(Context context, String date) {
        super(context);
        this.date = date;
    }

    @Override
    public int getViewType() {
        return 0;
    }
}
