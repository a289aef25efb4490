/*
 * Adapter for the list of blocked calls, split into date headers and call rows. View type 0
 * inflates the header layout and binds the date text. View type 1 inflates the call layout and
 * binds avatar, contact name and time. onBindItem casts each element by its view type, so the data
 * list must hold only DateItem rows reporting 0 and RecordItem rows reporting 1.
 */
package clean;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ads.lib.R;

import java.util.List;

public class BlockListAdapter extends BaseRecyclerAdapter<BaseViewHolder, ListItem> {

    public BlockListAdapter(Context context, List<ListItem> items, RecyclerView recyclerView) {
        super(context, items, recyclerView);
    }

    @Override
    public BaseViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            // init date header holder
            return BaseViewHolder.inflate(context, R.layout.item_black_block_header, parent);
        } else if (viewType == 1) {
            // init call item holder
            return BaseViewHolder.inflate(context, R.layout.item_black_block, parent);
        } else {
            // Any other view type gets no holder.
            return null;
        }
    }

    @Override
    public void onBindItem(BaseViewHolder holder, int position) {
        if (holder.getItemViewType() == 0) {
            bindDateHeader(holder, (DateItem) items.get(position), position);
        } else if (holder.getItemViewType() == 1) {
            bindCallItem(holder, (RecordItem) items.get(position), position);
        }
    }

    private void bindDateHeader(BaseViewHolder holder, DateItem item, int position) {
        holder.setText(R.id.tv_date, item.date);
    }

    private void bindCallItem(BaseViewHolder holder, RecordItem item, int position) {
        holder.setImage(R.id.iv_avatar, item.avatar);
        holder.setText(R.id.tv_contact, item.name);
        holder.setText(R.id.tv_time, item.time);
    }
}
