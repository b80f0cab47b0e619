/*
 * Puts each FaqItem's title into the row view stored under KEY_TITLE. Inflation and holder reuse
 * are left to the base adapter.
 */
package com.lanvedor.alerts.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvedor.alerts.utils.FaqItem;

import java.util.HashMap;
import java.util.List;

public class FaqAdapter extends BaseCustomArrayAdapter<FaqItem> {

    /**
     * Callers must map this key to the id of a TextView in the row layout, through the viewIds
     * they pass in.
     */
    public static final String KEY_TITLE = "key_title";


    public FaqAdapter(Context ctx) {
        super(ctx, 0);
    }

    public FaqAdapter(Context ctx, int viewResourceId) {
        super(ctx, viewResourceId);
    }

    public FaqAdapter(Context ctx, int viewResourceId, List<FaqItem> items,
                      HashMap<String, Integer> viewIds) {
        super(ctx, viewResourceId, items, viewIds);
    }

    @Override
    public View getCustomView(int position, View convertView, ViewGroup parent,
                              BaseViewHolder holder, FaqItem item) {
        // The cast needs the view under KEY_TITLE to be a TextView. The row returned is the one
        // the base getView inflated or recycled.
        TextView title = (TextView) holder.views.get(KEY_TITLE);
        title.setText(item.getTitle());
        return convertView;
    }

}
