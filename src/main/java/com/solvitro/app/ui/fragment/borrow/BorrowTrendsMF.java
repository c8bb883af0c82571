/*
 * Builds one TextView per borrowing-trend record for a scrolling marquee. Each line reads as name,
 * "刚刚在", loan name, "成功借款", money and "元". The loan name is colored rgb(42, 159, 227), the same
 * blue as the applicant-count highlight in BorrowProductAdapter.
 */
package com.solvitro.app.ui.fragment.borrow;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.gongwen.marqueen.MarqueeFactory;
import com.solvitro.app.R;
import com.solvitro.app.bean.LazyCardEntityResponse;
import com.solvitro.app.utils.StringUtils;

public class BorrowTrendsMF extends
        MarqueeFactory<TextView, LazyCardEntityResponse.BorrowTrendsDetails> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public BorrowTrendsMF(Context context) {
        super(context);
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public TextView generateMarqueeItemView(LazyCardEntityResponse.BorrowTrendsDetails data) {
        // The item layout's root must itself be a TextView for this cast; a null root means no
        // layout params from a parent are applied.
        TextView itemView = (TextView) mLayoutInflater
                .inflate(R.layout.borrow_trends_item_layout, null);
        String text = data.name + "  刚刚在" + data.loanname + "成功借款" + data.money + "元";
        // Coloring is keyed on the loan name text itself, so wherever that text occurs in the line
        // it is what gets colored.
        itemView.setText(StringUtils.setKeyWordColor(Color.rgb(42, 159, 227), text, data.loanname));
        return itemView;
    }
}
