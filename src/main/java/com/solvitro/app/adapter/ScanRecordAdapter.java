package com.solvitro.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solvitro.app.R;
import com.solvitro.app.base.MyBaseAdapter;
import com.solvitro.app.bean.LazyCardEntityResponse.ShenQingBean;
import com.solvitro.app.utils.DateUtils;

import java.util.List;

/**
 * Browsing-history rows: product logo, name, its short title and the day it was viewed. A tap on
 * the row reports its position.
 */
public class ScanRecordAdapter extends MyBaseAdapter<ShenQingBean, ListView> {

    private OnItemClickListener mOnItemClickListener;

    public ScanRecordAdapter(Context context, List<ShenQingBean> datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_scan_history_row, null);
            holder.historyRowLL = (LinearLayout) convertView.findViewById(R.id.historyRowLL);
            holder.historyRowLogoIV = (ImageView) convertView.findViewById(R.id.historyRowLogoIV);
            holder.historyRowNameTV = (TextView) convertView.findViewById(R.id.historyRowNameTV);
            holder.historyRowTitleTV = (TextView) convertView.findViewById(R.id.historyRowTitleTV);
            holder.historyRowTimeTV = (TextView) convertView.findViewById(R.id.historyRowTimeTV);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (lists != null) {
            ShenQingBean bean = lists.get(position);
            Glide.with(context).load(bean.logo)
                    .dontAnimate()
                    .error(R.drawable.corner_bank)
                    .placeholder(R.drawable.corner_bank)
                    .into(holder.historyRowLogoIV);
            holder.historyRowNameTV.setText(bean.name);
            holder.historyRowTitleTV.setText(bean.title == null ? "" : bean.title);
            // createTime 0 means the server sent no time; the date line stays empty then.
            holder.historyRowTimeTV.setText(bean.createTime == 0 ? "" : DateUtils.getStringDateByFormat(bean.createTime, "yyyy-MM-dd"));
            holder.historyRowLL.setOnClickListener(new MyOnClickListener(position));
        }
        return convertView;
    }

    /**
     * 接口回调点击事件
     */
    class MyOnClickListener implements View.OnClickListener {

        private int position;

        private MyOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.historyRowLL:
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.OnItemTypeClick(position);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public interface OnItemClickListener {
        void OnItemTypeClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    static class ViewHolder {
        LinearLayout historyRowLL;
        ImageView historyRowLogoIV;
        TextView historyRowNameTV;
        TextView historyRowTitleTV;
        TextView historyRowTimeTV;
    }
}
