package com.solvitro.app.adapter;

import android.content.Context;
import android.widget.TextView;

import com.solvitro.app.R;
import com.solvitro.app.bean.LazyCardEntityResponse.ShenQingBean;
import com.solvitro.app.utils.ArithUtil;
import com.solvitro.app.utils.UIUtils;

import java.math.BigDecimal;
import java.util.List;

/**
 * Loan-application rows: the browsing-history row (ScanRecordAdapter) with the highest amount of
 * the product. A tap on the row reports its position.
 */
public class ShenQingRecordAdapter extends ScanRecordAdapter {

    public ShenQingRecordAdapter(Context context, List<ShenQingBean> datas) {
        super(context, datas);
    }

    @Override
    protected void setMoney(TextView moneyTV, ShenQingBean bean) {
        // The amount is rounded half up to a whole number and grouped by thousands.
        if (bean.maxMoney != null) {
            // For example, 12345.5 becomes 12346 and 999.4 becomes 999 before grouping.
            moneyTV.setText(String.format(UIUtils.getString(R.string.screens_max_amount),
                    ArithUtil.addComma3(bean.maxMoney.setScale(0, BigDecimal.ROUND_HALF_UP).toString())));
        } else {
            // A missing amount clears the text so a recycled row shows no other product's amount.
            moneyTV.setText("");
        }
    }
}
