package clean;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** BaseViewHolder with the setters of the home grid and child click targets reported to its adapter. */
public class BaseViewHolder2 extends BaseViewHolder {

    BaseMultiTypeAdapter adapter;

    public BaseViewHolder2(View itemView) {
        super(itemView);
    }

    public void setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
    }

    public void setText(int viewId, int resId) {
        ((TextView) getView(viewId)).setText(resId);
    }

    public void setImageResource(int viewId, int resId) {
        ((ImageView) getView(viewId)).setImageResource(resId);
    }

    public void setImageDrawable(int viewId, Drawable drawable) {
        ((ImageView) getView(viewId)).setImageDrawable(drawable);
    }

    public void addOnClickListener(int... viewIds) {
        for (int id : viewIds) {
            getView(id).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.onChildClick(v, getAdapterPosition());
                }
            });
        }
    }
}
