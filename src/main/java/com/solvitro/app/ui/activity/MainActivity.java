/*
 * Hosts the main screen: a bottom tab bar that swaps four fragments in one container, a left
 * drawer that lists sort options, and a shortcut to a calculator screen. On creation it asks the
 * server for a version check from a worker task. An update payload is posted to the main-thread
 * handler, which shows a blocking update dialog. No update, a network error or leaving the dialog
 * leads to a banner request, which may open a banner screen while the home tab is in front.
 * goLogin checks permissions and then fetches a gateway value, which decides between a phone login
 * screen and a chain of runtime permission prompts that ends in Account Kit; Account Kit's result
 * comes back through onActivityResult and is posted to the server.
 */
package com.solvitro.app.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import com.amap.api.location.AMapLocationClient;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.LoginType;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.iid.FirebaseInstanceId;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.solvitro.app.R;
import com.solvitro.app.adapter.LoanSortAdapter;
import com.solvitro.app.bean.LazyCardEntityRequest;
import com.solvitro.app.bean.LazyCardEntityResponse;
import com.solvitro.app.common.ConstantValue;
import com.solvitro.app.common.GlobalParams;
import com.solvitro.app.manager.YHMApplication;
import com.solvitro.app.ui.activity.login.JuneLoginActivity;
import com.solvitro.app.ui.fragment.HomeFragment;
import com.solvitro.app.ui.fragment.PersonalFragment;
import com.solvitro.app.ui.fragment.SecondFragment;
import com.solvitro.app.ui.fragment.StrategiFragment;
import com.solvitro.app.utils.CommonUtils;
import com.solvitro.app.utils.FileUtil;
import com.solvitro.app.utils.GsonUtils;
import com.solvitro.app.utils.LoginUtils;
import com.solvitro.app.utils.PhoneUtils;
import com.solvitro.app.utils.SharedPreferencesUtils;
import com.solvitro.app.utils.StringUtils;
import com.solvitro.app.utils.ThreadManager;
import com.solvitro.app.utils.UIUtils;
import com.solvitro.app.utils.UpdateService;
import com.solvitro.app.utils.VersionUtil;
import com.solvitro.app.view.ButtonSlop;
import com.solvitro.app.view.FlowRadioGroup;
import com.solvitro.app.view.MyUpdateDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends BaseActivity implements FlowRadioGroup.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Message "what" codes read by mHandler; checkVersion posts CHECK_SUCCESS with the parsed
     * UpdateContent as obj, and CHECK_FAILED expects a String obj to toast.
     */
    protected static final int CHECK_FAILED = -1;
    protected static final int CHECK_SUCCESS = 1;
    private static final String TAG = MainActivity.class.getSimpleName();
    private static final String PAGENAME = "主页面";
    /**
     * View id of the single container that holds every tab fragment; fragments stay attached there
     * and only their hidden or shown state changes.
     */
    private static final int CONTAINER = R.id.layout_content;
    public FlowRadioGroup main_radio;

    /**
     * The fragment now on screen; addFragmentIntoFM hides it before showing the next one and then
     * points it at the new one, so it is null only before the first tab is launched.
     */
    private Fragment mCurrentFragment = null;

    /**
     * addFragmentIntoFM appends to this list on each call, whether the fragment was just created
     * or is being shown again.
     */
    protected List<Fragment> mFragmentArrayList = new ArrayList<>();

    private FragmentManager mFragmentManager;
    private MyBroadcastReceiver mBroadcastReceiver;

    /**
     * Time in milliseconds of the last back press that showed the exit toast; onKeyDown compares
     * the current time against it to decide whether a second press closes the screen.
     */
    private long exitTime = 0;    //退出程序使用
    /**
     * Id of the selected bottom tab radio button, written by processData and onCheckedChanged; it
     * starts on the home tab.
     */
    public int clickTemp = R.id.rb_home;    //被点击了的条目
    private DrawerLayout drawer_layout;
    private ImageView messageIV;
    private ListView paixuLV;

    /**
     * Filled from the last banner response that had items; it is cleared and refilled only when a
     * response list is non-empty, so an empty response keeps the previous entries.
     */
    private List<LazyCardEntityResponse.YnBannerBean> adBannerList = new ArrayList<>();
    /**
     * productID and jumpwhere are set by getValue when the gateway answer arrives and read later
     * by userLoginByFB to choose the screen opened after an Account Kit login.
     */
    private String productID;
    private String jumpwhere;
    /**
     * Request codes for runtime permission prompts start at 4000 and go up by one per prompt, so
     * each pending step in permissionsListeners has its own key and none clashes with
     * FRAMEWORK_REQUEST_CODE (1) used for Account Kit.
     */
    private int nextPermissionsRequestCode = 4000;
    /**
     * Maps a permission request code to the step to run once that permission is granted; an entry
     * is removed when its result arrives or when the rationale dialog is declined.
     */
    private final Map<Integer, OnCompleteListener> permissionsListeners = new HashMap<>();
    private static final int FRAMEWORK_REQUEST_CODE = 1;

    /**
     * 定位服务的客户端。宿主程序在客户端声明此类，并调用，目前只支持在主线程中启动
     */
    private AMapLocationClient mLocationClient = null;

    /**
     * Each tab fragment is created the first time its tab is launched and then kept for show/hide;
     * processData sets a field to null when an intent asks for that tab, so a new instance is
     * created and added.
     */
    private HomeFragment mHomeFragment = null; //首页
    private SecondFragment superMarketlFragment; //速汇速通
    private StrategiFragment strategiFragment; //攻略
    private PersonalFragment personalFragment = null;//我的
    private ImageView jisuanqi_table;

    /**
     * 获取实例
     *
     * @return
     */
    public static MainActivity getMainClass() {
        // Returns the static reference assigned in initView, so it is null until an instance has
        // run initView.
        return mainActivity;
    }

    /**
     * Assigned in initView each time an instance is set up; nothing in this class clears it.
     */
    public static MainActivity mainActivity;
    /**
     * Update dialog built by showUpdateDialog; its button callbacks read this field to dismiss it.
     */
    private MyUpdateDialog myDialog;
    /**
     * Built by checkVersion from the server reply and passed as the message obj; mHandler then
     * stores the same object in whatUpdate.
     */
    private LazyCardEntityRequest.UpdateContent updateContent;

    private LazyCardEntityRequest.UpdateContent whatUpdate;  //进来直接更新


    @Override
    public void onClick(View v) {
        // Only jisuanqi_table registers this activity as its click listener (in initView), so this
        // switch has that single case, which opens KalkulatorActivity.
        switch (v.getId()) {
            case R.id.jisuanqi_table:
                Intent intent = new Intent(this, KalkulatorActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTag(TAG);
        setPageName(PAGENAME);
        // All base-class nav buttons start hidden; the launch methods later set the left button
        // per tab, and only launchSuperMarketFragment turns it on.
        setVisibilityForNavButton(ButtonType.LEFT, false);
        setVisibilityForNavButton(ButtonType.RIGHT, false);
        setVisibilityForNavButton(ButtonType.SECONDARY, false);
        setImageForNavButton(ButtonType.LEFT, R.drawable.shaixuan);
        // 顶部背景色
        setTitleBarBackground(R.color.text_424454);
        setVisibilityRightBtn(false);

        drawer_layout = getViewById(R.id.drawer_layout);
        // Locking the drawer closed stops swipe gestures from opening it, while openDrawer in
        // paixuButtonClicked can still open it from code.
        drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.LEFT);
        // A transparent scrim leaves the content undimmed; drawerListener slides the content
        // sideways instead.
        drawer_layout.setScrimColor(Color.TRANSPARENT);
        drawer_layout.addDrawerListener(drawerListener);
        paixuLV = getViewById(R.id.paixu_lv);
        main_radio = getViewById(R.id.main_radio); //底部导航栏
        messageIV = getViewById(R.id.messageIV);  //消息
        jisuanqi_table = getViewById(R.id.jisuanqi_table); //计算器
        jisuanqi_table.setOnClickListener(this);

        // Set before checkVersion starts, so getMainClass already returns this instance when the
        // version reply arrives.
        mainActivity = this;
        checkVersion();
    }

    /**
     * 检查应用版本
     */
    private void checkVersion() {
        // The request is issued from a ThreadManager task. The success path does not show the
        // dialog directly: it posts a message to mHandler, which was created on the main thread
        // and runs showUpdateDialog there.
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                System.out.println("版本：" + VersionUtil.getVersionName(MainActivity.this));
                MainActivity.this.loadData("POST", ConstantValue.APPVERSION, CacheMode.NO_CACHE, params, new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        System.out.println("版本结果：" + response.body());
                        // Only an HTTP 200 body is parsed as CheckVersion. Any other code is
                        // parsed as YnError and its errorMsg is toasted, and in that case no
                        // banner request follows.
                        if (200 == response.code()) {
                            LazyCardEntityResponse.CheckVersion checkVersion = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.CheckVersion.class);
                            if (checkVersion != null) {
                                // A non-null cont means the server offers an update: its url and
                                // description are copied into UpdateContent and posted as
                                // CHECK_SUCCESS. A null cont means no update, so the flow goes
                                // straight to the banner request.
                                if (checkVersion.cont != null) {
                                    updateContent = new LazyCardEntityRequest.UpdateContent();
                                    updateContent.url = checkVersion.cont.url;
                                    updateContent.desc = checkVersion.cont.description;
                                    System.out.println(checkVersion.cont.description + "下载链接：" + updateContent.url);
                                    Message.obtain(mHandler, CHECK_SUCCESS, updateContent).sendToTarget();
                                } else if (checkVersion.cont == null) {
                                    getAdBanner();
                                }
                            }
                        } else {
                            LazyCardEntityResponse.YnError ynError = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.YnError.class);
                            if (ynError != null) {
                                showToast(ynError.errorMsg);
                            }
                        }
                    }

                    // A failed version request still moves on to the banner request, so start-up
                    // continues without the check.
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        getAdBanner();
                    }
                });
            }
        });
    }

    /**
     * 设置页面恢复正常亮度
     */
    private void changeWhite4Activity() {
        // Restores full window opacity (alpha 1.0); the update dialog's dismiss listener calls
        // this to undo changeBack4Activity.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1.0f;
        getWindow().setAttributes(lp);
    }

    /**
     * 设置页面为半透明
     */
    private void changeBack4Activity() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Alpha 0.5 fades the whole window while the update dialog is up; 0.0 would be fully
        // transparent and 1.0 opaque.
        lp.alpha = 0.5f; // 0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * url arrives as a full download address (mHandler prefixes BASE_URL) and desc is rendered as
     * HTML. Both buttons end in getAdBanner, so the banner request runs after the update prompt
     * whichever choice is made.
     */
    private void showUpdateDialog(final String url, String desc) {
        myDialog = new MyUpdateDialog(MainActivity.this);
        myDialog.show();
        changeBack4Activity();
        // With cancel disabled, back and outside taps do not close the dialog, so it ends only
        // through the close or commit button.
        myDialog.setCancelable(false);
        // Every dismissal, whichever button caused it, restores window opacity through this
        // listener.
        myDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                changeWhite4Activity();
            }
        });
        myDialog.newAddTV.setText(Html.fromHtml(desc));
        myDialog.set_close_OnclickListener(new MyUpdateDialog.onClose_OnclickListener() {
            @Override
            public void close_onClick() {
                // Closing dismisses the dialog, requests banners, then sends the "yihouzaishuo"
                // analytics event with the device id and, only when a user token exists, the
                // stored user's phone.
                myDialog.dismiss();
                getAdBanner();
                HashMap<String, String> map = new HashMap<String, String>();
                if (!StringUtils.isEmpty(UIUtils.getUserToken(MainActivity.this))) {
                    map.put("点击用户", "" + FileUtil.getUserInfo(MainActivity.this).phone);
                }
                map.put("设备ID", PhoneUtils.getDeviceID(YHMApplication.getInstance()));
                MobclickAgent.onEvent(MainActivity.this, "yihouzaishuo", map);
            }
        });
        myDialog.set_commit_OnclickListener(new MyUpdateDialog.onCommit_OnclickListener() {
            @Override
            public void commit_onClick() {
                // Starting the download sets YHMApplication.isLoading and hands the URL and a file
                // name to UpdateService, then sends the "lijigengxin" event in the same way as the
                // close button.
                if (myDialog != null) {
                    YHMApplication.isLoading = true;
                    Intent intent = new Intent(MainActivity.this, UpdateService.class);
                    // The file name is the text after the last "/": "a/b/c.apk" gives "c.apk". A
                    // URL with no slash gives lastIndexOf -1, so the substring starts at 0 and the
                    // whole URL is used.
                    intent.putExtra("apkName", url.substring(url.lastIndexOf("/") + 1, url.length()));
                    intent.putExtra("downloadUrl", url);
                    startService(intent);
                    HashMap<String, String> map = new HashMap<String, String>();
                    if (!StringUtils.isEmpty(UIUtils.getUserToken(MainActivity.this))) {
                        map.put("点击用户", "" + FileUtil.getUserInfo(MainActivity.this).phone);
                    }
                    map.put("设备ID", PhoneUtils.getDeviceID(YHMApplication.getInstance()));
                    MobclickAgent.onEvent(MainActivity.this, "lijigengxin", map);
                    // Banners are requested and the dialog closed only after the service has been
                    // started.
                    getAdBanner();
                    myDialog.dismiss();
                }
            }
        });
    }


    /**
     * Requests the banner list for position "adpositionid_banner". The reply is stored in
     * adBannerList, and BannerActivity is opened only when the list is non-empty, the home tab is
     * checked and mHomeFragment is resumed.
     */
    private void getAdBanner() {
        Map<String, String> mParams = new HashMap<>();
        mParams.put("position", "adpositionid_banner");
        loadData("GET", ConstantValue.BANNER_LIST, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (200 == response.code()) {
                    LazyCardEntityResponse.YnBanner ynBanner = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.YnBanner.class);

                    if (ynBanner != null) {
                        if (ynBanner.list != null && ynBanner.list.size() > 0) {
                            adBannerList.clear();
                            adBannerList.addAll(ynBanner.list);
                            if (adBannerList != null && adBannerList.size() > 0) {
                                // Both tests must pass: if the user has moved to another tab
                                // before the reply arrives, the radio id differs and no banner
                                // screen opens; if home is checked but the fragment is not
                                // resumed, none opens either.
                                if (R.id.rb_home == main_radio.getCheckedRadioButtonId()) {
                                    System.out.println(mHomeFragment.isResumed() + "结果：" + mHomeFragment.isVisible());
                                    if (mHomeFragment.isResumed()) {
                                        Intent gotoBannerIntent = new Intent(MainActivity.this, BannerActivity.class);
                                        startActivity(gotoBannerIntent);
                                    }
                                }
                            }
                        }
                    }

                } else {
                    // A non-200 reply is parsed as YnError and its message toasted; the banner
                    // list is left unchanged.
                    LazyCardEntityResponse.YnError ynError = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.YnError.class);
                    if (ynError != null) {
                        showToast(ynError.errorMsg);
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }

    @Override
    protected void initExtraBundle() {
        super.initExtraBundle();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // processData must run before the message-icon check, because it sets which radio button
        // is checked. The icon is hidden on the personal tab; on other tabs it shows only when the
        // preference "mHaveMessage" is true.
        processData();
        registScanCardBroadcastReceiver();
        if (R.id.rb_personal == main_radio.getCheckedRadioButtonId()) {
            messageIV.setVisibility(View.GONE);
        } else if (SharedPreferencesUtils.getboolean(this, "mHaveMessage", false)) {
            messageIV.setVisibility(View.VISIBLE);
        } else {
            messageIV.setVisibility(View.GONE);
        }
    }

    /**
     * The "whichShow" extra is compared with three GlobalParams constants; any other value,
     * including none, selects home. For the three non-home tabs the cached fragment is set to null
     * first, so the launch method creates and adds a new instance; the home tab reuses an existing
     * one. For example, whichShow equal to PERSONAL_FRAGMENT checks rb_personal and adds a new
     * PersonalFragment over the current one.
     */
    private void processData() {
        if (GlobalParams.SECOND_FRAGMENT.equals(getIntent().getStringExtra("whichShow"))) {
            superMarketlFragment = null;

            clickTemp = R.id.rb_supermarket;
            main_radio.check(R.id.rb_supermarket);
            launchSuperMarketFragment();
        } else if (GlobalParams.PERSONAL_FRAGMENT.equals(getIntent().getStringExtra("whichShow"))) {
            personalFragment = null;
            clickTemp = R.id.rb_personal;
            main_radio.check(R.id.rb_personal);
            launchAprPersonalFragment();
        } else if (GlobalParams.STRATEGI_FRAGMENT.equals(getIntent().getStringExtra("whichShow"))) {
            strategiFragment = null;
            clickTemp = R.id.rb_gonglue;
            main_radio.check(R.id.rb_gonglue);
            launchStrategiFragment();
        } else {
            clickTemp = R.id.rb_home;
            main_radio.check(clickTemp);
            launchHomeFragment();
        }
        // On the first call the listener is attached only after check(), so that check() does not
        // reach onCheckedChanged, and the launch method above is called directly instead.
        main_radio.setOnCheckedChangeListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before processData, since processData reads extras through
        // getIntent, which would otherwise still return the original launch intent.
        setIntent(intent);
        processData();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity (the main
     * thread), so messages posted from checkVersion are handled on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CHECK_FAILED:
                    String failMsg = (String) msg.obj;
                    if (!StringUtils.isEmpty(failMsg)) {
                        showToast(failMsg);
                    }
                    break;
                case CHECK_SUCCESS:
                    //获取到服务器的更新信息，准备更新
                    whatUpdate = (LazyCardEntityRequest.UpdateContent) msg.obj;
                    // The dialog appears only when both url and desc are non-empty; url is treated
                    // as a path and joined to BASE_URL, so a url of "/x.apk" becomes BASE_URL +
                    // "/x.apk".
                    if (!StringUtils.isEmpty(whatUpdate.url) && !StringUtils.isEmpty(whatUpdate.desc)) {
                        showUpdateDialog(ConstantValue.BASE_URL + whatUpdate.url, whatUpdate.desc);
                    }
                    break;
            }
        }
    };

    public void paixuButtonClicked() {
        // Taps that isFastDoubleClick reports as too quick are ignored. Otherwise the drawer
        // toggles, and the sort list is bound to superMarketlFragment's sortAdapter, so
        // superMarketlFragment must already exist (launchSuperMarketFragment creates it).
        if (!CommonUtils.isFastDoubleClick()) {
            if (drawer_layout.isDrawerOpen(Gravity.LEFT)) {
                drawer_layout.closeDrawer(Gravity.LEFT);
            } else {
                drawer_layout.openDrawer(Gravity.LEFT);
            }
            paixuLV.setAdapter(superMarketlFragment.sortAdapter);
            superMarketlFragment.sortAdapter.setPaixuOnItemClickListener(new LoanSortAdapter.OnPaixuItemClickListener() {

                @Override
                public void OnPaixuItemTypeClick(int position) {
                    // Choosing a sort item closes the drawer and passes the item's position to the
                    // fragment through uplodeSecondFragment.
                    drawer_layout.closeDrawer(Gravity.LEFT);
                    superMarketlFragment.uplodeSecondFragment(position);
                }
            });

        }
    }


    /**
     * While the drawer slides, the first child of drawer_layout moves right by the drawer width
     * times the slide offset: a 300 px drawer at offset 0.5 moves it 150 px, and at 1.0 by the
     * full 300 px. The other callbacks do nothing.
     */
    DrawerLayout.DrawerListener drawerListener = new DrawerLayout.DrawerListener() {
        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
            View content = drawer_layout.getChildAt(0);
            int offset = (int) (drawerView.getWidth() * slideOffset);
            content.setTranslationX(offset); //平移。如果不想要平移效果，可以自己尝试设置其它效果，如缩放效果
        }

        @Override
        public void onDrawerOpened(View drawerView) {

        }

        @Override
        public void onDrawerClosed(View drawerView) {

        }

        @Override
        public void onDrawerStateChanged(int newState) {

        }
    };

    /**
     * 我的界面
     */
    public void launchAprPersonalFragment() {
        // Each launch method follows the same pattern: set the left button and the title, then
        // either create the fragment and add it to the container (isNew true) or show the kept
        // instance (isNew false).
        setVisibilityLefttBtn(false);
        // 设置标题
        setTitleForNavbar(UIUtils.getString(R.string.tab_me));
        if (personalFragment == null) {
            personalFragment = new PersonalFragment();
            addFragmentIntoFM(personalFragment, true);
        } else {
            addFragmentIntoFM(personalFragment, false);
        }

    }

    /**
     * 攻略
     */
    public void launchStrategiFragment() {
        setVisibilityLefttBtn(false);
        // 设置标题
        setTitleForNavbar(UIUtils.getString(R.string.tab_gonglue));
        if (strategiFragment == null) {
            strategiFragment = new StrategiFragment();
            addFragmentIntoFM(strategiFragment, true);
        } else {
            addFragmentIntoFM(strategiFragment, false);
        }

    }

    /**
     * 速汇速通
     */
    public void launchSuperMarketFragment() {
        // The only launch method that makes the left button visible.
        setVisibilityLefttBtn(true);
        // 设置标题
        setTitleForNavbar(UIUtils.getString(R.string.tab_supermarket));
        if (superMarketlFragment == null) {
            superMarketlFragment = new SecondFragment();
            addFragmentIntoFM(superMarketlFragment, true);
        } else {
            addFragmentIntoFM(superMarketlFragment, false);
        }

    }

    /**
     * 首页
     */
    public void launchHomeFragment() {
        setVisibilityLefttBtn(false);
        // 设置标题
        setTitleForNavbar("Populer");
        if (mHomeFragment == null) {
            mHomeFragment = new HomeFragment();
            addFragmentIntoFM(mHomeFragment, true);
        } else {
            addFragmentIntoFM(mHomeFragment, false);
        }
    }

    /**
     * 获取FragmentManager
     *
     * @return
     */
    private FragmentManager getFM() {
        // The support FragmentManager is fetched once and cached for later transactions.
        if (mFragmentManager == null) {
            mFragmentManager = getSupportFragmentManager();
        }
        return mFragmentManager;
    }

    /**
     * The current fragment is hidden and the target is either added to CONTAINER or shown, in one
     * transaction. For example, with home on screen, the first switch to strategi hides home and
     * adds strategi; switching back hides strategi and shows home. commitAllowingStateLoss does
     * not throw when called after the activity state has been saved, but that commit can then be
     * lost on restore.
     */
    private void addFragmentIntoFM(Fragment frg, boolean isNew) {
        mFragmentArrayList.add(frg);
        FragmentTransaction ft = getFM().beginTransaction();
        if (mCurrentFragment != null) {
            ft.hide(mCurrentFragment);
        }
        if (isNew) {
            ft.add(CONTAINER, frg);
            ft.commitAllowingStateLoss();
        } else {
            ft.show(frg);
            ft.commitAllowingStateLoss();
        }
        mCurrentFragment = frg;
    }


    /**
     * 注册扫描的全局广播
     */
    private void registScanCardBroadcastReceiver() {
        // The receiver listens for three actions at priority 1000, which only orders delivery of
        // ordered broadcasts; onDestroy unregisters it.
        mBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter mFilter = new IntentFilter();
        mFilter.setPriority(1000);
        mFilter.addAction("com.yhm.login");
        mFilter.addAction("com.solvitro.app.login.activity.finished");
        mFilter.addAction("com.yhm.logout");
        registerReceiver(mBroadcastReceiver, mFilter);
    }

    private class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.yhm.login".equals(action)) {

            } else if ("com.solvitro.app.login.activity.finished".equals(action)) {

            } else if ("com.yhm.logout".equals(action)) {

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        //在activity执行onStop时执行mLocationClient.stopLocation()，停止定位
        if (null != mLocationClient && mLocationClient.isStarted()) {
            mLocationClient.stopLocation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so the field is cleared after the first call and checked before each call.
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
    }

    @Override
    public void onCheckedChanged(FlowRadioGroup group, @IdRes int checkedId) {
        // Each known tab id records the selection and launches its fragment; the personal tab also
        // hides the message icon. An unknown id skips the switch but is still reported by uTrack.
        switch (checkedId) {
            case R.id.rb_home:
                clickTemp = checkedId;
                launchHomeFragment();
                break;
            case R.id.rb_supermarket:
                clickTemp = checkedId;
                launchSuperMarketFragment();
                break;
            case R.id.rb_gonglue:
                clickTemp = checkedId;
                launchStrategiFragment();
                System.gc();
                break;
            case R.id.rb_personal:
                clickTemp = checkedId;
                messageIV.setVisibility(View.GONE);
                launchAprPersonalFragment();
                break;
            default:
                break;
        }
        System.gc();
        uTrack(checkedId);
    }

    private void uTrack(int checkedId) {
        HashMap<String, String> map = new HashMap<String, String>();
        // Sends the "tabdianji" analytics event with the tab name that UIUtils.swapTabName gives
        // for the checked id.
        map.put("tab名字", UIUtils.swapTabName(checkedId));
        MobclickAgent.onEvent(this, "tabdianji", map);
    }

    // 在点击facebook登陆之后，用户输入手机号，验证码正确之后，返回结果，直接将结果返回到后台
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the Account Kit request code is handled. A null or cancelled result shows the
        // cancel toast, an error shows its type message, and otherwise a non-empty authorization
        // code is sent to the server.
        if (FRAMEWORK_REQUEST_CODE == requestCode) {
            final AccountKitLoginResult loginResult = AccountKit.loginResultWithIntent(data);
            if (loginResult == null || loginResult.wasCancelled()) {
                showToast(R.string.login_cancel);
            } else {
                if (loginResult.getError() != null) {
                    showToast(loginResult.getError().getErrorType().getMessage());
                } else {
                    String authorizationCode = loginResult.getAuthorizationCode();
                    if (!StringUtils.isEmpty(authorizationCode)) {
                        userLoginByFB(authorizationCode);
                    }
                }
            }
        }
    }

    private void userLoginByFB(final String authCode) {
        // The auth code is posted together with the current Firebase push token. The loading
        // dialog opens in onStart and is closed in both onSuccess and onError.
        HashMap<String, String> mParams = new HashMap<>();
        mParams.put("authCode", authCode);
        mParams.put("pushToken", FirebaseInstanceId.getInstance().getToken());
        loadData("POST", ConstantValue.FB_LOGIN, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                showLoading(UIUtils.getString(R.string.user_logining));
            }

            @Override
            public void onSuccess(Response<String> response) {
                System.out.println(response.code() + "登录2结果");
                dismissLoading();
                if (200 == response.code()) {
                    LazyCardEntityResponse.UserInfoResponse userInfoResponse = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.UserInfoResponse.class);
                    if (userInfoResponse != null) {
                        // The registration-complete app event is logged only when cont.isLogin is
                        // 0; the login steps that follow run in every parsed case.
                        if (userInfoResponse.cont.isLogin == 0) {
                            AppEventsLogger logger = AppEventsLogger.newLogger(MainActivity.this);
                            logger.logEvent("fb_mobile_complete_registration");
                        }
                        // 登陆成功的操作
                        showToast(UIUtils.getString(R.string.login_success));
                        // The token is saved under "token" and the user info stored before the
                        // login broadcast goes out, so receivers can read both.
                        SharedPreferencesUtils.saveString(context, "token", userInfoResponse.cont.token);
                        FileUtil.saveUserInfo(context, userInfoResponse.cont);
                        LoginUtils.loginBroadCastReciever(context);
                        // Where to go next depends on jumpwhere as set by getValue: "ad" opens the
                        // product detail for productID, an empty value starts MainActivity again,
                        // and any other value stays on the current screen.
                        if (!StringUtils.isEmpty(jumpwhere)) {
                            if ("ad".equals(jumpwhere)) {
                                Intent intent = new Intent(MainActivity.this, ProductDetailActivity.class);
                                intent.putExtra("productId", productID);
                                intent.putExtra("where", "ad");
                                intent.putExtra("loanposition", "bannerdetail");
                                startActivity(intent);
                            }
                        } else {
                            // The intent carries no whichShow extra, so if it reaches this
                            // instance through onNewIntent, processData selects the home tab.
                            Intent intent = new Intent(MainActivity.this, MainActivity.class);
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
                dismissLoading();
                showToast(UIUtils.getString(R.string.login_fail));
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // The first press, or one more than 2000 ms after the last toast, shows the exit toast
            // and records the time; a press within 2000 ms finishes. For example, presses at 10000
            // and 11500 ms differ by 1500, so the second closes the screen, while a press at 12500
            // ms would only toast again. Returning true stops the default back handling.
            if (System.currentTimeMillis() - exitTime > 2000) {
                showToast(UIUtils.getString(R.string.willexit));
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取网关值
     */
    public void getValue(final String id, final String where, final int buttonID) {
        HashMap<String, String> mParams = new HashMap<>();
        // Posts an empty parameter map to the gateway endpoint. The gateway value is saved under
        // "whatlogin": "facebook" starts the Account Kit flow, any other non-empty value opens
        // JuneLoginActivity with the product id and where, and an empty value does nothing.
        loadData("POST", ConstantValue.GATE_WAY, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Stored on every reply, including non-200 ones, so userLoginByFB later reads the
                // values from the most recent gateway call.
                productID = id;
                jumpwhere = where;
                if (200 == response.code()) {
                    System.out.println("网关结果：" + response.body());
                    LazyCardEntityResponse.YnGateWay ynGateWay = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.YnGateWay.class);
                    if (ynGateWay != null) {
                        SharedPreferencesUtils.saveString(MainActivity.this, "whatlogin", ynGateWay.cont.gateWay);
                        // 根据网关的值判断进入哪种登陆页面，取值为facebook时走facebook登陆
                        if (!StringUtils.isEmpty(ynGateWay.cont.gateWay)) {
                            if ("facebook".equals(ynGateWay.cont.gateWay)) {
                                final Intent intent = new Intent(context, AccountKitActivity.class);
                                AccountKitConfiguration.AccountKitConfigurationBuilder configurationBuilder = new AccountKitConfiguration.AccountKitConfigurationBuilder(
                                        LoginType.PHONE, AccountKitActivity.ResponseType.CODE); // or .ResponseType.TOKEN
                                // The default country is "CN". A non-empty countryCode is split on
                                // commas into the SMS whitelist, so "X,Y" becomes {"X","Y"}.
                                configurationBuilder.setDefaultCountryCode("CN");
                                String countryCode = ynGateWay.cont.countryCode;
                                if (!StringUtils.isEmpty(countryCode)) {
                                    String[] array = countryCode.split(",");
                                    System.out.println("长度：" + array.length);
                                    String[] countryArray = new String[array.length];
                                    for (int i = 0; i < array.length; i++) {
                                        countryArray[i] = array[i];
                                    }
                                    configurationBuilder.setSMSWhitelist(countryArray);
                                }
                                final AccountKitConfiguration configuration = configurationBuilder.build();
                                intent.putExtra(AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION, configuration);

                                // The steps are built inside out: the innermost listener starts
                                // Account Kit, and each permission added later wraps the one
                                // before it. When both conditions hold, READ_PHONE_STATE is asked
                                // first, then RECEIVE_SMS, then Account Kit opens. Each step goes
                                // on only when its permission is granted, or at once when it is
                                // already held or the device is below API 23; a denial ends the
                                // chain.
                                MainActivity.OnCompleteListener completeListener = new MainActivity.OnCompleteListener() {

                                    @Override
                                    public void onComplete() {
                                        startActivityForResult(intent, FRAMEWORK_REQUEST_CODE);
                                    }
                                };

                                if (configuration.isReceiveSMSEnabled() && !canReadSmsWithoutPermission()) {
                                    final MainActivity.OnCompleteListener receiveSMSCompleteListener = completeListener;
                                    completeListener = new MainActivity.OnCompleteListener() {
                                        @Override
                                        public void onComplete() {
                                            requestPermissions(Manifest.permission.RECEIVE_SMS,
                                                    R.string.permissions_receive_sms_title,
                                                    R.string.permissions_receive_sms_message,
                                                    receiveSMSCompleteListener);
                                        }
                                    };
                                }

                                if (configuration.isReadPhoneStateEnabled() && !isGooglePlayServicesAvailable()) {
                                    final MainActivity.OnCompleteListener readPhoneStateCompleteListener = completeListener;
                                    completeListener = new OnCompleteListener() {
                                        @Override
                                        public void onComplete() {
                                            requestPermissions(Manifest.permission.READ_PHONE_STATE,
                                                    R.string.permissions_read_phone_state_title,
                                                    R.string.permissions_read_phone_state_message,
                                                    readPhoneStateCompleteListener);
                                        }
                                    };
                                }

                                // Runs the outermost step, which starts the chain built above.
                                completeListener.onComplete();
                            } else {
                                Intent loginIntent = new Intent(context, JuneLoginActivity.class);
                                loginIntent.putExtra("productID", productID);
                                loginIntent.putExtra("where", where);
                                startActivity(loginIntent);
                            }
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
            public void onFinish() {
                super.onFinish();
                // onFinish runs after both success and error; a buttonID of 0 means no ButtonSlop
                // entry needs cancelling.
                if (buttonID != 0) {
                    ButtonSlop.cancel(buttonID);
                }
            }
        });
    }

    @Override
    public void goLogin(final String id, final String where, final int buttonID) {
        // getValue runs from the superPermission callback that the base class checkPermission is
        // given, with the send_message rationale and both the SMS and phone-state permissions.
        checkPermission(new CheckPermListener() {
            @Override
            public void superPermission() {
                getValue(id, where, buttonID);
            }
        }, R.string.send_message, Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_PHONE_STATE);
    }

    private boolean isGooglePlayServicesAvailable() {
        final GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        final int googlePlayServicesCheck = googleApiAvailability.isGooglePlayServicesAvailable(this);
        // True only when the Play Services check returns ConnectionResult.SUCCESS.
        return googlePlayServicesCheck == ConnectionResult.SUCCESS;
    }

    private boolean canReadSmsWithoutPermission() {
        final GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        final int googlePlayServicesCheck = googleApiAvailability.isGooglePlayServicesAvailable(this);
        // Applies the same Play Services SUCCESS test, so when it passes no RECEIVE_SMS prompt is
        // added to the chain.
        return googlePlayServicesCheck == ConnectionResult.SUCCESS;
    }

    /**
     * One deferred step in the permission chain that getValue builds; it runs once the previous
     * permission is granted.
     */
    private interface OnCompleteListener {
        void onComplete();
    }

    private void requestPermissions(
            final String permission,
            final int rationaleTitleResourceId,
            final int rationaleMessageResourceId,
            final MainActivity.OnCompleteListener listener
    ) {
        // Below API 23 permissions are granted at install time, so the next step runs at once; a
        // null listener is skipped.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (listener != null) {
                listener.onComplete();
            }
        } else {
            checkRequestPermissions(
                    permission,
                    rationaleTitleResourceId,
                    rationaleMessageResourceId,
                    listener
            );
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void checkRequestPermissions(
            final String permission,
            final int rationaleTitleResourceId,
            final int rationaleMessageResourceId,
            final MainActivity.OnCompleteListener listener
    ) {
        // An already granted permission runs the next step right away. Otherwise a new request
        // code is taken (4000 first, then 4001, and so on) and the step is stored before any
        // prompt, so onRequestPermissionsResult can find it.
        if (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            if (listener != null) {
                listener.onComplete();
            }
        } else {
            final int requestCode = nextPermissionsRequestCode;
            nextPermissionsRequestCode++;
            permissionsListeners.put(requestCode, listener);
            // When the platform says a rationale should be shown, a dialog explains the request:
            // Yes starts the system prompt with the same code, and No drops the stored step, which
            // ends the chain.
            if (shouldShowRequestPermissionRationale(permission)) {
                new AlertDialog.Builder(this)
                        .setTitle(rationaleTitleResourceId)
                        .setMessage(rationaleMessageResourceId)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The call with an array and a code goes to the platform
                                // Activity.requestPermissions, not to the four-argument private
                                // overload in this class.
                                requestPermissions(new String[]{permission}, requestCode);
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                permissionsListeners.remove(requestCode);
                            }


                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            } else {
                requestPermissions(new String[]{permission}, requestCode);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A granted permission runs the step stored for its request code (the next permission or the Account Kit screen).
        final OnCompleteListener listener = permissionsListeners.remove(requestCode);
        // Each request asks for a single permission, so only the first result is read. An empty
        // result array, which the platform returns when the request is interrupted, or a denial
        // leaves the chain stopped, and the step has already been removed from the map.
        if (listener != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            listener.onComplete();
        }
    }
}
