/*
 * Gives every screen of the app the same nav-bar shell, network flag, request helper, permission
 * flow and login path. The network state is read once in onCreate and then kept current by an
 * observer registered with NetMonitor, and loadData checks that flag before it sends anything.
 * checkPermission stores its listener, rationale and missing permissions in fields that
 * onRequestPermissionsResult reads back, so only the most recent request is tracked. The login
 * gateway chains these pieces: permissions, then a gateway request, then either the Account Kit
 * result handled in onActivityResult or the in-app login screen, with the product id and origin
 * held in fields until the final login answer.
 */
package com.solvitro.app.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.LoginType;
import com.google.firebase.iid.FirebaseInstanceId;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.solvitro.app.R;
import com.solvitro.app.bean.LazyCardEntityResponse;
import com.solvitro.app.common.ConstantValue;
import com.solvitro.app.mPullToRefresh.PullToRefreshLayout;
import com.solvitro.app.manager.networkmanager.NetMonitor;
import com.solvitro.app.manager.networkmanager.NetObserver;
import com.solvitro.app.ui.activity.login.JuneLoginActivity;
import com.solvitro.app.utils.CustomProgress;
import com.solvitro.app.utils.FileUtil;
import com.solvitro.app.utils.GsonUtils;
import com.solvitro.app.utils.LoginUtils;
import com.solvitro.app.utils.SharedPreferencesUtils;
import com.solvitro.app.utils.SignUtils;
import com.solvitro.app.utils.StringUtils;
import com.solvitro.app.utils.ToastUtil;
import com.solvitro.app.utils.UIUtils;
import com.solvitro.app.utils.VersionUtil;
import com.solvitro.app.view.ButtonSlop;
import com.solvitro.app.view.alertview.AlertView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * BaseActivity: puts the screen's layout under a nav bar (left, right and secondary buttons, a
 * badge dot and a title; the bar stays hidden until the screen configures it), keeps the network
 * state, and offers requests, toasts, the loading dialog, runtime permissions and the login
 * gateway. onCreate runs initExtraBundle, then sets the layout, then initView, initData and
 * initListener.
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * Picks a nav-bar view through getNavButton; DOT has no case of its own and is reached through
     * the default branch.
     */
    public enum ButtonType {
        LEFT, RIGHT, SECONDARY, DOT
    }

    /**
     * Called once every permission asked for by checkPermission is granted.
     */
    public interface CheckPermListener {
        /**
         * The stored listener is cleared before this runs, so a later permission result without a
         * new checkPermission call does not invoke it a second time.
         */
        void superPermission();
    }

    /**
     * The request codes let the handlers below tell their own results apart; a subclass that
     * reused 3000 or 3001 for its own requests would trigger the permission or Account Kit
     * handling here.
     */
    private static final int PERMISSION_REQUEST_CODE = 3000;
    private static final int LOGIN_REQUEST_CODE = 3001;

    /**
     * Set to this activity in onCreate, so the anonymous callbacks below can reach it as a
     * Context.
     */
    protected Context context;
    protected String tag;
    protected String pageName;
    public RequestManager requestManager;
    /**
     * Starts false and is set in onCreate from the active network, then overwritten by
     * mNetObserver; loadData and subclasses read it before sending requests.
     */
    public boolean hasNet = false; // 判断手机联网状态

    private View mNavbar;
    private ImageView mLeftButton;
    private ImageView mRightButton;
    private TextView mTitleView;
    private TextView mSecondaryButton;
    private View mDotView;

    /**
     * State of the pending checkPermission call: the listener to run, the rationale shown on
     * refusal, and the permissions still missing, which getPermissions can ask for again.
     */
    private CheckPermListener mPermListener;
    private String[] mPermissions;
    private int mPermRationale;
    /**
     * Set when the gateway answers and read by userLoginByFB after the Account Kit result, which
     * carries only the auth code and not these values.
     */
    private String mLoginProductId;
    private String mLoginWhere;

    /**
     * 加载布局文件
     */
    protected abstract int getLayoutResId();

    /**
     * 初始化布局View控件
     */
    protected abstract void initView(Bundle savedInstanceState);

    /**
     * 初始化数据
     */
    protected abstract void initData(Bundle savedInstanceState);

    /**
     * Reads the intent extras; runs before the layout is set.
     */
    protected void initExtraBundle() {
    }

    /**
     * 初始化事件监听; runs after initData.
     */
    protected void initListener() {
    }

    /**
     * hasNet is known before any hook runs, so initData may already rely on it, and
     * initExtraBundle runs before getLayoutResId, so a layout choice can depend on the extras.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        requestManager = Glide.with(this);
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // With no connectivity service or no active network the flag stays false, and every
        // loadData call shows the net-error dialog until the observer reports a network.
        hasNet = info != null && info.isConnected();
        // Paired with delObserver in onDestroy, since the observer is an inner object that refers
        // to this activity.
        NetMonitor.getInstance().addObserver(mNetObserver);
        initExtraBundle();
        int layoutResId = getLayoutResId();
        // The shared shell is set first, then the subclass layout is inflated into its
        // base_content container and attached, so findViewById on the activity finds both the
        // nav-bar views and the subclass views.
        setContentView(R.layout.base_activity);
        LayoutInflater.from(this).inflate(layoutResId, findViewById(R.id.base_content), true);
        // Must come before initView, because subclasses configure the bar there and the bar fields
        // would still be null otherwise.
        initNavbar();
        initView(savedInstanceState);
        initData(savedInstanceState);
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NetMonitor.getInstance().delObserver(mNetObserver);
    }

    /**
     * Created when the activity object is constructed, so the same instance is added in onCreate
     * and removed in onDestroy.
     */
    private NetObserver mNetObserver = new NetObserver() {
        @Override
        public void notify(NetAction action) {
            hasNet = action.isAvailable();
        }
    };

    protected void setTag(String tag) {
        this.tag = tag;
    }

    protected void setPageName(String pageName) {
        this.pageName = pageName;
    }

    /**
     * findViewById
     */
    protected <VT extends View> VT getViewById(@IdRes int id) {
        return findViewById(id);
    }

    // ---------------------------------------------------------------- nav bar

    private void initNavbar() {
        mNavbar = findViewById(R.id.base_navbar);
        mLeftButton = findViewById(R.id.base_nav_left);
        mRightButton = findViewById(R.id.base_nav_right);
        mTitleView = findViewById(R.id.base_nav_title);
        mSecondaryButton = findViewById(R.id.base_nav_secondary);
        mDotView = findViewById(R.id.base_nav_dot);
        // Clicks are forwarded to the overridable hooks below, which do nothing unless a subclass
        // overrides them, as ProductDetailActivity does with the left one.
        mLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leftButtonClicked(v);
            }
        });
        mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightButtonClicked(v);
            }
        });
        mSecondaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                secondButtonClicked(v);
            }
        });
    }

    /**
     * The nav bar shows once a screen sets any part of it.
     */
    private void showNavbar() {
        mNavbar.setVisibility(View.VISIBLE);
    }

    private View getNavButton(ButtonType type) {
        switch (type) {
            case LEFT:
                return mLeftButton;
            case RIGHT:
                return mRightButton;
            case SECONDARY:
                return mSecondaryButton;
            default:
                return mDotView;
        }
    }

    protected void leftButtonClicked(View v) {
    }

    protected void rightButtonClicked(View v) {
    }

    protected void secondButtonClicked(View v) {
    }

    /**
     * Showing or hiding any single button also reveals the whole bar; GONE means a hidden button
     * takes no space.
     */
    protected void setVisibilityForNavButton(ButtonType type, boolean visible) {
        showNavbar();
        getNavButton(type).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Icon of the LEFT or RIGHT button.
     */
    protected void setImageForNavButton(ButtonType type, int resId) {
        showNavbar();
        View button = getNavButton(type);
        // Views that are not ImageViews, such as the secondary text button, ignore the resource,
        // yet the bar is still made visible.
        if (button instanceof ImageView) {
            ((ImageView) button).setImageResource(resId);
        }
    }

    protected void setVisibilityLefttBtn(boolean visible) {
        setVisibilityForNavButton(ButtonType.LEFT, visible);
    }

    protected void setVisibilityRightBtn(boolean visible) {
        setVisibilityForNavButton(ButtonType.RIGHT, visible);
    }

    protected void setTitleForNavbar(String title) {
        showNavbar();
        mTitleView.setText(title);
    }

    /**
     * @param color a colour value (e.g. Color.WHITE)
     */
    protected void setTitleColorForNavbar(int color) {
        showNavbar();
        mTitleView.setTextColor(color);
    }

    /**
     * @param resId a colour (or drawable) resource
     */
    protected void setTitleBarBackground(int resId) {
        showNavbar();
        mNavbar.setBackgroundResource(resId);
    }

    protected void setSecondaryTitleForNavbar(String title) {
        showNavbar();
        mSecondaryButton.setText(title);
    }

    /**
     * @param color a colour value
     */
    protected void setSecondaryTitleColorForNavbar(int color) {
        showNavbar();
        mSecondaryButton.setTextColor(color);
    }

    // ---------------------------------------------------------------- messages

    protected void showToast(String text) {
        ToastUtil.showToastSafe(text);
    }

    protected void showToast(int resId) {
        ToastUtil.showToastSafe(resId);
    }

    protected void showLoading(String text) {
        // The isFinishing and isDestroyed checks keep the dialog calls away from a screen that is
        // closing, since a request callback may arrive after the user has left.
        if (!isFinishing() && !isDestroyed()) {
            CustomProgress.show(this, text, false, null);
        }
    }

    protected void dismissLoading() {
        if (!isFinishing() && !isDestroyed()) {
            CustomProgress.cancelDialog();
        }
    }

    /**
     * 网络异常提示框
     */
    public void showNetError() {
        // Shown on the main thread, also when a worker thread asks (MainActivity's version check).
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // No click listener is passed, so the single confirm button gives the dialog no
                // further action.
                AlertView alertView = new AlertView(UIUtils.getString(R.string.tip), UIUtils.getString(R.string.net_error), null, new String[]{UIUtils.getString(R.string.sure)}, null, BaseActivity.this, AlertView.Style.Alert, null);
                alertView.show();
            }
        });
    }

    /**
     * 下拉刷新执行成功设置: true finishes a pull-down refresh, false a load-more.
     */
    protected void success4PullToRefresh(PullToRefreshLayout mLayout, boolean direction) {
        // A null layout is accepted and ignored.
        if (mLayout == null) {
            return;
        }
        if (direction) {
            mLayout.refreshFinish(0);
        } else {
            mLayout.loadmoreFinish(0);
        }
    }

    /**
     * 解注册监听
     */
    protected void unRegisterBroadcastReceiver(Context context) {
        // Only sends a broadcast with this fixed action; the unregistering happens wherever a
        // receiver for that action is registered, and the given context, not necessarily this
        // activity, is the sender.
        context.sendBroadcast(new Intent("unregister_broadcast_receiver"));
    }

    // ---------------------------------------------------------------- requests

    /**
     * Sends the request with the common params (bag, ubag, version, noncestr, then sign over all
     * of them); without network it only shows the net-error dialog.
     */
    protected void loadData(String method, String url, CacheMode cacheMode, Map<String, String> params, AbsCallback callback) {
        // When hasNet is false the callback receives no call at all, not even onFinish, so a
        // caller that releases something in onFinish (such as getGateWay with its button) gets no
        // release.
        if (hasNet) {
            // A null map skips the common params and the signature entirely.
            if (params != null) {
                params.put("bag", "com.solvitro.app"); // 应用包名
                params.put("ubag", "com.hrtx.uangtech");
                params.put("version", VersionUtil.getVersionName(this));
                params.put("noncestr", SignUtils.getRandom());
                // sign is put last so the map handed to SignUtils.getSign already holds every
                // other entry, including the fresh noncestr; moving it earlier would leave those
                // values out of what is signed.
                params.put("sign", SignUtils.getSign(params));
            }
            // getMethod has already normalised the name, so any value outside the five listed ones
            // falls to the POST branch.
            switch (getMethod(method)) {
                case "GET":
                    OkGo.get(url).cacheMode(cacheMode).params(params).execute(callback);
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
                    OkGo.post(url).cacheMode(cacheMode).params(params).execute(callback);
                    break;
            }
        } else {
            showNetError();
        }
    }

    /**
     * 请求方式: anything unknown is POST.
     */
    private String getMethod(String method) {
        // Matching is exact and case-sensitive: "GET" stays GET, while "get", "PATCH" or null all
        // become POST.
        return "GET".equals(method) || "HEAD".equals(method) || "PUT".equals(method)
                || "DELETE".equals(method) || "OPTIONS".equals(method) ? method : "POST";
    }

    // ---------------------------------------------------------------- permissions

    /**
     * Asks for perms and calls listener.superPermission() once all are granted (at once when
     * they already are). A refusal shows the rationale string.
     */
    protected void checkPermission(CheckPermListener listener, int rationaleResId, String... perms) {
        // Only permissions not yet granted are collected, so the system dialog lists just those.
        List<String> needed = new ArrayList<>();
        for (String perm : perms) {
            // storage permissions are never granted from API 33 on, and app dirs need none
            boolean storage = Manifest.permission.READ_EXTERNAL_STORAGE.equals(perm)
                    || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(perm);
            // On API 33 and later the two storage permissions are dropped whatever their state, so
            // a call asking only for them runs the listener at once.
            if (!(storage && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    && ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                needed.add(perm);
            }
        }
        // The listener and rationale are stored even when nothing is missing; any earlier pending
        // listener is replaced either way.
        mPermListener = listener;
        mPermRationale = rationaleResId;
        mPermissions = needed.toArray(new String[needed.size()]);
        // Example: asking for RECEIVE_SMS and READ_PHONE_STATE when only the first is granted
        // leaves one entry, so the dialog asks for READ_PHONE_STATE alone and the listener waits
        // for that answer.
        if (needed.isEmpty()) {
            mPermListener = null;
            listener.superPermission();
        } else {
            getPermissions();
        }
    }

    /**
     * Asks again for the permissions still missing from the last checkPermission.
     */
    protected void getPermissions() {
        // Does nothing until checkPermission has found something missing; the array keeps the
        // names from the last check.
        if (mPermissions != null && mPermissions.length > 0) {
            ActivityCompat.requestPermissions(this, mPermissions, PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes, or arriving when no listener is pending, are ignored.
        if (requestCode != PERMISSION_REQUEST_CODE || mPermListener == null) {
            return;
        }
        // An empty result array counts as refused, and any single denial fails the whole request:
        // results GRANTED, DENIED give allGranted false and the rationale toast.
        boolean allGranted = grantResults.length > 0;
        for (int result : grantResults) {
            allGranted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (allGranted) {
            // Cleared before calling so the callback can start a new checkPermission without that
            // new listener being wiped afterwards.
            CheckPermListener listener = mPermListener;
            mPermListener = null;
            listener.superPermission();
        } else {
            // The listener stays stored after a refusal, so a later getPermissions call followed
            // by a full grant still runs it.
            showToast(mPermRationale);
        }
    }

    // ---------------------------------------------------------------- login gateway

    /**
     * Login gateway (MainActivity has its own): asks for the SMS and phone permissions, asks the
     * server which login to use, then opens JuneLoginActivity, or for "facebook" the Account Kit
     * phone login followed by FB_LOGIN. id and where go to the login (where "ad" opens product id
     * afterwards); a non-zero buttonID is released when the gateway answers.
     */
    public void goLogin(final String id, final String where, final int buttonID) {
        // Nothing else happens until both permissions are granted; after a refusal only the
        // rationale toast shows and buttonID is not released.
        checkPermission(new CheckPermListener() {
            @Override
            public void superPermission() {
                getGateWay(id, where, buttonID);
            }
        }, R.string.send_message, Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_PHONE_STATE);
    }

    private void getGateWay(final String id, final String where, final int buttonID) {
        // An empty map, not null, so loadData still adds the common signed params to the gateway
        // request.
        loadData("POST", ConstantValue.GATE_WAY, CacheMode.NO_CACHE, new HashMap<String, String>(), new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Stored on every answer, error or not, before the gateway value is looked at.
                mLoginProductId = id;
                mLoginWhere = where;
                if (200 == response.code()) {
                    LazyCardEntityResponse.YnGateWay ynGateWay = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.YnGateWay.class);
                    if (ynGateWay != null) {
                        // The chosen login type is saved under "whatlogin" before any check, so an
                        // empty value is stored too.
                        SharedPreferencesUtils.saveString(context, "whatlogin", ynGateWay.cont.gateWay);
                        // 根据网关的值判断进入哪种登陆页面，取值为facebook时走facebook登陆
                        if (StringUtils.isEmpty(ynGateWay.cont.gateWay)) {
                            // An empty gateway ends the flow with no login screen and no message.
                            return;
                        }
                        if ("facebook".equals(ynGateWay.cont.gateWay)) {
                            // Account Kit phone login returning an authorization code rather than
                            // a token; the code is sent to the server in userLoginByFB.
                            AccountKitConfiguration.AccountKitConfigurationBuilder builder = new AccountKitConfiguration.AccountKitConfigurationBuilder(
                                    LoginType.PHONE, AccountKitActivity.ResponseType.CODE);
                            builder.setDefaultCountryCode("CN");
                            if (!StringUtils.isEmpty(ynGateWay.cont.countryCode)) {
                                // countryCode is a comma-separated list, for example "ID,CN"
                                // becomes two whitelist entries for the SMS step.
                                builder.setSMSWhitelist(ynGateWay.cont.countryCode.split(","));
                            }
                            Intent intent = new Intent(context, AccountKitActivity.class);
                            intent.putExtra(AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION, builder.build());
                            // Started for result with LOGIN_REQUEST_CODE so onActivityResult can
                            // pick out this answer.
                            startActivityForResult(intent, LOGIN_REQUEST_CODE);
                        } else {
                            // Any other non-empty value opens the in-app login screen, which gets
                            // id and where as extras; the stored fields are not used on this path.
                            Intent loginIntent = new Intent(context, JuneLoginActivity.class);
                            loginIntent.putExtra("productID", id);
                            loginIntent.putExtra("where", where);
                            startActivity(loginIntent);
                        }
                    }
                } else {
                    // Non-200 answers are parsed as an error body and only toasted when that parse
                    // gives an object.
                    LazyCardEntityResponse.YnError ynError = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.YnError.class);
                    if (ynError != null) {
                        showToast(ynError.errorMsg);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after success or error alike, so the button is released either
                // way; 0 means the caller gave no button.
                if (buttonID != 0) {
                    ButtonSlop.cancel(buttonID);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (LOGIN_REQUEST_CODE == requestCode) {
            AccountKitLoginResult loginResult = AccountKit.loginResultWithIntent(data);
            // A null result is treated the same as a cancel, and a reported error shows its type's
            // message.
            if (loginResult == null || loginResult.wasCancelled()) {
                showToast(R.string.login_cancel);
            } else if (loginResult.getError() != null) {
                showToast(loginResult.getError().getErrorType().getMessage());
            } else if (!StringUtils.isEmpty(loginResult.getAuthorizationCode())) {
                // A result with neither an error nor an authorization code does nothing.
                userLoginByFB(loginResult.getAuthorizationCode());
            }
        }
    }

    private void userLoginByFB(String authCode) {
        HashMap<String, String> mParams = new HashMap<>();
        mParams.put("authCode", authCode);
        mParams.put("pushToken", FirebaseInstanceId.getInstance().getToken());
        loadData("POST", ConstantValue.FB_LOGIN, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                // onStart only fires when loadData actually sends, so the dialog never shows
                // without network.
                showLoading(UIUtils.getString(R.string.user_logining));
            }

            @Override
            public void onSuccess(Response<String> response) {
                dismissLoading();
                if (200 == response.code()) {
                    LazyCardEntityResponse.UserInfoResponse userInfoResponse = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.UserInfoResponse.class);
                    if (userInfoResponse != null) {
                        showToast(UIUtils.getString(R.string.login_success));
                        // The token and user info are stored and the login broadcast is sent
                        // before any screen is opened.
                        SharedPreferencesUtils.saveString(context, "token", userInfoResponse.cont.token);
                        FileUtil.saveUserInfo(context, userInfoResponse.cont);
                        LoginUtils.loginBroadCastReciever(context);
                        // Routing by mLoginWhere: empty opens the main screen, "ad" reopens
                        // ProductDetailActivity for mLoginProductId with loanposition
                        // "bannerdetail", and any other value opens nothing and leaves the user
                        // where they are.
                        if (StringUtils.isEmpty(mLoginWhere)) {
                            startActivity(new Intent(context, MainActivity.class));
                        } else if ("ad".equals(mLoginWhere)) {
                            Intent intent = new Intent(context, ProductDetailActivity.class);
                            intent.putExtra("productId", mLoginProductId);
                            intent.putExtra("where", "ad");
                            intent.putExtra("loanposition", "bannerdetail");
                            startActivity(intent);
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
                // Closes the dialog and shows a generic failure toast.
                dismissLoading();
                showToast(UIUtils.getString(R.string.login_fail));
            }
        });
    }
}
