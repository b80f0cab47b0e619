/*
 * Base list adapter that inflates one row layout and caches, for each row, the views named in a
 * key-to-id map, so subclasses can fetch row views by key without repeated lookups. getView builds
 * a holder only for a newly inflated row and stores it as the view's tag. For a recycled row it
 * reads the holder back from the tag, and then getCustomView binds the item. Rows need the
 * four-argument constructor, because only that one sets the inflater and the map.
 */
package com.lanvedor.alerts.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.HashMap;
import java.util.List;

public abstract class BaseCustomArrayAdapter<T> extends ArrayAdapter<T> {
    protected HashMap<String, Integer> viewIds;
    protected int mViewResourceId;
    protected LayoutInflater mInflater;

    public BaseCustomArrayAdapter(Context ctx, int textViewResourceId) {
        super(ctx, 0);
    }

    public BaseCustomArrayAdapter(Context ctx, int viewResourceId, List<T> items,
                                  HashMap<String, Integer> viewIds) {
        super(ctx, viewResourceId, items);
        mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mViewResourceId = viewResourceId;
        this.viewIds = viewIds;
    }

    protected BaseViewHolder initHolder(View viewToInflate) {
        BaseViewHolder holder = new BaseViewHolder();
        // Each key stores the view found under its id in the row. An id absent from the layout
        // stores null under that key.
        for (String id : viewIds.keySet())
            holder.views.put(id, viewToInflate.findViewById(viewIds.get(id)));
        return holder;
    }

    protected View getInflatedView() {
        // Inflating with a null parent means the layout root's own layout params are not applied.
        return mInflater.inflate(mViewResourceId, null);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder holder;
        View viewToInflate = null;
        if (convertView == null) {
            viewToInflate = getInflatedView();
            holder = initHolder(viewToInflate);
            viewToInflate.setTag(holder);
        } else
            holder = (BaseViewHolder) convertView.getTag();
        // When convertView was passed, the recycled view itself becomes the row handed to
        // getCustomView.
        if (viewToInflate == null && convertView != null)
            viewToInflate = convertView;
        else if (viewToInflate == null)
            viewToInflate = getInflatedView();
        return getCustomView(position, viewToInflate, parent, holder, getItem(position));
    }

    public abstract View getCustomView(int position, View convertView, ViewGroup parent,
                                       BaseViewHolder holder, T t);

    /**
     * Being an inner, non-static class, each holder belongs to an adapter instance. Its views map
     * uses the same keys as viewIds.
     */
    public class BaseViewHolder {
        protected HashMap<String, View> views;

        public BaseViewHolder() {
            this.views = new HashMap<>();
        }
    }
}
