/*
 * Base for the app's fragments: onCreateView inflates the layout once, runs initView, marks the
 * fragment prepared and calls lazyLoad, which runs initData only when the view exists, the
 * fragment is visible and it has not yet run since the last onCreateView. A NetMonitor observer
 * keeps hasNet and iswifi current and shows an alert when the network drops. A background thread
 * checks every ten seconds for the network's return and then uploads the stored location. loadData
 * is the shared request path: it adds signing fields to the parameter map and sends it through
 * OkGo, or shows the network alert when hasNet is false.
 */
package com.solvitro.app.ui.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.solvitro.app.R;
import com.solvitro.app.common.ConstantValue;
import com.solvitro.app.common.GlobalParams;
import com.solvitro.app.mPullToRefresh.PullToRefreshLayout;
import com.solvitro.app.manager.YHMApplication;
import com.solvitro.app.manager.networkmanager.NetMonitor;
import com.solvitro.app.manager.networkmanager.NetObserver;
import com.solvitro.app.utils.CustomProgress;
import com.solvitro.app.utils.SharedPreferencesUtils;
import com.solvitro.app.utils.SignUtils;
import com.solvitro.app.utils.StringUtils;
import com.solvitro.app.utils.ToastUtil;
import com.solvitro.app.utils.UIUtils;
import com.solvitro.app.utils.VersionUtil;
import com.solvitro.app.view.alertview.AlertView;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * BaseFragment
 */

public abstract class BaseFragment extends Fragment {

    /**
     * Set in onAttach and used as the Context for inflation, preferences, dialogs and requests, so
     * the methods that use it need the fragment to have been attached.
     */
    protected Activity activity;
    protected YHMApplication mApp;
    /**
     * Logging tag taken from the runtime subclass name; the polling thread logs with it.
     */
    protected String TAG = getClass().getSimpleName();
    /**
     * 填充后的视图
     */
    protected View rootView;
    /**
     * 当前Fragment  用于统计处理
     */
    protected String tag;
    protected String pageName;
    public RequestManager requestManager;
    /**
     * The location fields are refilled from preferences by reLoadData before each upload.
     */
    private String lat;//纬度
    private String lng;//经度
    private String city;//市
    private String address;//位置信息
    private String district;//区
    private String province;//省
    private String country;//国家
    /**
     * isPrepared, isVisible and isFirstLoad together gate lazyLoad.
     */
    private boolean isPrepared;
    private boolean isVisible;
    private boolean isFirstLoad = true; // 第一次加载
    /**
     * Starts false, so loadData refuses requests and shows the alert until the observer reports an
     * available network.
     */
    public boolean hasNet = false; // 判断手机联网状态
    /**
     * Set when the network drops and cleared by the polling thread once hasNet is true again, so
     * one loss and return leads to one reLoadData.
     */
    private boolean notNet = false;
    private boolean stopThread = false; // 用于关闭线程
    /**
     * Sent with the location upload as the string 0 or 1.
     */
    private int iswifi = 0; // 0:非wifi，1:wifi
    private Thread mNetThread;

    /**
     * 加载布局文件
     * @return 布局文件id
     */
    protected abstract int getLayoutResId();

    /**
     * 初始化布局View控件
     */
    protected abstract void initView(final Bundle savedInstanceState);

    /**
     * 初始化事件监听
     */
    protected void initListener() {

    }

    /**
     * 初始化数据,只会被执行一次
     */
    protected abstract void initData();

    /**
     * Empty hook for subclasses; this class never calls it.
     */
    public void onFragmentShown() {
    }

