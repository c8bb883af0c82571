/*
 * Binds quick-loan category beans to reusable list rows and sends row taps to the one listener the
 * screen registers. getView inflates a row only when the ListView has no recycled view to offer,
 * and keeps the row's children in a ViewHolder stored as the view's tag. Each later call reuses
 * that holder and rebinds it from the bean at the given position. Each bind attaches a fresh
 * MyOnClickListener that carries the position. The registered listener is read when the tap
 * happens, so it can be set or replaced after rows are drawn.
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
import com.solvitro.app.bean.LazyCardEntityResponse.FastLoanBean;
import com.solvitro.app.utils.ArithUtil;
import com.solvitro.app.utils.UIUtils;

import java.util.List;

/**
 * Quick-loan category rows: icon, name, the amount range, the rate and the loan time. A line
 * whose values the server left out is hidden. A tap on the row reports its position.
 */
public class FastLoanAdapter extends MyBaseAdapter<FastLoanBean, ListView> {

    /**
     * Null until setOnItemClickListener is called; until then the click listener ignores taps.
     */
    private OnItemClickListener mOnItemClickListener;

    public FastLoanAdapter(Context context, List<FastLoanBean> datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available; tagging the new view with its
        // holder means findViewById runs once per row view, not on every bind.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_fast_loan_row, null);
            holder.fastLoanRowLL = convertView.findViewById(R.id.fastLoanRowLL);
            holder.fastLoanRowIconIV = convertView.findViewById(R.id.fastLoanRowIconIV);
            holder.fastLoanRowNameTV = convertView.findViewById(R.id.fastLoanRowNameTV);
            holder.fastLoanRowAmountTV = convertView.findViewById(R.id.fastLoanRowAmountTV);
            holder.fastLoanRowRateTV = convertView.findViewById(R.id.fastLoanRowRateTV);
            holder.fastLoanRowTimeTV = convertView.findViewById(R.id.fastLoanRowTimeTV);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The base adapter accepts a null list, but getCount then reports 0 rows, so the ListView
        // does not request any row.
        if (lists != null) {
            FastLoanBean bean = lists.get(position);
            // The bank corner drawable shows while the icon loads and stays if the load fails;
            // dontAnimate stops a fade when a recycled row swaps icons.
            Glide.with(context).load(bean.img)
                    .dontAnimate()
                    .error(R.drawable.corner_bank)
                    .placeholder(R.drawable.corner_bank)
                    .into(holder.fastLoanRowIconIV);
            holder.fastLoanRowNameTV.setText(bean.name);

            // The line shows only when both ends are present; each end is turned into a string and
            // grouped with addComma3 before it fills its slot in the range format.
            if (bean.amountmin != null && bean.amountmax != null) {
                holder.fastLoanRowAmountTV.setVisibility(View.VISIBLE);
                holder.fastLoanRowAmountTV.setText(String.format(UIUtils.getString(R.string.screens_amount_range),
                        ArithUtil.addComma3("" + bean.amountmin), ArithUtil.addComma3("" + bean.amountmax)));
            } else {
                // Both branches set visibility because a recycled row may still carry GONE or
                // VISIBLE from the bean it showed before.
                holder.fastLoanRowAmountTV.setVisibility(View.GONE);
            }

            // As in the hot list, a monthly rate wins over a daily one.
            if (bean.ratemonth != null) {
                holder.fastLoanRowRateTV.setVisibility(View.VISIBLE);
                holder.fastLoanRowRateTV.setText(UIUtils.getString(R.string.yuelilv) + " " + bean.ratemonth + "%");
            } else if (bean.rateday != null) {
                holder.fastLoanRowRateTV.setVisibility(View.VISIBLE);
                holder.fastLoanRowRateTV.setText(UIUtils.getString(R.string.rililv) + " " + bean.rateday + "%");
            } else {
                holder.fastLoanRowRateTV.setVisibility(View.GONE);
            }

            if (bean.loantime != null) {
                holder.fastLoanRowTimeTV.setVisibility(View.VISIBLE);
                // loantime is in minutes; deadlineunit is the unit of the term, deadlineshort to deadlinelong.
                String time = String.format(UIUtils.getString(R.string.screens_loan_time), bean.loantime);
                // The term is added only when both ends are known; a null unit becomes an empty
                // string so the format does not print the word null.
                if (bean.deadlineshort != null && bean.deadlinelong != null) {
                    time += " · " + String.format(UIUtils.getString(R.string.screens_loan_term),
                            bean.deadlineshort, bean.deadlinelong, bean.deadlineunit == null ? "" : bean.deadlineunit);
                }
                holder.fastLoanRowTimeTV.setText(time);
            } else {
                holder.fastLoanRowTimeTV.setVisibility(View.GONE);
            }
            // Set on every bind so that a recycled row reports the position it now shows, not the
            // one it was first built for.
            holder.fastLoanRowLL.setOnClickListener(new MyOnClickListener(position));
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
                // Only the row layout's id triggers the callback; any other view id is ignored.
                case R.id.fastLoanRowLL:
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
     * Can be called at any time, including after rows are shown, because the field is read on each
     * tap.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Caches a row's child views so that rebinding skips the view lookups.
     */
    static class ViewHolder {
        LinearLayout fastLoanRowLL;
        ImageView fastLoanRowIconIV;
        TextView fastLoanRowNameTV;
        TextView fastLoanRowAmountTV;
        TextView fastLoanRowRateTV;
        TextView fastLoanRowTimeTV;
    }
}
