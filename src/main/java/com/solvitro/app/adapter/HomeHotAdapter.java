/*
 * Fills a list of hot loan products, binding each YnHotLoanBean's logo, name, approval time,
 * deadline, rate and maximum amount to a recycled row. The rate label and value come from
 * whichever of the day and month rates is present. The amount is rounded to a whole number before
 * ArithUtil.addComma3 formats it. Taps on the row header report the position to the listener set
 * through setOnItemClickListener, and updateList swaps the list and redraws.
 */
package com.solvitro.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solvitro.app.R;
import com.solvitro.app.base.MyBaseAdapter;
import com.solvitro.app.bean.LazyCardEntityResponse.YnHotLoanBean;
import com.solvitro.app.utils.ArithUtil;
import com.solvitro.app.utils.UIUtils;

import java.math.BigDecimal;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class HomeHotAdapter extends MyBaseAdapter<YnHotLoanBean, ListView> {

    /**
     * Receives header taps. It stays null until a listener is set.
     */
    private OnItemClickListener mOnItemClickListener;

    public HomeHotAdapter(Context context, List<YnHotLoanBean> datas) {
        super(context, datas);
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder mViewHolder;
        // First use of a row view inflates the layout and caches its children in a holder on the
        // tag. Later binds reuse them.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_home_layout, null);
            mViewHolder.iv_icon = convertView.findViewById(R.id.iv_icon);
            mViewHolder.productNameTV = convertView.findViewById(R.id.productNameTV);
            mViewHolder.shenpiTimeTV = convertView.findViewById(R.id.shenpiTimeTV);
            mViewHolder.lilvTV = convertView.findViewById(R.id.lilvTV);
            mViewHolder.llTV = convertView.findViewById(R.id.llTV);
            mViewHolder.dedadLineTV = convertView.findViewById(R.id.dedadLineTV);
            mViewHolder.moneyAmountTV = convertView.findViewById(R.id.moneyAmountTV);
            mViewHolder.headRL = convertView.findViewById(R.id.headRL);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        if (lists != null) {
            // The bank placeholder shows while the logo loads and stays if it fails. No fade, so
            // recycled rows change image immediately.
            Glide.with(context).load(lists.get(position).logo)
                    .dontAnimate()
                    .error(R.drawable.corner_bank)
                    .placeholder(R.drawable.corner_bank)
                    .into(mViewHolder.iv_icon);
            mViewHolder.productNameTV.setText(lists.get(position).name);
            // Concatenating with an empty string converts the value to text. A null field would
            // show as the word "null".
            mViewHolder.shenpiTimeTV.setText("" + lists.get(position).approvalTimeStr);
            mViewHolder.dedadLineTV.setText("" + lists.get(position).deadlineStr);
            // A product with neither rate shows none, not the one a recycled row showed last.
            mViewHolder.llTV.setText("");
            mViewHolder.lilvTV.setText("");
            // The month rate is checked after the day rate, so when both are set the month label
            // and value win. With dayRate 0.05 and monthRate 1.5 the row shows the month label and
            // "1.5%".
            if (lists.get(position).dayRate != null) {
                mViewHolder.llTV.setText(UIUtils.getString(R.string.rililv));
                mViewHolder.lilvTV.setText(lists.get(position).dayRate + "%");
            }
            if (lists.get(position).monthRate != null) {
                mViewHolder.llTV.setText(UIUtils.getString(R.string.yuelilv));
                mViewHolder.lilvTV.setText(lists.get(position).monthRate + "%");
            }

            // Going through the value's string form keeps its decimal digits exact before rounding
            // half up to a whole number. For example, 2500.5 becomes "2501", which addComma3 then
            // formats.
            mViewHolder.moneyAmountTV.setText(ArithUtil.addComma3(new BigDecimal(String.valueOf(lists.get(position).maxMoney)).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
            //设置点击事件
            mViewHolder.headRL.setOnClickListener(new MyOnClickListener(position, mViewHolder));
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
            // Matches the header's id, the only view this handler is attached to.
            switch (v.getId()) {
                case R.id.headRL:
                    // No listener registered means the tap is ignored.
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
        TextView shenpiTimeTV;
        TextView lilvTV;
        TextView llTV;
        TextView dedadLineTV;
        TextView moneyAmountTV;
        RelativeLayout headRL;
    }

    /**
     * Replaces the inherited list reference and redraws every row.
     */
    public void updateList(List<YnHotLoanBean> datas) {
        this.lists = datas;
        this.notifyDataSetChanged();
    }
}
