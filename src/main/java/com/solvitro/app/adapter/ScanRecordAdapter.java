/*
 * Binds ShenQingBean records to recycled list rows with a logo, name, title, amount slot and date,
 * and sends row taps to a listener the screen sets. getView reuses a ViewHolder stored as the
 * row's tag and rebinds it from the bean at the given position. The amount slot is filled through
 * the overridable setMoney hook: this class hides it and a subclass can fill it instead. Each bind
 * attaches a click listener carrying the position.
 */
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
 * the row reports its position. The application rows (ShenQingRecordAdapter) add the amount.
 */
public class ScanRecordAdapter extends MyBaseAdapter<ShenQingBean, ListView> {

    /**
     * Null until setOnItemClickListener is called; taps before that are ignored.
     */
    private OnItemClickListener mOnItemClickListener;

    public ScanRecordAdapter(Context context, List<ShenQingBean> datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // View lookups happen once per inflated row; later binds read the holder back from the
        // tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_record_row, null);
            holder.recordRowLL = convertView.findViewById(R.id.recordRowLL);
            holder.recordRowLogoIV = convertView.findViewById(R.id.recordRowLogoIV);
            holder.recordRowNameTV = convertView.findViewById(R.id.recordRowNameTV);
            holder.recordRowTitleTV = convertView.findViewById(R.id.recordRowTitleTV);
            holder.recordRowMoneyTV = convertView.findViewById(R.id.recordRowMoneyTV);
            holder.recordRowTimeTV = convertView.findViewById(R.id.recordRowTimeTV);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (lists != null) {
            ShenQingBean bean = lists.get(position);
            // The bank corner drawable stands in while the logo loads and when it fails;
            // dontAnimate prevents a fade on recycled rows.
            Glide.with(context).load(bean.logo)
                    .dontAnimate()
                    .error(R.drawable.corner_bank)
                    .placeholder(R.drawable.corner_bank)
                    .into(holder.recordRowLogoIV);
            holder.recordRowNameTV.setText(bean.name);
            // A null title is replaced by empty text so the row never keeps the title of the bean
            // it showed before.
            holder.recordRowTitleTV.setText(bean.title == null ? "" : bean.title);
            // Hook called on every bind after the name and title; subclasses decide what the
            // amount view shows.
            setMoney(holder.recordRowMoneyTV, bean);
            // createTime 0 means the server sent no time; the date line stays empty then.
            holder.recordRowTimeTV.setText(bean.createTime == 0 ? "" : DateUtils.getStringDateByFormat(bean.createTime, "yyyy-MM-dd"));
            // Set each time so a recycled row reports the position it now shows.
            holder.recordRowLL.setOnClickListener(new MyOnClickListener(position));
        }
        return convertView;
    }

    /**
     * The history shows no amount.
     */
    protected void setMoney(TextView moneyTV, ShenQingBean bean) {
        // Hidden on every bind, so no recycled row in this adapter shows an amount.
        moneyTV.setVisibility(View.GONE);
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
                case R.id.recordRowLL:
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

    /**
     * The field is read when a tap happens, so it may be set after the rows are drawn.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    static class ViewHolder {
        LinearLayout recordRowLL;
        ImageView recordRowLogoIV;
        TextView recordRowNameTV;
        TextView recordRowTitleTV;
        TextView recordRowMoneyTV;
        TextView recordRowTimeTV;
    }
}
