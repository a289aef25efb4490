/*
 * Paged list of contacts, each with a checkbox. Ticking a box writes the state straight into that
 * ContactItem, so the caller reads the selection back from the items.
 */
package clean;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.ads.lib.R;

import java.util.List;

public class ContactAdapter extends LoadMoreAdapter<BaseViewHolder, ContactItem> {
    public ContactAdapter(Context context, List<ContactItem> items, RecyclerView recyclerView) {
        super(context, items, recyclerView);
    }

    @Override
    public BaseViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        return BaseViewHolder.inflate(context, R.layout.item_contact, parent);
    }

    @Override
    public void onBindItem(BaseViewHolder holder, int position) {
        final ContactItem item = items.get(position);
        holder.setText(R.id.tv_contact, item.name);
        holder.setText(R.id.tv_phone, item.phone);
        holder.setImage(R.id.iv_avatar, item.avatar);
        // 勾选需要更新数据源的数据
        ((CheckBox) holder.getView(R.id.checkbox)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.checked = isChecked;
            }
        });
        holder.setChecked(R.id.checkbox, item.checked);
    }
}
