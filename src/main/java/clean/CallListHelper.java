package clean;

import android.content.Context;

import org.brilaria.inland.call.CallRecord;

import java.util.ArrayList;
import java.util.List;

public class CallListHelper {

    /**
     * 通过呼叫类型，加载呼叫记录
     */
    public static void loadCallsByType(Context context, int type, DataListener<ContactItem> listener) {
        ContactLoader.loadContactsAsync(context, type, new AbstractCallLoader<ContactItem>(context, listener) {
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
