/*
 * Row data for one selectable contact built from a CallRecord; checked starts false and is flipped
 * by ContactAdapter's checkbox.
 */
package clean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.ads.lib.R;

import org.brilaria.inland.call.CallRecord;

public class ContactItem extends ListItem {
    public Bitmap avatar;
    public String name;
    public String phone;
    public boolean checked;

    public ContactItem(Context context, CallRecord callRecord) {
        super(context);
        // Only an empty display name falls back to the phone number; unlike BlockItem, the
        // placeholder name is kept as is.
        this.name = TextUtils.isEmpty(callRecord.getDisplayName()) ? callRecord.getPhoneNumber() : callRecord.getDisplayName();
        this.phone = callRecord.getPhoneNumber();
        this.avatar = callRecord.getAvatar() == null ? BitmapFactory.decodeResource(context.getResources(), R.drawable.default_avatar) : callRecord.getAvatar();
    }

    @Override
    public int getViewType() {
        return 0;
    }
}
