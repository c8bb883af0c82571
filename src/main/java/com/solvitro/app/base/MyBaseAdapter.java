/*
 * Base for list adapters: it keeps the context and the backing list, and answers count, item and
 * id queries from that list. Subclasses only supply getView.
 */
package com.solvitro.app.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List-backed adapter base; subclasses read {@link #context} and {@link #lists} and supply getView.
 */
public abstract class MyBaseAdapter<T, Q> extends BaseAdapter {

    protected Context context;
    protected List<T> lists;

    public MyBaseAdapter(Context context, List<T> lists) {
        this.context = context;
        this.lists = lists;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, which keeps the ListView from asking for any view.
        return lists == null ? 0 : lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when items are inserted or removed.
        return position;
    }
}
