/*
 * Binds each BorrowDetails entry to a row showing a rounded product image, the name, the
 * description and the maximum amount run through CHUtils.ToCH. A tap anywhere on the row container
 * reports its position to the listener set through setOnItemClickListener. updateList swaps the
 * backing list and redraws.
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
import com.solvitro.app.bean.LazyCardEntityResponse.BorrowDetails;
import com.solvitro.app.utils.CHUtils;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

@SuppressLint("SimpleDateFormat")
public class GoLookAdapter extends MyBaseAdapter<BorrowDetails, ListView> {

    /**
     * Receives row taps. It stays null until setOnItemClickListener is called.
     */
    private OnItemClickListener mOnItemClickListener;

    public GoLookAdapter(Context context, List<BorrowDetails> datas) {
        super(context, datas);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder mViewHolder;
        // Views are inflated and looked up only when no recycled view is offered. Otherwise the
        // cached holder is read from the tag.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_look_layout, null);
            mViewHolder.lookitemLL = convertView.findViewById(R.id.lookitemLL);
            mViewHolder.pImg = convertView.findViewById(R.id.pImg);
            mViewHolder.productNameTV = convertView.findViewById(R.id.productNameTV);
            mViewHolder.productDescTV = convertView.findViewById(R.id.productDescTV);
            mViewHolder.highPriceTV = convertView.findViewById(R.id.highPriceTV);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        if (lists != null) {
            // Rounds the image corners with a 6 px radius and no margin. The bank drawable fills
            // in while loading and on error.
            Glide.with(context).load(lists.get(position).img).bitmapTransform(new RoundedCornersTransformation(context, 6,0))
                    .error(R.drawable.corner_bank)
                    .placeholder(R.drawable.corner_bank)
                    .into(mViewHolder.pImg);
            mViewHolder.productNameTV.setText(lists.get(position).name);
            mViewHolder.productDescTV.setText(lists.get(position).description);
            // intValue drops any fraction before formatting, so an amount of 1500.9 is passed to
            // ToCH as 1500.
            mViewHolder.highPriceTV.setText(CHUtils.ToCH(lists.get(position).amountmax.intValue()));
            //设置点击事件
            mViewHolder.lookitemLL.setOnClickListener(new MyOnClickListener(position, mViewHolder));
        }
        return convertView;
    }

    /**
     * 接口回调点击事件
     */
    class MyOnClickListener implements View.OnClickListener {

        private int position;
        private ViewHolder mViewHolder;

        private MyOnClickListener(int position, ViewHolder holder) {
            this.position = position;
            this.mViewHolder = holder;
        }

        @Override
        public void onClick(View v) {
            // Reacts only to the row container's id, the view this handler is attached to.
            switch (v.getId()) {
                case R.id.lookitemLL:
                    // Without a registered listener the tap has no effect.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.OnItemTypeClick( position);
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
     * Replaces any earlier listener. Null turns row taps off.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }


    static class ViewHolder {
        LinearLayout lookitemLL;
        ImageView pImg;
        TextView productNameTV;
        TextView productDescTV;
        TextView highPriceTV;
    }

    /**
     * Stores the given list by reference, not a copy, and triggers a full redraw.
     */
    public void updateList(List<BorrowDetails> datas) {
        this.lists = datas;
        this.notifyDataSetChanged();
    }
}
