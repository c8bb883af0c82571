/*
 * Computes a loan repayment from four text fields. When the calculate button is tapped, the first
 * three fields are required and multiplied into interest. The optional fourth field is added as a
 * fee. The total of the first field, interest and fee, and the sum of interest and fee, are shown
 * with at least two decimals.
 */
package com.solvitro.app.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solvitro.app.R;
import com.solvitro.app.utils.ArithUtil;
import com.solvitro.app.utils.CommonUtils;
import com.solvitro.app.utils.StringUtils;
import com.solvitro.app.utils.ToastUtil;
import com.solvitro.app.utils.UIUtils;

import java.text.NumberFormat;

public class KalkulatorActivity extends BaseActivity implements View.OnClickListener {

    private TextView  calculate;///////计算器按钮
    private TextView  totalmoeny_num;//////还款总金额
    private TextView lixiAndfuwu ;////////  利息+服务费


    private EditText jumlah_et;//////借款金额 输入

    private EditText janka_et;//////借款期限 输入

    private EditText harian_et;/////利率  输入

    private EditText biaya_et;/////服务费用 输入
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_kalkulator;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        setImageForNavButton(ButtonType.LEFT, R.drawable.back_arrow_wt);
        setTitleColorForNavbar(Color.WHITE);
        setTitleBarBackground(R.color.text_424454);
        setTitleForNavbar(UIUtils.getString(R.string.title_activity_kalkulator));

        totalmoeny_num = getViewById(R.id.totalmoeny_num);

        lixiAndfuwu = getViewById(R.id.lixiAndfuwu);

        calculate = getViewById(R.id.calculate);

        jumlah_et = getViewById(R.id.jumlah_et);
        janka_et = getViewById(R.id.janka_et);
        harian_et = getViewById(R.id.harian_et);
        biaya_et = getViewById(R.id.biaya_et);


    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {
        super.initListener();
        calculate.setOnClickListener(this);
    }
    @Override
    protected void leftButtonClicked(View v) {
        super.leftButtonClicked(v);
        finish();
    }
    @Override
    public void onClick(View view) {

        switch (view.getId()) {


            case R.id.calculate:
                // Repeated fast taps are ignored, so one burst of clicks computes only once.
                if (!CommonUtils.isFastDoubleClick()) {

                    // Only the first three fields are required. An empty fee field counts as 0 in
                    // calculate.
                    if (!StringUtils.isEmpty(jumlah_et.getText()) &&
                            !StringUtils.isEmpty(janka_et.getText()) &&
                            !StringUtils.isEmpty(harian_et.getText())) {

                        // A field that is no number (e.g. a lone ".") is refused like an empty one.
                        try {
                            calculate();
                        } catch (NumberFormatException e) {
                            ToastUtil.show("Harap masukkan informasi dengan lengkap");
                        }

                    }else {
                        ToastUtil.show("Harap masukkan informasi dengan lengkap");
                    }

                }
                break;

            default:
                break;

        }
    }

    /**
     * Example: amount 1000, term 10, rate 0.01 and fee 50 give interest 1000 × 10 × 0.01 = 100, a
     * total of 1150.00 and an interest-plus-fee of 150.00. Any field that fails parseDouble throws
     * NumberFormatException, and onClick turns that into the same toast as for an empty field.
     */
    private void calculate() {

        //Jumlah dipinjam
        double benjin = Double.parseDouble(String.valueOf(jumlah_et.getText()));

        //lama memimjam
        double qixian = Double.parseDouble(String.valueOf(janka_et.getText()));

        //sukubunga harian
        double lilv = Double.parseDouble(String.valueOf(harian_et.getText()));

        //bunga
        double lixi = ArithUtil.mul(ArithUtil.mul(benjin,qixian),lilv);

        //biaya layanan
        double fuwufei = 0;

        if (!StringUtils.isEmpty(biaya_et.getText())) {
            fuwufei = Double.parseDouble(String.valueOf(biaya_et.getText()));
        }

        // Uses the device's default locale, so the decimal separator follows it. With grouping
        // off, large totals show no thousands separators, and whole numbers still get two decimals
        // (1150 becomes "1150.00" in a locale using a dot).
        NumberFormat nf = NumberFormat.getInstance();
        nf.setGroupingUsed(false);
        nf.setMinimumFractionDigits(2);
        //调用格式化对象的format()方法格式化输出结果
        totalmoeny_num.setText(String.valueOf(nf.format(benjin + lixi + fuwufei)));
        lixiAndfuwu.setText(String.valueOf(nf.format(lixi + fuwufei)));


    }

}
