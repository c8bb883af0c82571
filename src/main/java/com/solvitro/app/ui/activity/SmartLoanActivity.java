/*
 * Collects a loan request (amount, term, income range, work type, purpose, city, name, ID number
 * and two yes/no answers), posts it, and opens SmartRecommendActivity with the reply body.
 * initView starts a thread that parses province.json into the city lists, then asks the server for
 * the option lists. That request's success callback fills paired name and value lists, builds one
 * picker per list and only then calls getLastData. getLastData maps the user's previous answers
 * back through those same lists. Each picker writes the shown name into its TextView and the
 * matching value into an upload field, and goBorrowMoney reads those fields back.
 */
package com.solvitro.app.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.solvitro.app.R;
import com.solvitro.app.bean.JsonBean;
import com.solvitro.app.bean.LazyCardEntityResponse;
import com.solvitro.app.common.ConstantValue;
import com.solvitro.app.ui.activity.login.JuneLoginActivity;
import com.solvitro.app.utils.CommonUtils;
import com.solvitro.app.utils.GetJsonDataUtil;
import com.solvitro.app.utils.GsonUtils;
import com.solvitro.app.utils.IdcardValidator;
import com.solvitro.app.utils.StringUtils;
import com.solvitro.app.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class SmartLoanActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = SmartLoanActivity.class.getSimpleName();

    /**
     * Right-pointing arrow that initView places after the amount and term texts.
     */
    private Drawable drawable;
    private static final String PAGENAME = "智能借贷";
    private TextView loanMoneyTV,loanLimitTV,cityTV,workTypeTV,moneyRangeTV,havesocialTV,getMoneyTV,haveCardTV,yongtuTV;
    private EditText yourNameET,yourIDET;
    /**
     * Pickers for amount, term, income, work type and purpose stay null until the option request
     * succeeds; onClick skips a null picker.
     */
    private OptionsPickerView loanmoneOptions,loanlimitOptions,cityOptions,social,moneyRange,workType,way,card;
    private LinearLayout cityLL,cardLL,moneyLL,workTypeLL,wayLL,socialLL;
    /**
     * The yes/no lists for card and social security are filled locally and carry no separate
     * values.
     */
    private ArrayList<String> cardItems=new ArrayList<>();
    private ArrayList<String> wayItems=new ArrayList<>();
    private ArrayList<String> workTypeItems=new ArrayList<>();
    private ArrayList<String> moneyItems=new ArrayList<>();
    private ArrayList<String> socialItems=new ArrayList<>();
    /**
     * Each *Items list holds shown names, and its partner list (loanMoney, loanLimit, loanIncome,
     * loanWorkType, loanUse) holds the value at the same index, so one picker index reads both.
     */
    private ArrayList<String> loanMoneyItems=new ArrayList<>();
    private ArrayList<String> loanMoney=new ArrayList<>();
    private ArrayList<String> loanLimit=new ArrayList<>();
    private ArrayList<String> loanIncome=new ArrayList<>();
    private ArrayList<String> loanWorkType=new ArrayList<>();
    private ArrayList<String> loanUse=new ArrayList<>();

    private ArrayList<String>  loanLimitItems=new ArrayList<>();
    /**
     * Values that goBorrowMoney sends. They stay null until a picker default, a picker choice or
     * getLastData sets them.
     */
    private String pickProvince,pickCity,uploadMoney,uploadLimit,uploadIncome,uploadWorkType,uploaduse;
    /**
     * Kept so that onClick can join it before the city picker reads the parsed lists.
     */
    private Thread jsonThread;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_smart_loan_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTag(TAG);
        setPageName(PAGENAME);

        // Reading and parsing the asset file runs on its own thread, away from the UI thread.
        // options1Items and options2Items may still be empty or only partly filled when the screen
        // first shows; the first tap of cityLL waits for the thread before it builds the picker.
        jsonThread = new Thread(new Runnable() {
            @Override
            public void run() {
                initJsonData();
            }
        });
        jsonThread.start();
        // 设置toolbar
        setVisibilityForNavButton(ButtonType.LEFT, true);
        setVisibilityForNavButton(ButtonType.RIGHT, false);
        setVisibilityForNavButton(ButtonType.SECONDARY, false);
        setImageForNavButton(ButtonType.LEFT, R.drawable.back_arrow_wt);
        setTitleBarBackground(R.color.titleBar);
        setTitleColorForNavbar(Color.BLACK);

        loanMoneyTV=getViewById(R.id.loanMoneyTV);
        loanLimitTV=getViewById(R.id.loanLimitTV);
        yourNameET=getViewById(R.id.yourNameET);
        yourIDET=getViewById(R.id.yourIDET);
        cityTV=getViewById(R.id.cityTV);
        haveCardTV=getViewById(R.id.haveCardTV);
        yongtuTV=getViewById(R.id.yongtuTV);
        workTypeTV=getViewById(R.id.workTypeTV);
        moneyRangeTV=getViewById(R.id.moneyRangeTV);
        havesocialTV=getViewById(R.id.havesocialTV);
        getMoneyTV=getViewById(R.id.getMoneyTV);
        socialLL=getViewById(R.id.socialLL);
        moneyLL=getViewById(R.id.moneyLL);
        workTypeLL=getViewById(R.id.workTypeLL);
        wayLL=getViewById(R.id.wayLL);
        cardLL=getViewById(R.id.cardLL);
        cityLL=getViewById(R.id.cityLL);

        // Asynchronous: the pickers it builds do not exist yet when initView returns.
        getSmartLoanList();

        // These two pickers use fixed yes/no lists, so they can be built at once, unlike the
        // server-driven ones.
        creatCardOptionsView();
        creatSocialOptionsView();

        //设置向右箭头
        drawable = getResources().getDrawable(R.drawable.lv_arrow);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // 10 pixels between each text and its arrow.
        loanLimitTV.setCompoundDrawablePadding(10);
        loanMoneyTV.setCompoundDrawablePadding(10);
        loanMoneyTV.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        loanLimitTV.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    /**
     * Posts the user token and refills the form with the answers the server holds from the last
     * request. It is only called from getSmartLoanList's success path, because the work-type and
     * purpose lookups need the value lists filled there.
     */
    private void getLastData(){
        Map<String, String> mParams = new HashMap<>();
        mParams.put("token", UIUtils.getUserToken(this));
        loadData("POST", ConstantValue.SMART_LOAN_LAST, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Any code other than 200 is read as an error body, and its message is toasted if
                // it parses.
                if (200 == response.code()) {
                    LazyCardEntityResponse.LoanDetail loanDetail = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.LoanDetail.class);
                    if (loanDetail != null && loanDetail.cont != null) {
                        yourNameET.setText(loanDetail.cont.name);
                        yourIDET.setText(loanDetail.cont.identity);
                        pickProvince = loanDetail.cont.province;
                        pickCity = loanDetail.cont.citty;
                        cityTV.setText(pickProvince + " " + pickCity);
                        // A value of 1 shows "是" and any other non-null value shows "否". Null
                        // leaves the field blank, so the submit check will ask for it.
                        haveCardTV.setText(loanDetail.cont.iscard == null ? "" : 1 == loanDetail.cont.iscard ? "是" : "否");
                        havesocialTV.setText(loanDetail.cont.issecurityfund == null ? "" : 1 == loanDetail.cont.issecurityfund ? "是" : "否");
                        if (loanDetail.cont.money != null) {
                            loanMoneyTV.setText(loanDetail.cont.moneyValue);
                            // The numeric amount is turned into a string for upload, while the
                            // text shown comes from moneyValue.
                            uploadMoney = "" + loanDetail.cont.money;
                        }
                        if (loanDetail.cont.deadline != null) {
                            loanLimitTV.setText(loanDetail.cont.deadlineValue);
                            uploadLimit = "" + loanDetail.cont.deadline;
                        }
                        if (loanDetail.cont.incomerange != null) {
                            moneyRangeTV.setText(loanDetail.cont.incomerangeValue);
                            uploadIncome = loanDetail.cont.incomerange;
                        }
                        // Work and purpose come back as values only: their shown names are the pickers'.
                        if (loanWorkType.contains(loanDetail.cont.woketype)) {
                            // indexOf finds the value's position, and the same position in
                            // workTypeItems gives its name. A value not in the list leaves the
                            // picker's default in place.
                            workTypeTV.setText(workTypeItems.get(loanWorkType.indexOf(loanDetail.cont.woketype)));
                            uploadWorkType = loanDetail.cont.woketype;
                        }
                        if (loanUse.contains(loanDetail.cont.loantype)) {
                            yongtuTV.setText(wayItems.get(loanUse.indexOf(loanDetail.cont.loantype)));
                            uploaduse = loanDetail.cont.loantype;
                        }
                    }
                } else {
                    LazyCardEntityResponse.YnError ynError = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.YnError.class);
                    if (ynError != null) {
                        showToast(ynError.errorMsg);
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Network-level failures go to the shared handler instead of a toast.
                UIUtils.handleFailure(context, response);
            }
        });
    }

    /**
     * Fetches every server-driven option list in one request with no parameters.
     */
    private void getSmartLoanList(){
        Map<String, String> mParams = new HashMap<>();
        loadData("POST", ConstantValue.SMART_LOAN_OPTIONS, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (200 == response.code()) {
                    LazyCardEntityResponse.SmartLoan smartLoan = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.SmartLoan.class);
                    if (smartLoan != null && smartLoan.cont != null) {
                        // addOptions appends and never clears. Only initView calls this method, so
                        // the lists are filled once per activity.
                        addOptions(smartLoan.cont.get("loanMoney"), loanMoneyItems, loanMoney);
                        addOptions(smartLoan.cont.get("loanLimit"), loanLimitItems, loanLimit);
                        addOptions(smartLoan.cont.get("loanIncome"), moneyItems, loanIncome);
                        addOptions(smartLoan.cont.get("loanWorkType"), workTypeItems, loanWorkType);
                        addOptions(smartLoan.cont.get("loanUse"), wayItems, loanUse);
                        creatLoanMoneyOptionsView();
                        creatLoanLimitOptionsView();
                        creatMoneyRangeOptionsView();
                        creatWorkTypeOptionsView();
                        creatWayOptionsView();
                        // After the pickers have set their first entries, so the last answers replace them.
                        getLastData();
                    }
                } else {
                    LazyCardEntityResponse.YnError ynError = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.YnError.class);
                    if (ynError != null) {
                        showToast(ynError.errorMsg);
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                UIUtils.handleFailure(context, response);
            }
        });
    }

    /**
     * The shown names go to the picker's item list, the values to send back to its upload list.
     */
    private void addOptions(List<LazyCardEntityResponse.SmartLoanBean> options, ArrayList<String> items, ArrayList<String> values) {
        // Example: three options fill items and values with three entries each, and index 1 of
        // both comes from the second option.
        for (LazyCardEntityResponse.SmartLoanBean option : options) {
            items.add(option.name);
            values.add(option.value);
        }
    }

    /**
     * 从assets目录中读取json字符串数据
     */
    private void initJsonData() {

        // Runs on jsonThread, not on the UI thread.
        GetJsonDataUtil getJsonDataUtil = new GetJsonDataUtil();

        // The asset is read as one JSON array of provinces.
        String JsonData = getJsonDataUtil.getJson(this,"province.json");//获取assets目录下的json文件数据

        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体

        /**
         * 添加省份数据
         *
         * 注意：如果是添加的JavaBean实体，则实体类需要实现 IPickerViewData 接口，
         * PickerView会通过getPickerViewText方法获取字符串显示出来。
         */
        options1Items = jsonBean;

        // Each province adds one list of city names to options2Items. After the loop,
        // options2Items.get(i) holds the cities of options1Items.get(i).
        for (int i=0;i<jsonBean.size();i++){//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三级）

            for (int c=0; c<jsonBean.get(i).getCityList().size(); c++){//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);//添加城市

                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                //如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
                if (jsonBean.get(i).getCityList().get(c).getArea() == null
                        ||jsonBean.get(i).getCityList().get(c).getArea().size()==0) {
                    City_AreaList.add("");
                }else {

                    for (int d=0; d < jsonBean.get(i).getCityList().get(c).getArea().size(); d++) {//该城市对应地区所有数据
                        String AreaName = jsonBean.get(i).getCityList().get(c).getArea().get(d);

                        City_AreaList.add(AreaName);//添加该城市所有地区数据
                    }
                }
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(CityList);
        }

    }

    /**
     * Turns a JSON array string into beans, one element at a time. Any exception stops the loop
     * and returns the elements parsed so far, so a bad asset gives an empty or partial province
     * list instead of an exception.
     */
    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                // An element that is not an object makes optJSONObject return null, and the
                // exception that follows ends parsing.
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }

    /**
     * Shows the first amount and sets its value as the default, so the field is filled as soon as
     * the options arrive. The list needs at least one entry.
     */
    private void creatLoanMoneyOptionsView(){
        loanMoneyTV.setText(loanMoneyItems.get(0));
        uploadMoney=loanMoney.get(0);
        loanmoneOptions =new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                loanMoneyTV.setText(loanMoneyItems.get(options1));
                // The picker's position indexes both lists, keeping the shown name and the
                // uploaded value in step.
                uploadMoney=loanMoney.get(options1);
            }
        }).build();
        loanmoneOptions.setPicker(loanMoneyItems);
    }

    private void creatLoanLimitOptionsView(){
        // Same default-first pattern as the amount: first term shown and its value preset.
        loanLimitTV.setText(loanLimitItems.get(0));
        uploadLimit=loanLimit.get(0);
        loanlimitOptions =new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                loanLimitTV.setText(loanLimitItems.get(options1));
                uploadLimit=loanLimit.get(options1);
            }
        }).build();
        loanlimitOptions.setPicker(loanLimitItems);
    }

    /**
     * Only the shown text changes here. goBorrowMoney later sends that "是"/"否" text itself as
     * issecurityfund.
     */
    private void creatSocialOptionsView(){
        socialItems.add("是");
        socialItems.add("否");
        social=new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                havesocialTV.setText(socialItems.get(options1));
            }
        }).build();
        social.setPicker(socialItems);
    }

    private void creatMoneyRangeOptionsView(){
        // Unlike amount and term, the default value is set but the text is not. moneyRangeTV stays
        // blank until a choice or getLastData, so the submit check requires an explicit answer.
        uploadIncome=loanIncome.get(0);
        moneyRange=new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                moneyRangeTV.setText(moneyItems.get(options1));
                uploadIncome=loanIncome.get(options1);
            }
        }).build();
        moneyRange.setPicker(moneyItems);
    }

    private void creatWorkTypeOptionsView(){
        // Value preset while workTypeTV stays blank, as with income. The user or getLastData must
        // fill the text before submit passes.
        uploadWorkType=loanWorkType.get(0);
        workType=new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                workTypeTV.setText(workTypeItems.get(options1));
                uploadWorkType=loanWorkType.get(options1);
            }
        }).build();
        workType.setPicker(workTypeItems);
    }

    private void creatWayOptionsView(){
        // Same pattern for purpose: the value is preset and yongtuTV is left empty.
        uploaduse=loanUse.get(0);
        way=new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                yongtuTV.setText(wayItems.get(options1));
                uploaduse=loanUse.get(options1);
            }
        }).build();
        way.setPicker(wayItems);
    }

    /**
     * Only haveCardTV's text changes. goBorrowMoney sends that text as iscard.
     */
    private void creatCardOptionsView(){
        cardItems.add("是");
        cardItems.add("否");
        card=new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                haveCardTV.setText(cardItems.get(options1));
            }
        }).build();
        card.setPicker(cardItems);
    }

    /**
     * Two-level province and city picker. It is built on the first tap of cityLL, once the thread
     * has filled the lists, and kept afterwards. The city list is chosen by the province index, so
     * options2Items must line up with options1Items.
     */
    private void creatCityOptionsView(){
        //二级联动
        //选项选择器
        cityOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1).getPickerViewText()
                        + " " + options2Items.get(options1).get(options2) ;

                // The province name and city name are kept apart for upload, while the TextView
                // shows them joined by a space.
                pickProvince=options1Items.get(options1).getPickerViewText();
                pickCity=options2Items.get(options1).get(options2);
                cityTV.setText(tx);
            }
        })
                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .setOutSideCancelable(false)
                .build();
        // Linked mode: the second column shows options2Items at the chosen province index.
        cityOptions.setPicker(options1Items, options2Items);//二级选择器

    }

    /**
     * Written by jsonThread and read on the UI thread only after jsonThread.join() in onClick. The
     * join makes the thread's writes visible.
     */
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    // 初始化监听器
    @Override
    protected void initListener() {
        // Amount and term listen on their TextViews, and the other fields on their whole rows.
        super.initListener();
        loanMoneyTV.setOnClickListener(this);
        loanLimitTV.setOnClickListener(this);
        socialLL.setOnClickListener(this);
        moneyLL.setOnClickListener(this);
        workTypeLL.setOnClickListener(this);
        wayLL.setOnClickListener(this);
        cardLL.setOnClickListener(this);
        cityLL.setOnClickListener(this);
        getMoneyTV.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitleForNavbar(PAGENAME);
    }

    // 导航按钮点击事件
    @Override
    protected void leftButtonClicked(View v) {
        super.leftButtonClicked(v);
        finish();
    }

    @Override
    public void onClick(View v) {
        // Each branch first drops taps that CommonUtils reports as a fast double click.
        switch (v.getId()){
            case R.id.loanMoneyTV:
                if(!CommonUtils.isFastDoubleClick()){
                if(loanmoneOptions!=null){
                    loanmoneOptions.show();
                }}
                break;
            case R.id.loanLimitTV:
                if(!CommonUtils.isFastDoubleClick()) {
                if (loanlimitOptions != null) {
                    loanlimitOptions.show();
                }}
                break;
            case R.id.cityLL:
                if(!CommonUtils.isFastDoubleClick()) {
                    // The city picker is built once, on first tap. join blocks the UI thread until
                    // parsing ends, which is immediate once the thread has finished.
                    if (cityOptions == null) {
                        try {
                            jsonThread.join();
                        } catch (InterruptedException e) {
                            // The interrupt flag is restored, and the picker is still built with
                            // whatever the lists hold by then.
                            Thread.currentThread().interrupt();
                        }
                        creatCityOptionsView();
                    }
                    cityOptions.show();
                }
                break;
            case R.id.cardLL:
                if(!CommonUtils.isFastDoubleClick()) {
                if (card != null) {
                    card.show();
                }}
                break;
            case R.id.wayLL:
                if(!CommonUtils.isFastDoubleClick()) {
                if (way != null) {
                    way.show();
                }}
                break;
            case R.id.workTypeLL:
                if(!CommonUtils.isFastDoubleClick()) {
                if (workType != null) {
                    workType.show();
                }}
                break;
            case R.id.moneyLL:
                if(!CommonUtils.isFastDoubleClick()) {
                if (moneyRange != null) {
                    moneyRange.show();
                }}
                break;
            case R.id.socialLL:
                if(!CommonUtils.isFastDoubleClick()) {
                if (social != null) {
                    social.show();
                }}
                break;
            case R.id.getMoneyTV:
                if(!CommonUtils.isFastDoubleClick()) {
                    // Without a token the user is sent to log in, and the form stays as filled.
                    if (StringUtils.isEmpty(UIUtils.getUserToken(SmartLoanActivity.this))) {
                        Intent intent = new Intent(SmartLoanActivity.this, JuneLoginActivity.class);
                        startActivity(intent);
                    } else {
                        // Checks run in form order, and the first empty field toasts and stops.
                        // They test the shown texts, not the upload values.
                        if (StringUtils.isEmpty(loanMoneyTV.getText() + "")) {
                            showToast("借款金额不能为空");
                            return;
                        }
                        if (StringUtils.isEmpty(loanLimitTV.getText() + "")) {
                            showToast("借款期限不能为空");
                            return;
                        }
                        if (StringUtils.isEmpty(yourNameET.getText() + "")) {
                            showToast("姓名不能为空");
                            return;
                        }
                        if (StringUtils.isEmpty(yourIDET.getText() + "")) {
                            showToast("身份证号码不能为空");
                            return;
                        }
                        // Only an ID that is non-empty and passes IdcardValidator gets past this
                        // point.
                        if (!(IdcardValidator.isValidatedAllIdcard(yourIDET.getText() + ""))) {
                            showToast("请输入有效身份证号码");
                            return;
                        }
                        if (StringUtils.isEmpty(cityTV.getText() + "")) {
                            showToast("所在城市不能为空");
                            return;
                        }
                        if (StringUtils.isEmpty(haveCardTV.getText() + "")) {
                            showToast("请选择你是否有信用卡");
                            return;
                        }
                        if (StringUtils.isEmpty(yongtuTV.getText() + "")) {
                            showToast("请选择你借款用途");
                            return;
                        }
                        if (StringUtils.isEmpty(workTypeTV.getText() + "")) {
                            showToast("请选择你的工作类型");
                            return;
                        }
                        if (StringUtils.isEmpty(moneyRangeTV.getText() + "")) {
                            showToast("请选择你的收入范围");
                            return;
                        }
                        if (StringUtils.isEmpty(havesocialTV.getText() + "")) {
                            showToast("请选择你是否持有社保、公积金");
                            return;
                        }
                        goBorrowMoney();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void goBorrowMoney(){
        // Builds the request from the upload fields, the picked city, the typed name and ID, and
        // the two yes/no texts.
        Map<String, String> mParams = new HashMap<>();
        mParams.put("money", uploadMoney);
        mParams.put("deadline", uploadLimit);
        mParams.put("incomerange", uploadIncome);
        mParams.put("woketype", uploadWorkType);
        mParams.put("loantype", uploaduse);
        mParams.put("province", pickProvince);
        mParams.put("citty", pickCity);
        mParams.put("name", yourNameET.getText() + "");
        mParams.put("identity", yourIDET.getText() + "");
        mParams.put("iscard", haveCardTV.getText() + "");
        mParams.put("issecurityfund", havesocialTV.getText() + "");
        mParams.put("token", UIUtils.getUserToken(this));
        // On 200 the raw body is handed on unparsed as the "response" extra, and
        // SmartRecommendActivity parses it. Other codes toast the server's error message.
        loadData("POST", ConstantValue.SMART_LOAN_RECOMMEND, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (200 == response.code()) {
                    Intent intent = new Intent(SmartLoanActivity.this, SmartRecommendActivity.class);
                    intent.putExtra("response", response.body());
                    startActivity(intent);
                } else {
                    LazyCardEntityResponse.YnError ynError = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.YnError.class);
                    if (ynError != null) {
                        showToast(ynError.errorMsg);
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                UIUtils.handleFailure(context, response);
            }
        });
    }

}
