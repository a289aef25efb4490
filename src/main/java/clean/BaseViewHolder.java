/*
 * Generic RecyclerView holder that finds child views by id, caches them in a SparseArray and
 * offers typed setters for text, images, check state and clicks. Each setter goes through getView,
 * so a child is searched in the row only on first access. addOnClickListener sends child clicks to
 * the holder's adapter field together with the holder's current adapter position.
 */
package clean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Maps view id to child view, so repeated binds of a recycled row skip findViewById.
     */
    public SparseArray<View> viewCache;

    public View rootView;

    BaseMultiTypeAdapter adapter;

    public BaseViewHolder(View itemView) {
        super(itemView);
        this.rootView = itemView;
        viewCache = new SparseArray<>();
    }

    /**
     * Passes attachToRoot false so the view gets the parent's layout params without being added;
     * RecyclerView adds it itself.
     */
    public static BaseViewHolder inflate(Context context, int layoutId, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new BaseViewHolder(view);
    }

    /**
     * 获取子view
     */
    public <T extends View> T getView(int viewId) {
        // A miss runs findViewById once and caches the result. The cast to T is unchecked, so
        // asking for the wrong type fails in the caller, not here.
        View view = viewCache.get(viewId);
        if (view == null) {
            view = rootView.findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return (T) view;
    }

    public void setImage(int viewId, Bitmap bitmap) {
        ImageView iv = getView(viewId);
        iv.setImageBitmap(bitmap);
    }

    public void setOnClick(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
    }

    public void setText(int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        tv.setText(text);
    }

    public void setChecked(int viewId, boolean isChecked) {
        CheckBox checkBox = getView(viewId);
        checkBox.setChecked(isChecked);
    }

    public static BaseViewHolder wrap(View view) {
        return new BaseViewHolder(view);
    }

    // The setters of the home grid, and child click targets reported to the holder's adapter.
    public void setText(int viewId, int resId) {
        ((TextView) getView(viewId)).setText(resId);
    }

    /**
     * As with the int overload of setText, the int is a resource id, not a value to show.
     */
    public void setImageResource(int viewId, int resId) {
        ((ImageView) getView(viewId)).setImageResource(resId);
    }

    public void setImageDrawable(int viewId, Drawable drawable) {
        ((ImageView) getView(viewId)).setImageDrawable(drawable);
    }

    /**
     * The click handler reads getAdapterPosition when the click happens, not when the listener is
     * set, so it follows later moves of the row. The adapter field must be set before any click
     * arrives.
     */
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
