/*
 * Binds loan products to the richer product row used by the topic lists. Each row shows an image,
 * up to two tags, an applicant count, an amount range, a term, a reference rate and a pass rate.
 * Every field is either set or explicitly cleared or hidden for each item. Rows are recycled, so a
 * value left unset would show through from an earlier item.
 */
package com.solvitro.app.ui.fragment.borrow;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solvitro.app.R;
import com.solvitro.app.bean.LazyCardEntityResponse;
import com.solvitro.app.utils.CHUtils;
import com.solvitro.app.utils.StringUtils;

import java.util.List;

public class BorrowProductAdapter extends BaseAdapter {
    private Context mContext;
    private List<LazyCardEntityResponse.BorrowDetails> mDataList;

    public BorrowProductAdapter(Context context, List<LazyCardEntityResponse.BorrowDetails> dataList) {
        mContext = context;
        mDataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows; getItem and getView assume positions below this count.
        return mDataList == null ? 0 : mDataList.size();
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
        ProductViewHolder mViewHolder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.borrow_product_layout, null);
            mViewHolder = new ProductViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ProductViewHolder) convertView.getTag();
        }

        LazyCardEntityResponse.BorrowDetails borrowDetails = mDataList.get(position);
        // The default card image is shown while loading and when the URL fails or is null.
        Glide.with(mContext).load(borrowDetails.img).crossFade(1000).placeholder(R.drawable.card_default)//R.drawable.card_default默认图
                .error(R.drawable.card_default).into(mViewHolder.mItemImg);
        mViewHolder.mItemName.setText(borrowDetails.name);

        if (borrowDetails.loanTags != null && borrowDetails.loanTags.size() != 0) {
            // Both tags are made visible first, since a recycled row may have hidden them. Only
            // the first two tags are ever shown; with exactly one tag, the second slot is hidden
            // but keeps its space.
            mViewHolder.mItemTag1.setVisibility(View.VISIBLE);
            mViewHolder.mItemTag2.setVisibility(View.VISIBLE);
            if (borrowDetails.loanTags.size() == 1) {
                mViewHolder.mItemTag1.setText(borrowDetails.loanTags.get(0).name);
                mViewHolder.mItemTag2.setVisibility(View.INVISIBLE);
            } else {
                mViewHolder.mItemTag1.setText(borrowDetails.loanTags.get(0).name);
                mViewHolder.mItemTag2.setText(borrowDetails.loanTags.get(1).name);
            }
        } else {
            mViewHolder.mItemTag1.setVisibility(View.INVISIBLE);
            mViewHolder.mItemTag2.setVisibility(View.INVISIBLE);
        }

        // Null or zero applicant counts hide the line instead of showing zero.
        if (borrowDetails.pv != null && borrowDetails.pv > 0) {
            System.out.println(borrowDetails.pv + "人申请");
            String text = "申请人数 " + CHUtils.conversion(borrowDetails.pv);
            // The highlight starts just after "数" and runs to the end of the string, so the space
            // and the converted count are colored, but the label is not.
            mViewHolder.appNumberTV.setText(StringUtils.getHighLightText(text, Color.parseColor("#2a9fe3"),
                    text.indexOf("数") + 1, text.length()));
            mViewHolder.appNumberTV.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.appNumberTV.setVisibility(View.INVISIBLE);
        }
        mViewHolder.mItemDesc.setText(borrowDetails.description);
        // Both bounds give "min-max" and a single bound gives that value alone. With neither bound
        // the text is set to empty, so a recycled row doesn't keep an old amount.
        if (borrowDetails.amountmin != null && borrowDetails.amountmax != null) {
            mViewHolder.borrowAmountTV.setText(CHUtils.ToCH(borrowDetails.amountmin) +
                    "-" + CHUtils.ToCH(borrowDetails.amountmax));
        } else if (borrowDetails.amountmin != null) {
            mViewHolder.borrowAmountTV.setText(CHUtils.ToCH(borrowDetails.amountmin));
        } else if (borrowDetails.amountmax != null) {
            mViewHolder.borrowAmountTV.setText(CHUtils.ToCH(borrowDetails.amountmax));
        } else {
            mViewHolder.borrowAmountTV.setText("");
        }
        mViewHolder.timeLimitTV.setText(borrowDetails.deadlineStr);
        // Month beats day: this block is overwritten below when ratemonth is also present. For
        // example, rateday 0.05 with ratemonth 1.5 ends as "参考月利率：" and "1.5%".
        if (borrowDetails.rateday != null) {
            mViewHolder.rateNameTV.setText("参考日利率：");
            mViewHolder.rateTV.setText(borrowDetails.rateday + "%");
        }
        if (borrowDetails.ratemonth != null) {
            mViewHolder.rateNameTV.setText("参考月利率：");
            mViewHolder.rateTV.setText(borrowDetails.ratemonth + "%");
        } else if (borrowDetails.rateday == null) {
            mViewHolder.rateNameTV.setText("");
            mViewHolder.rateTV.setText("");
        }
        // The reference rate gets a percent sign; when it is null the text is cleared, so a
        // recycled row shows nothing.
        if (borrowDetails.referencerate != null) {
            mViewHolder.passTV.setText((borrowDetails.referencerate) + "%");
        } else {
            mViewHolder.passTV.setText("");
        }
        return convertView;
    }

    private class ProductViewHolder {
        private ImageView mItemImg;
        private TextView mItemName;
        private TextView mItemTag1;
        private TextView mItemTag2;
        private TextView mItemDesc;
        private TextView borrowAmountTV;
        private TextView timeLimitTV;
        private TextView rateNameTV;
        private TextView rateTV;
        private TextView passTV;
        private TextView appNumberTV;

        /**
         * The null check leaves every field null for a null view, which getView never passes.
         */
        public ProductViewHolder(View itemView) {
            if (itemView != null) {
                mItemImg = itemView.findViewById(R.id.pImg);
                mItemName = itemView.findViewById(R.id.pName);
                mItemTag1 = itemView.findViewById(R.id.pTag1);
                mItemTag2 = itemView.findViewById(R.id.pTag2);
                mItemDesc = itemView.findViewById(R.id.pDesc);
                borrowAmountTV = itemView.findViewById(R.id.borrowAmounTV);
                timeLimitTV = itemView.findViewById(R.id.timeLimitTV);
                rateNameTV = itemView.findViewById(R.id.rateNameTV);
                rateTV = itemView.findViewById(R.id.rateTV);
                passTV = itemView.findViewById(R.id.passTV);
                appNumberTV = itemView.findViewById(R.id.appNumberTV);
            }
        }
    }
}
