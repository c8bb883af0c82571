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
import com.solvitro.app.utils.ArithUtil;
import com.solvitro.app.utils.DateUtils;
import com.solvitro.app.utils.UIUtils;

import java.math.BigDecimal;
import java.util.List;

/**
 * Loan-application rows: product logo, name, short title, the highest amount and the day of the
 * application. A tap on the row reports its position.
 */
public class ShenQingRecordAdapter extends MyBaseAdapter<ShenQingBean, ListView> {

    private OnItemClickListener mOnItemClickListener;

    public ShenQingRecordAdapter(Context context, List<ShenQingBean> datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_apply_record_row, null);
            holder.applyRowLL = (LinearLayout) convertView.findViewById(R.id.applyRowLL);
            holder.applyRowLogoIV = (ImageView) convertView.findViewById(R.id.applyRowLogoIV);
            holder.applyRowNameTV = (TextView) convertView.findViewById(R.id.applyRowNameTV);
            holder.applyRowTitleTV = (TextView) convertView.findViewById(R.id.applyRowTitleTV);
            holder.applyRowMoneyTV = (TextView) convertView.findViewById(R.id.applyRowMoneyTV);
            holder.applyRowTimeTV = (TextView) convertView.findViewById(R.id.applyRowTimeTV);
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
                    .into(holder.applyRowLogoIV);
            holder.applyRowNameTV.setText(bean.name);
            holder.applyRowTitleTV.setText(bean.title == null ? "" : bean.title);
            // The amount is rounded half up to a whole number and grouped by thousands.
            if (bean.maxMoney != null) {
                holder.applyRowMoneyTV.setText(String.format(UIUtils.getString(R.string.screens_max_amount),
                        ArithUtil.addComma3(bean.maxMoney.setScale(0, BigDecimal.ROUND_HALF_UP).toString())));
            } else {
                holder.applyRowMoneyTV.setText("");
            }
            holder.applyRowTimeTV.setText(bean.createTime == 0 ? "" : DateUtils.getStringDateByFormat(bean.createTime, "yyyy-MM-dd"));
            holder.applyRowLL.setOnClickListener(new MyOnClickListener(position));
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
                case R.id.applyRowLL:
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
        LinearLayout applyRowLL;
        ImageView applyRowLogoIV;
        TextView applyRowNameTV;
        TextView applyRowTitleTV;
        TextView applyRowMoneyTV;
        TextView applyRowTimeTV;
    }
}
