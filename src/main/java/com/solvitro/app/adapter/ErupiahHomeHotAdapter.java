/*
 * Shows up to eight hot loan products, each with a logo and name, on top of MyBaseAdapter's
 * context and lists fields. Tapping a logo reports the row position to the listener set through
 * setOnItemClickListener. updateList swaps in a new list and redraws.
 */
package com.solvitro.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solvitro.app.R;
import com.solvitro.app.base.MyBaseAdapter;
import com.solvitro.app.bean.LazyCardEntityResponse.YnHotLoanBean;

import java.util.List;

public class ErupiahHomeHotAdapter extends MyBaseAdapter<YnHotLoanBean, ListView> {

    private OnItemClickListener mOnItemClickListener;

    public ErupiahHomeHotAdapter(Context context, List<YnHotLoanBean> datas) {
        super(context, datas);
    }

    /**
     * Caps the visible rows at eight: a null list gives 0, 5 items give 5, and 12 items give 8.
     * Because getView is only asked for positions below this count, it never reads past the eighth
     * item.
     */
    @Override
    public int getCount() {
        if (lists != null) {
            if (lists.size() > 8) {//最多显示8个
                return lists.size() == 0 ? 0 : 8;
            } else {
                return lists.size() == 0 ? 0 : lists.size();
            }
        } else {
            return 0;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder mViewHolder;
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            // Inflated with no parent. The layout's own root size attributes are therefore not
            // applied against the list.
            convertView = View.inflate(context, R.layout.erupiah_item_home_layout, null);
            mViewHolder.iv_icon = convertView.findViewById(R.id.iv_home_icon);
            mViewHolder.productNameTV = convertView.findViewById(R.id.productNameTV);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        if (lists != null) {
            // The bank placeholder shows while the logo loads and stays if loading fails.
            // Cross-fading is turned off so recycled rows switch images at once.
            Glide.with(context).load(lists.get(position).logo)
                    .dontAnimate()
                    .error(R.drawable.corner_bank)
                    .placeholder(R.drawable.corner_bank)
                    .into(mViewHolder.iv_icon);
            mViewHolder.productNameTV.setText(lists.get(position).name);
            //设置点击事件
            mViewHolder.iv_icon.setOnClickListener(new MyOnClickListener(position, mViewHolder));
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
            // Matches the logo's id, the only view this handler is attached to.
            switch (v.getId()) {
                case R.id.iv_home_icon:
                    // With no listener registered, logo taps are dropped.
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

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }


    static class ViewHolder {

        ImageView iv_icon;
        TextView productNameTV;

    }


    /**
     * Replaces the inherited list reference rather than copying it. Passing null makes getCount
     * return 0.
     */
    public void updateList(List<YnHotLoanBean> datas) {
        this.lists = datas;
        this.notifyDataSetChanged();
    }

}
