/*
 * Binds each hot credit card entry (image, name, main reward text and applicant count) into a
 * recycled list row and reports row taps by position. getView reuses row views through a
 * ViewHolder kept as the view's tag, reads the inherited lists and context, and attaches a fresh
 * click listener on every bind. Callers register an OnItemClickListener and may swap the data with
 * updateList.
 */
package com.solvitro.app.adapter;

import android.annotation.SuppressLint;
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
import com.solvitro.app.bean.LazyCardEntityResponse;

import java.util.List;

/**
 * 首页热门信用贷信用贷入口适配器
 */

@SuppressLint("SimpleDateFormat")
public class HomeHotCardAdapter extends MyBaseAdapter<LazyCardEntityResponse.CreditCardDetails,ListView> {

    /**
     * Set by setOnItemClickListener; while null, taps on a row do nothing.
     */
    private OnItemClickListener mOnItemClickListener;

    public HomeHotCardAdapter(Context context, List<LazyCardEntityResponse.CreditCardDetails> data) {
        super(context, data);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so the layout is inflated once
        // and its child views are cached in a holder on the view's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.activity_hot_card_item, null);
            holder.hotCardIV = convertView.findViewById(R.id.hotCardIV);
            holder.hotCardNameTV = convertView.findViewById(R.id.hotCardNameTV);
            holder.hotCardDescriptionTV = convertView.findViewById(R.id.hotCardDescriptionTV);
            holder.applyNumTV = convertView.findViewById(R.id.applyNumTV);
            holder.hotCardItemLL = convertView.findViewById(R.id.hotCardItemLL);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (lists != null) {
            // Glide shows corner_bank while loading and also when the image fails to load.
            Glide.with(context).load(lists.get(position).img).error(R.drawable.corner_bank).placeholder(R.drawable.corner_bank).into(holder.hotCardIV);
            holder.hotCardNameTV.setText(lists.get(position).name);
            holder.hotCardDescriptionTV.setText(lists.get(position).mainreward);
            holder.applyNumTV.setText("申请人数：" + lists.get(position).applynum);
            // A new listener is built on every bind so a recycled row reports the position it
            // shows now, not the one it was first created for.
            holder.hotCardItemLL.setOnClickListener(new MyOnClickListener(position, holder));
        }

        return convertView;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    static class ViewHolder {
        ImageView hotCardIV;
        TextView hotCardNameTV;
        TextView hotCardDescriptionTV;
        TextView applyNumTV;
        LinearLayout hotCardItemLL;
    }

    /**
     * Keeps the passed list itself rather than a copy, then redraws.
     */
    public void updateList(List<LazyCardEntityResponse.CreditCardDetails> list) {
        lists = list;
        notifyDataSetChanged();
    }

    class MyOnClickListener implements View.OnClickListener {

        private int position;
        private HomeHotCardAdapter.ViewHolder mViewHolder;

        private MyOnClickListener(int position, HomeHotCardAdapter.ViewHolder mViewHolder) {
            this.position = position;
            this.mViewHolder = mViewHolder;
        }

        @Override
        public void onClick(View view) {
            // Only taps on the hotCardItemLL container are forwarded; other view ids fall through
            // the switch.
            switch (view.getId()) {
                case R.id.hotCardItemLL:
                    if (mOnItemClickListener != null) {
                        // Only the position captured at bind time is passed, not the card entry.
                        mOnItemClickListener.OnItemTypeClick(position);
                    }
                    break;
            }
        }
    }

    public interface OnItemClickListener {
        void OnItemTypeClick(int position);
    }
}
