/*
 * Shows a full-screen popup with two filter switches, one for offers on the user's cards and one
 * for today's offers, and keeps their state per tab in shared preferences. On construction it
 * reads the saved tab name and switch states, fetches the user's bound banks when a token exists,
 * and registers a receiver that closes the popup on a dismiss broadcast. Confirm writes the
 * switches under the "附近" keys or the other tab's keys and sends the matching filter action.
 * Cancel, the basicLayout click and confirm each unregister the receiver before dismissing, and
 * the top layout opens RewardSeniorFilterActivity with the same tab name.
 */
package com.solvitro.app.ui.activity.rewardfliter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.solvitro.app.R;
import com.solvitro.app.bean.LazyCardEntityResponse;
import com.solvitro.app.common.ConstantValue;
import com.solvitro.app.common.GlobalParams;
import com.solvitro.app.utils.GsonUtils;
import com.solvitro.app.utils.SharedPreferencesUtils;
import com.solvitro.app.utils.SignUtils;
import com.solvitro.app.utils.StringUtils;
import com.solvitro.app.utils.ToastUtil;
import com.solvitro.app.utils.UIUtils;
import com.solvitro.app.view.SwitchView;

import java.util.HashMap;
import java.util.Map;

/**
 * 优惠 - 基本条件筛选 PopWindow
 */
public class RewardBasicFilterPopWindow extends PopupWindow implements View.OnClickListener, SwitchView.OnStateChangedListener {
    private static final String TAG = RewardBasicFilterPopWindow.class.getSimpleName();

    private Context mContext;
    private View mPopView;

    private RelativeLayout mTopLayout; // 高级筛选
    private TextView mCancelView; // 取消
    private LinearLayout mFilterLayout; // 线性布局
    private LinearLayout mFilterTitleLayout; // 标题布局
    private RelativeLayout mCardRewardLayout; // 我的卡优惠Layout
    private SwitchView mCardSwitch; // 我的卡优惠开关
    private RelativeLayout mDayRewardLayout; // 当天优惠Layout
    private SwitchView mDaySwitch; // 当天优惠开关
    private TextView mConfirmView; // 确定
    /**
     * Registered in the constructor and unregistered in each path here that dismisses the popup;
     * the field keeps its reference after unregistering.
     */
    private BroadcastReceiver mPopBroadcastReceiver; // PopWindow广播

    /**
     * These are working values; they reach preferences only on confirm, so cancel leaves the saved
     * switch states unchanged.
     */
    private boolean mCardSwitchIsOn = false; // 我的卡优惠开关状态
    private boolean mDaySwitchIsOn = false; // 当天优惠开关状态
    /**
     * A comma-joined string of bound bank ids, filled asynchronously by getUserBankList; it stays
     * null when no token exists or no usable response has arrived, and toggleToOn checks it before
     * allowing the card switch.
     */
    private String mBindCardBankIds; // 绑定卡银行ID
    /**
     * Chooses which pair of preference keys loads and saves the switches; when it is empty,
     * confirm only logs and keeps the popup open.
     */
    private String mRewardTabName; // 记录保存的优惠tab名字 "附近","优惠" ...

    public RewardBasicFilterPopWindow(Context context) {
        super(context);

        mContext = context;
        // The bank request starts before the view is built; its callback writes only
        // mBindCardBankIds and preferences, so it does not need the views.
        if (!StringUtils.isEmpty(UIUtils.getUserToken(mContext))) {
            getUserBankList();
        }

        mPopView = View.inflate(mContext, R.layout.reward_basic_filter_layout, null);

        // 初始化界面
        initPopView();
        // 初始化广播
        initBroadcastReceiver();
    }

