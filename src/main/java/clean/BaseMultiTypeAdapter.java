/*
 * Holds the caller's list and adds one footer row after it when a footer view is set. Positions
 * below data.size() go to the subclass hooks for view type, holder and binding, while the footer
 * uses a fixed type. Each created holder gets a click listener that reports the live adapter
 * position to the item listener. On a GridLayoutManager the adapter installs a span lookup that
 * gives the footer the full row and asks AdLoadListener for every other row.
 */
package clean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** RecyclerView adapter over a data list with several view types, a footer view, item/child clicks and grid span sizes. */
public abstract class BaseMultiTypeAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * A subclass type with this value would be treated as the footer in onCreateViewHolder and in
     * the span lookup.
     */
    private static final int TYPE_FOOTER = 0x333;

    public interface ItemClickListener {
        void onItemClick(BaseMultiTypeAdapter adapter, View view, int position);
    }

    public interface ChildClickListener {
        void onDislikeClick(BaseMultiTypeAdapter adapter, View view, int position);
    }

    /**
     * Supplies the span count of each non-footer row in a grid; without it every such row takes
     * one span.
     */
    public interface AdLoadListener {
        int getSpanSize(GridLayoutManager layoutManager, int position);
    }

    protected Context context;
    /**
     * The list is kept as passed, so changes made through getData need a notify call from the
     * caller.
     */
    private final List<T> data;
    private View footerView;
    private ItemClickListener itemClickListener;
    private ChildClickListener childClickListener;
    private AdLoadListener adLoadListener;

    public BaseMultiTypeAdapter(List<T> data) {
        this.data = data;
    }

    protected abstract void bindItem(VH holder, T item);

    protected abstract VH onCreateDefViewHolder(ViewGroup parent, int viewType);

    protected abstract int getDefItemViewType(int position);

    public List<T> getData() {
        return data;
    }

    public void addFooterView(View view) {
        // Only one footer exists, so a second call replaces the view; the notify is needed because
        // the item count changes.
        footerView = view;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnChildClickListener(ChildClickListener listener) {
        childClickListener = listener;
    }

    public void setAdLoadListener(AdLoadListener listener) {
        adLoadListener = listener;
    }

    /**
     * Clicks at NO_POSITION, which RecyclerView reports for a holder with no current adapter
     * position, are dropped.
     */
    void onChildClick(View view, int position) {
        if (childClickListener != null && position != RecyclerView.NO_POSITION) {
            childClickListener.onDislikeClick(this, view, position);
        }
    }

    protected VH createBaseViewHolder(ViewGroup parent, int layoutRes) {
        return createBaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
    }

    @SuppressWarnings("unchecked")
    private VH createBaseViewHolder(View view) {
        // The unchecked cast holds only when VH is BaseViewHolder itself; the holder also gets a
        // reference back to this adapter.
        BaseViewHolder holder = new BaseViewHolder(view);
        holder.adapter = this;
        return (VH) holder;
    }

    @Override
    public int getItemCount() {
        // Example: 10 items plus a footer give 11 rows, with the footer at position 10.
        return data.size() + (footerView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits at position data.size(), e.g. 10 for 10 items; without a footer that
        // position is never requested.
        return position == data.size() ? TYPE_FOOTER : getDefItemViewType(position);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Footer holders get no click listener, so item clicks never report the footer.
        if (viewType == TYPE_FOOTER) return createBaseViewHolder(footerView);
        final VH holder = onCreateDefViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so it stays correct after rows above it are
                // inserted or removed.
                int position = holder.getAdapterPosition();
                if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(BaseMultiTypeAdapter.this, v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // The footer row has nothing to bind.
        if (position < data.size()) bindItem(holder, data.get(position));
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // context stays null until the adapter is attached, so a subclass reading it earlier sees
        // null.
        context = recyclerView.getContext();
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Example: with 3 spans the footer takes all 3.
                    if (getItemViewType(position) == TYPE_FOOTER) return manager.getSpanCount();
                    return adLoadListener == null ? 1 : adLoadListener.getSpanSize(manager, position);
                }
            });
        }
    }
}
