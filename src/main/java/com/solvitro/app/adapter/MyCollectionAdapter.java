/*
 * Shows saved collection entries, each with a logo, name and creation date, and passes row taps to
 * a registered listener. The adapter owns its own ArrayList: setList copies the given entries into
 * it and redraws, and getView reads from it by position. Each bind attaches a listener that
 * carries the entry and its position, so the receiver gets the record itself.
 */
package com.solvitro.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solvitro.app.R;
import com.solvitro.app.bean.MyCollectionBean;
import com.solvitro.app.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionAdapter extends BaseAdapter {
    private OnItemClickListener mOnItemClickListener;
    private List<MyCollectionBean.ListBean> list ;
    private Context mContext;

    /**
     * The list starts empty, so getCount is 0 until setList is called.
     */
    public MyCollectionAdapter( Context mContext) {
        this.mContext = mContext;
        this.list = new ArrayList<>();
    }

    /**
     * Clears and copies rather than keeping the reference, so later changes to the caller's list
     * do not reach the adapter; a null argument makes addAll throw.
     */
    public void setList(List<MyCollectionBean.ListBean> list){
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns the internal list itself; changing it changes the adapter's data, which shows only
     * after notifyDataSetChanged.
     */
    public  List getList(){
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_scan_record_layout, null);
            holder.scanRecordLL = convertView.findViewById(R.id.scanRecordLL);
            holder.recordIV = convertView.findViewById(R.id.recordIV);
            holder.recordNameTV = convertView.findViewById(R.id.recordNameTV);
            holder.time_text = convertView.findViewById(R.id.time_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (list != null) {
            // The corner_bank placeholder shows while loading and on failure.
            Glide.with(mContext).load(list.get(position).getLogo()).error(R.drawable.corner_bank).placeholder(R.drawable.corner_bank).into(holder.recordIV);
            holder.recordNameTV.setText(list.get(position).getName());
            // The creation time is formatted as year-month-day only.
            holder.time_text.setText(DateUtils.getStringDateByFormat(list.get(position).getCreateTime(), "yyyy-MM-dd"));
            // Built on every bind so a recycled row reports the entry it shows now.
            holder.scanRecordLL.setOnClickListener(new MyOnClickListener(list.get(position), holder, position));
        }
        return convertView;
    }

    private  class ViewHolder {
        LinearLayout scanRecordLL;
        ImageView recordIV;
        TextView recordNameTV;
        TextView time_text;
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    class MyOnClickListener implements View.OnClickListener {

        private  MyCollectionBean.ListBean bean;
        private ViewHolder mViewHolder;
        private int position;

        private MyOnClickListener( MyCollectionBean.ListBean bean, ViewHolder mViewHolder, int pos) {
            this.bean = bean;
            this.mViewHolder = mViewHolder;
            //相对于 list 而言的
            this.position = pos;
        }

        @Override
        public void onClick(View view) {
            // Only taps on scanRecordLL reach the listener.
            switch (view.getId()) {
                case R.id.scanRecordLL:
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.OnItemTypeClick(bean, position);
                    }
                    break;
            }
        }
    }

    /**
     * Callback receiving both the tapped entry and its position in the list.
     */
    public interface OnItemClickListener {
        void OnItemTypeClick( MyCollectionBean.ListBean bean, int position);
    }


}
