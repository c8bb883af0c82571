/*
 * Binds loan products to list rows showing image, name, description, a credit limit and an
 * interest rate. The rows are built from a caller-owned list. updateBorrowDataList can make the
 * adapter report zero rows without touching that list, and clearing the flag makes the rows
 * reappear.
 */
package com.solvitro.app.ui.fragment.borrow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solvitro.app.R;
import com.solvitro.app.bean.LazyCardEntityResponse;

import java.util.List;

public class AprBorrowFragmentAdapter extends BaseAdapter {
    private Context mContext;
    private List<LazyCardEntityResponse.BorrowDetails> mDataList;
    /**
     * When true, getCount returns 0, so the ListView draws no rows even though mDataList keeps its
     * items.
     */
    private boolean mIsClean;

    public AprBorrowFragmentAdapter(Context context, List<LazyCardEntityResponse.BorrowDetails> dataList) {
        mContext = context;
        mDataList = dataList;
    }

    /**
     * Only toggles the hide flag and redraws; it does not replace or change the data.
     */
    public void updateBorrowDataList(boolean isClean) {
        mIsClean = isClean;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mIsClean || mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BorrowViewHolder mViewHolder;
        if (convertView == null) {
            // Rows are inflated once, and their holder is kept in the view tag so recycled rows
            // skip the findViewById lookups.
            convertView = View.inflate(mContext, R.layout.borrow_product_item_layout, null);
            mViewHolder = new BorrowViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (BorrowViewHolder) convertView.getTag();
        }

        LazyCardEntityResponse.BorrowDetails mDetails = mDataList.get(position);
        Glide.with(mContext).load(mDetails.img).crossFade(1000).into(mViewHolder.mItemImg);
        mViewHolder.mItemName.setText(mDetails.name);
        mViewHolder.mItemDesc.setText(mDetails.description);

        // Reset to visible because a recycled row may have been hidden by an earlier item that had
        // no amount.
        mViewHolder.mItemCash.setVisibility(View.VISIBLE);
        // The maximum amount is preferred and the minimum is only a fallback. Values above 10000
        // are shown in units of 万, so 50000 gives "额度5.0万"; exactly 10000 or less is shown in 元.
        if (mDetails.amountmax != null) {
            if (mDetails.amountmax > 10000) {
                double cash = mDetails.amountmax / 10000;
                mViewHolder.mItemCash.setText("额度" + cash + "万");
            } else {
                mViewHolder.mItemCash.setText("额度" + mDetails.amountmax + "元");
            }
        } else if (mDetails.amountmin != null) {
            if (mDetails.amountmin > 10000) {
                double cash = mDetails.amountmin / 10000;
                mViewHolder.mItemCash.setText("额度" + cash + "万");
            } else {
                mViewHolder.mItemCash.setText("额度" + mDetails.amountmin + "元");
            }
        } else {
            // INVISIBLE rather than GONE keeps the row layout the same size when no amount exists.
            mViewHolder.mItemCash.setVisibility(View.INVISIBLE);
        }

        mViewHolder.mItemLimit.setVisibility(View.VISIBLE);
        // compareTo is used because BigDecimal.equals is scale-sensitive. This way 0 and 0.00 are
        // both treated as no rate. The monthly rate wins over the daily one, and with neither the
        // field is hidden.
        if (mDetails.ratemonth != null && mDetails.ratemonth.compareTo(java.math.BigDecimal.ZERO) != 0) {
            mViewHolder.mItemLimit.setText("月利率" + mDetails.ratemonth + "%");
        } else if (mDetails.rateday != null && mDetails.rateday.compareTo(java.math.BigDecimal.ZERO) != 0) {
            mViewHolder.mItemLimit.setText("日利率" + mDetails.rateday + "%");
        } else {
            mViewHolder.mItemLimit.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    private class BorrowViewHolder {
        private ImageView mItemImg;
        private TextView mItemName;
        private TextView mItemDesc;
        private TextView mItemCash;
        private TextView mItemLimit;

        public BorrowViewHolder(View itemView) {
            if (itemView != null) {
                mItemImg = itemView.findViewById(R.id.productImg);
                mItemName = itemView.findViewById(R.id.productName);
                mItemDesc = itemView.findViewById(R.id.productDesc);
                mItemCash = itemView.findViewById(R.id.productCash);
                mItemLimit = itemView.findViewById(R.id.productLimit);
            }
        }
    }
}
