/*
 * Hands a loaded list to a recycler adapter, which replaces its items and redraws everything;
 * without an adapter nothing happens.
 */
package clean;

import java.util.List;

public class AdapterDataListener<E, ADAPTER extends BaseRecyclerAdapter> implements DataListener<E> {

    public ADAPTER adapter;

    public AdapterDataListener(ADAPTER adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onDataLoaded(List<E> items) {
        if (adapter == null) return;
        adapter.setItems(items);
    }

}
