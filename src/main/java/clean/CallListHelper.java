/*
 * Loads one page of contacts asynchronously and delivers it as ContactItem rows. The anonymous
 * AbstractCallLoader starts each page with a new empty list and turns each CallRecord into one
 * ContactItem.
 */
package clean;

import android.content.Context;

import org.brilaria.inland.call.CallRecord;

import java.util.ArrayList;
import java.util.List;

public class CallListHelper {

    /**
     * 按页码加载联系人
     */
    public static void loadContactPage(Context context, int pageIndex, DataListener<ContactItem> listener) {
        // pageIndex goes unchanged to ContactLoader, which decides what a page holds. Each result
        // reaches the listener as a separate list, so joining pages is the listener's job.
        ContactLoader.loadContactsAsync(context, pageIndex, new AbstractCallLoader<ContactItem>(context, listener) {
            @Override
            public List<ContactItem> createItems(Context context) {
                return new ArrayList<>();
            }

            @Override
            public ContactItem createItem(Context context, CallRecord record) {
                return createContactItem(context, record);
            }

            public ContactItem createContactItem(Context context, CallRecord record) {
                return new ContactItem(context, record);
            }
        });
    }

}
