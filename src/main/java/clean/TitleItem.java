/*
 * Section title row for the settings list; view type 0 makes SettingsAdapter inflate its title
 * layout.
 */
package clean;

import android.content.Context;

/**
 * 拦截单选项设置界面中用于分组的标题项数据
 */
public class TitleItem extends ListItem {
    public String title; // 标题

    public TitleItem(Context context, String title) {
        super(context);
        this.title = title;
    }

    @Override
    public int getViewType() {
        return 0;
    }
}
