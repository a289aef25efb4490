/*
 * Base RecyclerView adapter that keeps its rows in a list of ListItem and lets each row choose its
 * view type. Subclasses create and bind holders through onCreateItemHolder and onBindItem.
 * bindHolder stores each row's position in its view's tag and makes the adapter that view's click
 * listener. onClick then reads the position back, looks up the holder through the RecyclerView
 * given to the constructor and reports both to the registered OnItemClickListener.
 */
package clean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseRecyclerAdapter<VH extends BaseViewHolder, DATA extends ListItem> extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * Holds the caller's list itself rather than a copy, so setItems, removeItem and clearItems
     * change that same list.
     */
    public List<DATA> items;
    public Context context;
    public final LayoutInflater inflater;
    public RecyclerView recyclerView;

    public BaseRecyclerAdapter(Context context, List<DATA> items, RecyclerView recyclerView) {
        this.context = context;
        this.items = items;
        this.recyclerView = recyclerView;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * item的点击事件
     */
    public interface OnItemClickListener {

        /**
         * item的点击回调
         */
        void onItemClick(View v, BaseViewHolder holder, int position);

    }

    public OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public abstract VH onCreateItemHolder(ViewGroup parent, int viewType);

    public abstract void onBindItem(VH holder, int position);

    /**
     * Removes the first element equal to data and redraws the whole list rather than animating one
     * removal.
     */
    public void removeItem(DATA data, int position) {
        items.remove(data);
        notifyDataSetChanged();
    }

    public List<DATA> getItems() {
        return items;
    }

    public void setItems(List<DATA> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void clearItems() {
        this.items.clear();
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Returns -1 for an empty list; otherwise the row's own getViewType value picks the holder
     * type.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.isEmpty()) {
            return -1;
        }
        return this.items.get(position).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * creates an item holder
     */
    public VH createHolder(ViewGroup parent, int viewType) {
        return onCreateItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((VH) holder, position);
    }

    /**
     * The position saved in the tag is the one at bind time, and onClick uses it to find the
     * holder.
     */
    public void bindHolder(VH holder, int position) {
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
        onBindItem(holder, position);
    }

    /**
     * findViewHolderForAdapterPosition can return null when no laid-out holder matches that
     * position, so listeners may receive a null holder.
     */
    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            int position = (Integer) v.getTag();
            BaseViewHolder holder = (BaseViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
            itemClickListener.onItemClick(v, holder, position);
        }
    }

}
