/*
 * Row data for a settings switch; checked holds the state at load time, and view type 1 picks
 * SettingsAdapter's option layout.
 */
package clean;

import android.content.Context;

/**
 * 选项item的内容
 */
public class OptionItem extends ListItem {
    public boolean checked;
    public String title, summary;

    public OptionItem(Context context, String title, String summary, boolean isOpen) {
        super(context);
        this.title = title;
        this.summary = summary;
        this.checked = isOpen;
    }

    @Override
    public int getViewType() {
        return 1;
    }
}
