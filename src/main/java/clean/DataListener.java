/*
 * Callback that receives one whole loaded list at a time.
 */
package clean;

import java.util.List;

public interface DataListener<E> {

    void onDataLoaded(List<E> items);

}