    /**
     * 生命周期 (1) onAttach(Activity)：fragment和activity建立关联的时候调用
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Keeps the host activity and the application singleton for use throughout the fragment.
        this.activity = activity;
        mApp = YHMApplication.getInstance();
    }

    /**
     * 生命周期(2)onActivityCreate(Bundle)：在fragment所在的activity
     * #oncreate(Bundle)返回后调用，表示activity和fragment的视图已经产生
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    protected void setTag(String tag) {
        this.tag = tag;
    }

    protected void setPageName(String pageName) {
        this.pageName = pageName;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reset on every onCreateView, so after the view is recreated, initData can run again once
        // the fragment becomes visible.
        isFirstLoad = true;
        // Registered here and removed in onDestroy.
        NetMonitor.getInstance().addObserver(mNetObserver); // 监听网络
        // The polling thread is started once, with the first view; a recreated view keeps it. It
        // exits after onDestroy sets stopThread.
        if (mNetThread == null) {
            startThreadReLoadData(); // 接了网络重新加载数据
        }
        // Glide request manager bound to the host activity, exposed for subclasses to load images.
        requestManager = Glide.with(activity);
        // The inflated view is kept across view recreation: only the first call inflates it and
        // runs initView, lazyLoad and initListener. Later calls detach the kept view from its old
        // parent, since a view that already has a parent can't be added to the new container.
        if (rootView == null) {
            setContentView();
            initView(savedInstanceState);
            isPrepared = true;// 预备完成
            // Runs initData now only if isVisible is already true; otherwise onVisible triggers it
            // when the fragment is shown.
            lazyLoad();// 首次加载数据
            // Runs after initView, so the views it wires have already been found.
            initListener();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    protected void setContentView() {
        // Inflated with a null parent; the container adds the view once onCreateView returns it.
        rootView = LayoutInflater.from(activity).inflate(getLayoutResId(), null);
    }

    /**
     * 通过反射清空mChildFragmentManager
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Clears the support Fragment's private child manager field after detach, reached by
            // reflection. A missing or inaccessible field is rethrown as a RuntimeException out of
            // onDetach.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 创建网络监听回调
     */
    private NetObserver mNetObserver = new NetObserver() {
        @Override
        public void notify(NetAction action) {
            // On an available network it records connectivity and the Wi-Fi flag. On loss it sets
            // notNet, so the polling thread reloads once the network returns, and shows the alert.
            if (action.isAvailable()) {
                hasNet = true;
                if (action.isWifi()) {
                    iswifi = 1;
                } else {
                    iswifi = 0;
                }
                System.out.println("当前的网络是：" + action.getType() + "是否是wifi:" + iswifi);
            } else {
                hasNet = false;
                notNet = true;
                showNetError();
            }
        }
    };


    /**
     * 读取保存的位置信息并上传
     */
    protected void reLoadData() {
        // Reads the saved location, falling back to the default coordinates and to empty strings
        // for the other fields, and uploads it.
        lat = SharedPreferencesUtils.getString(activity, GlobalParams.SAVE_LAT, GlobalParams.DEFAULT_LAT);
        lng = SharedPreferencesUtils.getString(activity, GlobalParams.SAVE_LNG, GlobalParams.DEFAULT_LNG);
        city = SharedPreferencesUtils.getString(activity, GlobalParams.SAVE_CITY, "");
        address = SharedPreferencesUtils.getString(activity, GlobalParams.SAVE_ADDRESS, "");
        district = SharedPreferencesUtils.getString(activity, GlobalParams.SAVE_DISTRICT, "");
        province = SharedPreferencesUtils.getString(activity, GlobalParams.SAVE_PROVINCE, "");
        country = SharedPreferencesUtils.getString(activity, GlobalParams.SAVE_COUNTRY, "");
        pushPosition2Server(lat, lng, country, province, city, district, address);
    }

