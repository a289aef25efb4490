/*
 * Recycler adapter that adds a footer row after the data and asks for the next page when the user
 * scrolls to it. The footer is one RelativeLayout container showing either the loading view set by
 * setHeaderView or the end view from showEmptyView. A scroll listener, added only when a
 * LoadStateListener exists, watches the last visible position. notifyLoadMore calls the listener
 * once and sets loadMoreDone, and appendItems clears the flag when the next page arrives.
 * LoadMoreDataListener feeds pages in, and the layout manager must be a LinearLayoutManager for
 * the position checks to work.
 */
package clean;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class LoadMoreAdapter<VH extends BaseViewHolder, DATA extends ListItem> extends BaseRecyclerAdapter<VH, DATA> {

    public interface LoadStateListener {

        /**
         * 加载更多回调
         * @param isRefresh 是下拉刷新还是上拉加载更多
         */
        void onLoadStateChanged(boolean isRefresh);

    }

    /**
     * Matches the -1 that the base class returns for an empty list.
     */
    private static final int VIEW_TYPE_EMPTY = -1;
    public RelativeLayout container;
    public LoadStateListener loadStateListener;
    /**
     * Set when a load request has been sent and cleared by appendItems, so one page is asked for
     * only once.
     */
    public boolean loadMoreDone;
    public View headerView;
    public View footerView;
    /**
     * Set true once the user scrolls away from the footer or the end view is shown; onScrolled
     * only asks for a page or shows the end view while it is false.
     */
    public boolean loadingMore;
    /**
     * When false, reaching the footer shows the end view instead of asking for more.
     */
    public boolean loadMoreEnabled = true;

    public LoadMoreAdapter(Context context, List<DATA> items, RecyclerView recyclerView) {
        super(context, items, recyclerView);
    }

    @Override
    public int getItemCount() {
        // Example: 10 items give 11 rows with the footer at position 10; an empty list gets no
        // footer row.
        int itemCount = super.getItemCount();
        if (itemCount > 0) {
            return itemCount + 1;   // add footer view
        } else {
            return itemCount;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The row just past the data is the footer.
        if (position == items.size()) {
            return VIEW_TYPE_EMPTY;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        final RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        attachScrollListener(recyclerView, lm);
    }

    private void attachScrollListener(RecyclerView recyclerView, final RecyclerView.LayoutManager lm) {
        // Without a listener no scroll listener is added; setLoadStateListener adds one later if
        // needed.
        if (loadStateListener == null) return;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops on the footer with loadingMore set, a page is requested.
                // notifyLoadMore still blocks repeats and any footer other than the loading view.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && loadingMore) {
                    if (lastVisiblePosition(lm, recyclerView) + 1 == getItemCount()) {
                        notifyLoadMore();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItem = lastVisiblePosition(lm, recyclerView);

                // The footer is in view.
                if (lastVisibleItem + 1 == getItemCount()) {
                    // scroll to the footer view
                    if (items.isEmpty()) return;
                    if (loadMoreEnabled && !loadingMore) {
                        // if has more data to load, trigger load
                        notifyLoadMore();
                    } else if (!loadingMore){
                        // no more data to load, add empty view
                        showEmptyView();
                        loadingMore = true;
                    }
                } else {
                    // Any scroll that does not reach the footer marks loadingMore.
                    loadingMore = true;
                }
            }
        });
    }

    private int lastVisiblePosition(RecyclerView.LayoutManager lm, RecyclerView recyclerView) {
        // Other layout managers give -1, which never equals the row count for a non-empty list, so
        // paging never starts.
        int lastVisibleItem = -1;
        if (lm instanceof LinearLayoutManager) {
            LinearLayoutManager llm = (LinearLayoutManager) lm;
            lastVisibleItem = llm.findLastVisibleItemPosition();
        }
        return lastVisibleItem;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * creates the footer holder or an item holder
     */
    @Override
    public VH createHolder(ViewGroup parent, int viewType) {
        // Every footer holder wraps the same container, created here if setHeaderView has not done
        // so already.
        if (viewType == VIEW_TYPE_EMPTY) {
            if (container == null) {
                container = new RelativeLayout(context);
            }
            return (VH) BaseViewHolder.wrap(container);
        } else {
            return onCreateItemHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((VH) holder, position);
    }

    @Override
    public void bindHolder(VH holder, int position) {
        // The footer row has nothing to bind and must not receive the base click handling.
        if (position == getItemCount() - 1) {
            // footer view
            return;
        } else {
            super.bindHolder(holder, position);
        }

    }

    /**
     * Called from the scroll listener.
     */
    private void notifyLoadMore() {
        // only while the header view is shown in the footer
        if (container.getChildAt(0) != headerView) return;
        if (loadMoreDone) return;
        if (loadStateListener != null) {
            loadMoreDone = true;
            loadStateListener.onLoadStateChanged(false);
        }
    }

    /**
     * Emptied before each new view is added, so the container shows one view at a time.
     */
    private void removeFooter() {
        container.removeAllViews();
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        addFooter(this.headerView);
    }

    /**
     * A null view leaves the current footer unchanged.
     */
    private void addFooter(View view) {
        if (view == null) return;
        if (container == null) {
            container = new RelativeLayout(context);
        }
        removeFooter();
        // The view fills the row's width and sizes its height to its content.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        container.addView(view, params);
    }

    /**
     * Replacing the loading view also stops notifyLoadMore, since the container's first child is
     * no longer headerView.
     */
    public void showEmptyView() {
        if (footerView != null) {
            addFooter(footerView);
        } else {
            View emptyView = new View(context);
            addFooter(emptyView);
        }
    }

    /**
     * Only stored; it shows when showEmptyView runs.
     */
    public void setFooterView(View footerView) {
        this.footerView = footerView;
    }

    public void setLoadStateListener(LoadStateListener listener) {
        // Attached with no listener, the adapter added no scroll listener then, so it adds one now.
        boolean attachedWithoutListener = loadStateListener == null && recyclerView != null && recyclerView.getAdapter() == this;
        this.loadStateListener = listener;
        if (attachedWithoutListener) attachScrollListener(recyclerView, recyclerView.getLayoutManager());
    }

    /**
     * Clears loadMoreDone so the next scroll to the footer can ask for another page.
     */
    public void appendItems(List<DATA> items) {
        loadMoreDone = false;
        insertItems(items, this.items.size());
    }

    public void insertItems(List<DATA> items, int position) {
        // Positions outside 0 through the current size are ignored. The given list is copied into
        // this adapter's list.
        if (position > this.items.size() || position < 0) return;
        this.items.addAll(position, items);
        notifyItemRangeInserted(position, items.size());
    }
}
