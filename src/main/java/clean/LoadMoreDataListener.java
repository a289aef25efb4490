/*
 * Sends each loaded page to a LoadMoreAdapter. The first page replaces the empty list. Later pages
 * are appended, which also allows the next page request. An empty later page shows the end footer
 * instead.
 */
package clean;

import java.util.List;

public class LoadMoreDataListener<E, ADAPTER extends LoadMoreAdapter> implements DataListener<E> {

    public ADAPTER adapter;

    public LoadMoreDataListener(ADAPTER adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onDataLoaded(List<E> items) {
        if (adapter == null) return;
        // An empty adapter list marks the first page, including a first page that is itself empty.
        if (adapter.getItems().isEmpty()) {
            adapter.setItems(items);
        } else {
            if (items.isEmpty()) {
                adapter.showEmptyView();
            } else {
                adapter.appendItems(items);
            }
        }
    }

}