    private void initPopView() {
        setContentView(mPopView);

        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        // ARGB 0x44000000 is black at alpha 0x44 (68 of 255, about 27%), which dims the screen
        // behind the full-size popup.
        ColorDrawable dw = new ColorDrawable(0x44000000);
        setBackgroundDrawable(dw);

        // 获取保存的优惠tab名字 "附近","优惠" ...
        mRewardTabName = SharedPreferencesUtils.getString(mContext, GlobalParams.REWARD_TAB_NAME, "");
        // Any saved name other than "附近" loads the NEAR_REWARD_* keys; with no saved name both
        // switches keep their false defaults.
        if (!StringUtils.isEmpty(mRewardTabName)) {
            if ("附近".equals(mRewardTabName)) {
                // 获取我的卡优惠开关按钮状态
                mCardSwitchIsOn = SharedPreferencesUtils.getboolean(mContext, GlobalParams.NEAR_SHOP_CARD_SWITCH, false);
                // 获取当天优惠开关按钮状态
                mDaySwitchIsOn = SharedPreferencesUtils.getboolean(mContext, GlobalParams.NEAR_SHOP_DAY_SWITCH, false);
            } else {
                // 获取我的卡优惠开关按钮状态
                mCardSwitchIsOn = SharedPreferencesUtils.getboolean(mContext, GlobalParams.NEAR_REWARD_CARD_SWITCH, false);
                // 获取当天优惠开关按钮状态
                mDaySwitchIsOn = SharedPreferencesUtils.getboolean(mContext, GlobalParams.NEAR_REWARD_DAY_SWITCH, false);
            }
        } else {
            Log.e(TAG, "保存的优惠tab为空");
        }

        // 外层点击事件
        mPopView.setOnClickListener(this);
        // 取消
        mCancelView = mPopView.findViewById(R.id.filterCancel);
        mCancelView.setOnClickListener(this);
        // 确定
        mConfirmView = mPopView.findViewById(R.id.filterConfirm);
        mConfirmView.setOnClickListener(this);

        // 我的卡优惠开关
        mCardSwitch = mPopView.findViewById(R.id.myCardRewardSwitch);
        mCardSwitch.setOnStateChangedListener(this);
        // 回显保存的开关状态
        if (mCardSwitchIsOn) {
            mCardSwitch.setState(true);
        }

        // 当天优惠开关
        mDaySwitch = mPopView.findViewById(R.id.dayRewardSwitch);
        mDaySwitch.setOnStateChangedListener(this);
        // 回显保存的开关状态
        if (mDaySwitchIsOn) {
            mDaySwitch.setState(true);
        }

        // 高级筛选点击Layout
        mTopLayout = mPopView.findViewById(R.id.topFilterLayout);
        mTopLayout.setOnClickListener(this);

        // 标题Layout
        mFilterTitleLayout = mPopView.findViewById(R.id.titleLayout);
        // The title, the two switch rows and filterLayout have no case in onClick; registering
        // them makes them consume taps, so a tap inside the panel does nothing instead of reaching
        // the outer view's dismiss case.
        mFilterTitleLayout.setOnClickListener(this);

        // 我的卡优惠Layout
        mCardRewardLayout = mPopView.findViewById(R.id.myCardLayout);
        mCardRewardLayout.setOnClickListener(this);

        // 当天优惠Layout
        mDayRewardLayout = mPopView.findViewById(R.id.myDayLayout);
        mDayRewardLayout.setOnClickListener(this);

        // 筛选Layout
        mFilterLayout = mPopView.findViewById(R.id.filterLayout);
        mFilterLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel and the basicLayout tap share one branch: unregister the receiver, then
            // dismiss.
            case R.id.basicLayout: // 点击外层Layout
            case R.id.filterCancel: // 取消
                if (mPopBroadcastReceiver != null) {
                    mContext.unregisterReceiver(mPopBroadcastReceiver);
                }
                this.dismiss();
                break;
            case R.id.topFilterLayout: // 高级筛选
                // The popup stays open while the advanced filter screen runs; that screen receives
                // the tab name under REWARD_TAB_NAME.
                Intent mIntent = new Intent(mContext, RewardSeniorFilterActivity.class);
                mIntent.putExtra(GlobalParams.REWARD_TAB_NAME, mRewardTabName);
                mContext.startActivity(mIntent);
                break;
            case R.id.filterConfirm: // 确定
                // With no saved tab name, confirm saves nothing, sends no broadcast and leaves the
                // popup open.
                if (!StringUtils.isEmpty(mRewardTabName)) {
                    // Example: on tab "附近" with the card switch on and the day switch off, true
                    // and false are stored under NEAR_SHOP_CARD_SWITCH and NEAR_SHOP_DAY_SWITCH,
                    // then "near_shop_filter_action" is sent.
                    if ("附近".equals(mRewardTabName)) {
                        // 保存我的卡优惠开关按钮状态
                        SharedPreferencesUtils.saveboolean(mContext, GlobalParams.NEAR_SHOP_CARD_SWITCH, mCardSwitchIsOn);
                        // 保存当天优惠开关按钮状态
                        SharedPreferencesUtils.saveboolean(mContext, GlobalParams.NEAR_SHOP_DAY_SWITCH, mDaySwitchIsOn);
                        // 发送附近筛选广播
                        Intent nearIntent = new Intent("near_shop_filter_action");
                        mContext.sendBroadcast(nearIntent);
                    } else {
                        // 保存我的卡优惠开关按钮状态
                        SharedPreferencesUtils.saveboolean(mContext, GlobalParams.NEAR_REWARD_CARD_SWITCH, mCardSwitchIsOn);
                        // 保存当天优惠开关按钮状态
                        SharedPreferencesUtils.saveboolean(mContext, GlobalParams.NEAR_REWARD_DAY_SWITCH, mDaySwitchIsOn);
                        // 发送优惠筛选广播
                        Intent rewardIntent = new Intent("reward_filter_action");
                        mContext.sendBroadcast(rewardIntent);
                    }

                    // The unregister step here matches the cancel branch, so whichever path closes
                    // the popup also drops the receiver.
                    if (mPopBroadcastReceiver != null) {
                        mContext.unregisterReceiver(mPopBroadcastReceiver);
                    }
                    this.dismiss();
                } else {
                    Log.e(TAG, "保存的优惠tab为空");
                }

                break;
        }
    }

    /**
     * 初始化广播
     */
    private void initBroadcastReceiver() {
        // The anonymous receiver holds a reference to this popup until it is unregistered.
        mPopBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("dismiss_popwindow_action".equals(intent.getAction())) {
                    // Only a showing popup reacts; a broadcast that arrives while it is hidden
                    // leaves the receiver registered.
                    if (RewardBasicFilterPopWindow.this.isShowing()) {
                        if (mPopBroadcastReceiver != null) {
                            mContext.unregisterReceiver(mPopBroadcastReceiver);
                        }
                        if (RewardBasicFilterPopWindow.this.isShowing()) {
                            RewardBasicFilterPopWindow.this.dismiss();
                        }
                        Log.e(TAG, "关闭快速筛选界面");
                    }
                }
            }
        };

        // The receiver listens for the single dismiss action and is registered on mContext, the
        // same context that every unregister call in this class uses.
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("dismiss_popwindow_action");
        mContext.registerReceiver(mPopBroadcastReceiver, mFilter);
    }

    @Override
    public void toggleToOn(View view) {
        // SwitchView reports toggle requests here, and the handler sets the switch state itself,
        // so the visible switch and its boolean stay equal even when a request is refused.
        switch (view.getId()) {
            case R.id.myCardRewardSwitch: // 我的卡优惠开关
                // 校验是否登录
                if (StringUtils.isEmpty(UIUtils.getUserToken(mContext))) {
                    mCardSwitch.setState(false);
                    mCardSwitchIsOn = false;
                    // 弹出登录提示
                    ToastUtil.show(UIUtils.getString(R.string.no_login));
                    return;
                }
                // 校验是否绑定信用卡
                if (StringUtils.isEmpty(mBindCardBankIds)) {
                    mCardSwitch.setState(false);
                    mCardSwitchIsOn = false;
                    ToastUtil.show("您还未绑定信用卡");
                    return;
                }
                mCardSwitchIsOn = true;
                mCardSwitch.setState(true);
                break;
            case R.id.dayRewardSwitch: // 当天优惠开关
                // Today's switch turns on with no login or card check.
                mDaySwitchIsOn = true;
                mDaySwitch.setState(true);
                break;
        }
    }

    @Override
    public void toggleToOff(View view) {
        // Turning either switch off is never refused.
        switch (view.getId()) {
            case R.id.myCardRewardSwitch: // 我的卡优惠开关
                mCardSwitchIsOn = false;
                mCardSwitch.setState(false);
                break;
            case R.id.dayRewardSwitch: // 当天优惠开关
                mDaySwitchIsOn = false;
                mDaySwitch.setState(false);
                break;
        }
    }

    private void getUserBankList() {
        Map<String, String> mParams = new HashMap<>();
        mParams.put("token", UIUtils.getUserToken(mContext));
        mParams.put("noncestr", SignUtils.getRandom());
        // getSign receives the map while it holds only token and noncestr, and the sign is added
        // to the same parameters afterwards.
        mParams.put("sign", SignUtils.getSign(mParams));
        OkGo.<String>post(ConstantValue.USER_BANK_LIST)
                .cacheMode(CacheMode.NO_CACHE)
                .params(mParams)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Non-200 responses and bodies that parse to null or to a null list leave
                        // mBindCardBankIds unchanged; there is no error callback.
                        if (200 == response.code()) {
                            LazyCardEntityResponse.BankItemResponse bankItemResponse = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.BankItemResponse.class);
                            if (bankItemResponse != null && bankItemResponse.list != null) {
                                StringBuilder mBuilder = new StringBuilder();
                                for (LazyCardEntityResponse.BankItem bankItem : bankItemResponse.list) {
                                    // The separator goes before every id except the first: ids 3
                                    // and 7 give "3,7", and an empty list gives an empty string.
                                    mBuilder.append(mBuilder.length() == 0 ? "" : ",").append(bankItem.id);
                                }
                                mBindCardBankIds = mBuilder.toString();
                                // RewardSeniorFilterActivity compares its bank selection with these ids.
                                SharedPreferencesUtils.saveString(mContext, GlobalParams.BIND_CARD_BANK_IDS, mBindCardBankIds);
                            }
                        }
                    }
                });
    }

}
