/*
 * Adapter for a blocked-call history grouped by date. Items of view type 0 are DateItem headers
 * and items of type 1 are RecordItem rows; each type is inflated from its own layout and bound by
 * casting the item at that position.
 */
package clean;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ads.lib.R;

import java.util.List;

/**
 * 历史拦截记录适配器
 */
public class BlockRecordAdapter extends BaseRecyclerAdapter<BaseViewHolder, ListItem> {

    public BlockRecordAdapter(Context context, List<ListItem> items, RecyclerView recyclerView) {
        super(context, items, recyclerView);
    }

    @Override
    public BaseViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) { // 日期分组
            return BaseViewHolder.inflate(context, R.layout.item_block_record_group_title, parent);
        } else if (viewType == 1) { // 拦截记录
            return BaseViewHolder.inflate(context, R.layout.item_block_record, parent);
        }
        // Any other view type gets no holder, so the items given to this adapter must report only
        // 0 or 1.
        return null;
    }

    /**
     * 绑定日期分组
     */
    private void bindDateItem(BaseViewHolder viewHolder, DateItem item, int position) {
        viewHolder.setText(R.id.tv_date, item.date);
        // The gap above a header is hidden only for the very first item, so the list starts
        // without a top spacer.
        int visibility = position == 0 ? View.GONE : View.VISIBLE;
        viewHolder.getView(R.id.gap).setVisibility(visibility);
    }

    /**
     * 绑定拦截记录数据
     */
    private void bindRecordItem(BaseViewHolder viewHolder, RecordItem item, int position) {
        viewHolder.setImage(R.id.iv_avatar, item.avatar);
        viewHolder.setText(R.id.tv_contact, item.name);
        viewHolder.setText(R.id.tv_time, item.time);
        // Only the last item in the whole list shows its gap as a bottom spacer; with 5 items,
        // only position 4 shows it.
        int visibility = position == items.size() - 1 ? View.VISIBLE : View.GONE;
        viewHolder.getView(R.id.gap).setVisibility(visibility);
    }

    @Override
    public void onBindItem(BaseViewHolder viewHolder, int position) {
        if (viewHolder.getItemViewType() == 0) {
            bindDateItem(viewHolder, (DateItem) items.get(position), position);
        } else if (viewHolder.getItemViewType() == 1) {
            bindRecordItem(viewHolder, (RecordItem) items.get(position), position);
        }
    }
}