    /**
     * 上传位置信息
     *
     * @param lat      纬度
     * @param lng      经度
     * @param country  国家
     * @param province 省
     * @param city     市
     * @param district 区
     * @param address  地址
     */
    private void pushPosition2Server(String lat, String lng, String country, String province, String city, String district, String address) {
        Map<String, String> mParams = new HashMap<>();
        // Each field is added only when it is non-empty, so an empty saved city, for example, is
        // left out of the request rather than sent blank. iswifi is always sent.
        if (!StringUtils.isEmpty(UIUtils.getUserToken(activity))) {
            mParams.put("token", UIUtils.getUserToken(activity));
        }
        if (!StringUtils.isEmpty(lat)) {
            mParams.put("lat", lat);
        }
        if (!StringUtils.isEmpty(lng)) {
            mParams.put("lng", lng);
        }
        if (!StringUtils.isEmpty(province)) {
            mParams.put("province", province);
        }
        if (!StringUtils.isEmpty(city)) {
            mParams.put("city", city);
        }
        if (!StringUtils.isEmpty(district)) {
            mParams.put("district", district);
        }
        if (!StringUtils.isEmpty(address)) {
            mParams.put("address", address);
        }
        if (!StringUtils.isEmpty(country)) {
            mParams.put("country", country);
        }
        mParams.put("iswifi", "" + iswifi);
        // Goes through loadData, so the upload is signed, and it is skipped with an alert when
        // hasNet is false. The response body is ignored.
        loadData("POST", ConstantValue.POSITIONS, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
            }
        });
    }

    /**
     * 开启线程刷新页面数据
     */
    private void startThreadReLoadData() {
        mNetThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The flags are checked once per ten-second cycle, so after a loss and return of
                // the network, reLoadData runs on this background thread up to ten seconds after
                // the reconnection.
                while (!stopThread) {
                    if (hasNet && notNet) {
                        notNet = false;
                        reLoadData();
                        Log.e(TAG, "有网了。。。。");
                    }
                    // An interrupt only cuts the current sleep short; the loop ends only when
                    // stopThread is set.
                    try {
                        Thread.sleep(10000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }
        });
        mNetThread.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops observer callbacks and makes the polling thread leave its loop after its current
        // sleep.
        NetMonitor.getInstance().delObserver(mNetObserver);
        stopThread = true;
    }

    protected void showToast(String text) {
        ToastUtil.showToastSafe(text);
    }

    protected void showToast(int resId) {
        ToastUtil.showToastSafe(resId);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    protected void showLoading(String text) {
        // The dialog calls are skipped once the activity is finishing or destroyed.
        if (isValidContext(activity)) {
            CustomProgress.show(activity, text, false, null);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    protected void dismissLoading() {
        if (isValidContext(activity)) {
            CustomProgress.cancelDialog();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private boolean isValidContext(Context context) {
        boolean result = false;
        if (context != null) {
            // The cast requires the context to be an Activity; a null context yields false.
            Activity act = (Activity) context;
            if (!act.isDestroyed() && !act.isFinishing(
                    )) {
                result = true;
            }
        }
        return result;
    }

    /**
     * findViewById
     */
    protected <VT extends View> VT getViewById(@IdRes int id) {
        // Returned as the caller's expected type, unchecked. rootView must already be inflated.
        return rootView.findViewById(id);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint covers fragments shown by a ViewPager, and onHiddenChanged covers
        // show and hide transactions. Both set isVisible and route to onVisible or onInvisible.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Subclasses that override this must call super to keep the first-load behaviour.
     */
    protected void onVisible() {
        lazyLoad();
    }

    protected void onInvisible() {
    }

    /**
     * 要实现延迟加载Fragment内容,需要在 onCreateView isPrepared = true;
     */
    protected void lazyLoad() {
        // Example: a pager fragment whose view is created while off-screen returns here with
        // isVisible false. When it is swiped into view, setUserVisibleHint(true) reaches this
        // point with all three flags set and initData runs. isFirstLoad then stays false until the
        // next onCreateView.
        if (!isPrepared || !isVisible || !isFirstLoad) {
            return;
        }
        isFirstLoad = false;
        initData();
    }


    /**
     * 网络异常提示框
     */
    public void showNetError(){
        // Shown on the main thread, also when the polling thread or a worker thread asks.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertView alertView = new AlertView(UIUtils.getString(R.string.tip), UIUtils.getString(R.string.net_error), null, new String[]{UIUtils.getString(R.string.sure)}, null, activity, AlertView.Style.Alert, null);
                alertView.show();
            }
        });
    }

    /**
     * 下拉刷新执行成功设置
     *
     * @param mLayout   刷新布局类
     * @param direction 代表方向
     */
    protected void success4PullToRefresh(PullToRefreshLayout mLayout, boolean direction) {
        // true means the pull-down refresh finished and false means load-more finished; a null
        // layout is ignored.
        if (direction) {
            if (mLayout != null)
                mLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        } else {
            if (mLayout != null)
                mLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        }
    }

    /**
     * 下拉刷新执行失败设置
     *
     * @param mLayout   刷新布局类
     * @param direction 代表方向
     */
    protected void fail4PullToRefresh(PullToRefreshLayout mLayout, boolean direction) {
        // Same split as success4PullToRefresh, but it reports result code 1 instead of SUCCEED.
        if (direction) {
            if (mLayout != null)
                mLayout.refreshFinish(1);
        } else {
            if (mLayout != null)
                mLayout.loadmoreFinish(1);
        }
    }

    /**
     * 释放图片资源
     *
     * @param view
     */
    protected void unbindDrawables(View view) {
        // Clears background drawable callbacks down the tree. For ViewGroups other than
        // AdapterViews it recurses through the children and then removes them; AdapterView is
        // excluded because it does not support removeAllViews.
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

    /**
     * 在网络异常的情况下不会请求数据
     *
     * @param method
     * @param url
     * @param cacheMode
     * @param params
     * @param callback
     */
    protected void loadData(String method, String url, CacheMode cacheMode, Map<String, String> params, AbsCallback callback) {
        // When hasNet is false, only the alert is shown and the callback is never invoked.
        if (hasNet) {
            // A null map is sent without any of the added fields or a signature.
            if (params != null) {
                // The fixed identifiers, the version and a random nonce are added before the
                // signature, so sign covers them. The caller's map is modified in place.
                params.put("bag", "com.solvitro.app"); // 应用包名
                params.put("ubag", "com.hrtx.uangtech");
                params.put("version", VersionUtil.getVersionName(activity));
                params.put("noncestr", SignUtils.getRandom());
                params.put("sign", SignUtils.getSign(params));
            }
            // Each verb is sent with the same cache mode, parameters and callback.
            switch (getMethod(method)) {
                case "GET":
                    OkGo.get(url).cacheMode(cacheMode).params(params).execute(callback);
                    break;
                case "POST":
                    OkGo.post(url).cacheMode(cacheMode).params(params).execute(callback);
                    break;
                case "HEAD":
                    OkGo.head(url).cacheMode(cacheMode).params(params).execute(callback);
                    break;
                case "PUT":
                    OkGo.put(url).cacheMode(cacheMode).params(params).execute(callback);
                    break;
                case "DELETE":
                    OkGo.delete(url).cacheMode(cacheMode).params(params).execute(callback);
                    break;
                case "OPTIONS":
                    OkGo.options(url).cacheMode(cacheMode).params(params).execute(callback);
                    break;
                default:
                    break;
            }
        } else {
            showNetError();
        }
    }

    /**
     * 请求方式
     *
     * @param method
     * @return
     */
    private String getMethod(String method) {
        // Any other method string, including null, becomes POST.
        return "GET".equals(method) ? "GET"
                : "POST".equals(method) ? "POST"
                : "HEAD".equals(method) ? "HEAD"
                : "PUT".equals(method) ? "PUT" : "DELETE".equals(method) ? "DELETE" : "OPTIONS".equals(method) ? "OPTIONS" : "POST";
    }

    /**
     * 解注册监听
     */
    protected void unRegisterBroadcastReceiver(Context context){
        // Broadcasts an intent with this action so that a receiver listening for it can unregister
        // itself; nothing is registered or removed here.
        Intent intent = new Intent("unregister_broadcast_receiver");
        context.sendBroadcast(intent);
    }
}
