/*
 * Lists loan products from the JSON body that SmartLoanActivity passes as the "response" extra,
 * using BorrowProductAdapter. initView parses the body and fills the list only when its code is 1.
 * A tap opens login when there is no token, or ProductDetailActivity for products whose isApi is
 * 3. Each tap on a data row also sends a click event to MobclickAgent.
 */
package com.solvitro.app.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solvitro.app.R;
import com.solvitro.app.bean.LazyCardEntityResponse;
import com.solvitro.app.manager.YHMApplication;
import com.solvitro.app.ui.activity.login.JuneLoginActivity;
import com.solvitro.app.ui.fragment.borrow.BorrowProductAdapter;
import com.solvitro.app.utils.FileUtil;
import com.solvitro.app.utils.GsonUtils;
import com.solvitro.app.utils.PhoneUtils;
import com.solvitro.app.utils.StringUtils;
import com.solvitro.app.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 智能推荐产品界面
 *
 */
public class SmartRecommendActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    private static final String TAG = SmartRecommendActivity.class.getSimpleName();

    private static final String PAGENAME = "智能借贷";

    private String response;
    private ListView mListView;
    private BorrowProductAdapter mBorrowAdapter;
    private LazyCardEntityResponse.SmartRecommends smartRecommends;
    private List<LazyCardEntityResponse.BorrowDetails> recommendList= new ArrayList<LazyCardEntityResponse.BorrowDetails>();
    /**
     * Counts taps on data rows for this activity instance and is sent with each event.
     */
    private int clickTimes;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_smart_recommend_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTag(TAG);
        setPageName(PAGENAME);

        // 获取传递过来的借款产品json数据
        response = getIntent().getStringExtra("response");

        // 设置toolbar
        setVisibilityForNavButton(ButtonType.LEFT, true);
        setVisibilityForNavButton(ButtonType.RIGHT, false);
        setVisibilityForNavButton(ButtonType.SECONDARY, false);
        setImageForNavButton(ButtonType.LEFT, R.drawable.back_arrow_wt);
        setTitleBarBackground(R.color.titleBar);
        setTitleColorForNavbar(Color.BLACK);

        mListView = getViewById(R.id.content_list);

        // A body that fails to parse, or has a code other than 1, leaves the list empty and the
        // adapter shows nothing.
        smartRecommends = GsonUtils.json2bean(response, LazyCardEntityResponse.SmartRecommends.class);
        if(smartRecommends != null && 1 == smartRecommends.code && smartRecommends.response != null) {
            recommendList.clear();
            recommendList.addAll(smartRecommends.response.list);
        }
        mBorrowAdapter = new BorrowProductAdapter(this, recommendList);
        mListView.setAdapter(mBorrowAdapter);
    }

    // 初始化监听器
    @Override
    protected void initListener() {
        super.initListener();
        mListView.setOnItemClickListener(this);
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

    // 列表项点击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or past the data size are ignored entirely, with no navigation and no
        // event.
        if(position < recommendList.size()) {
            clickTimes++;
            if(StringUtils.isEmpty(UIUtils.getUserToken(this))) {
                Intent loginIntent = new Intent(this, JuneLoginActivity.class);
                loginIntent.putExtra("whatwhere", "home");
                startActivity(loginIntent);
            } else {
                // Products with any other isApi value open nothing, but the tap is still counted
                // and reported.
                if (3 == recommendList.get(position).isApi) {
                    Intent intent = new Intent(this, ProductDetailActivity.class);
                    intent.putExtra("productId", "" + recommendList.get(position).id);
                    intent.putExtra("loanposition", "questiondetail");
                    startActivity(intent);
                }
            }

            // The event is sent logged in or not. The user's phone is added only when a token
            // exists.
            HashMap<String, String> map = new HashMap<>();
            map.put("点击次数", clickTimes + "");
            if (!StringUtils.isEmpty(UIUtils.getUserToken(this))) {
                map.put("点击用户", FileUtil.getUserInfo(this).phone + "");
            }
            map.put("设备ID", PhoneUtils.getDeviceID(YHMApplication.getInstance()));
            System.out.println("借款产品card点击事件:" + clickTimes);
            MobclickAgent.onEvent(this, "jiekuancard",  map);
        }
    }
}
