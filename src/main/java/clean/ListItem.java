/*
 * Base class for rows in the recycler adapters. Each row keeps a Context and reports a view type
 * that the adapter uses to pick and bind the matching holder.
 */
package clean;

import android.content.Context;

public abstract class ListItem {

    public Context context;

    public ListItem(Context context) {
        this.context = context;
    }

    /**
     * view的类型，针对列表的头部和正文item
     */
    public abstract int getViewType();

}
