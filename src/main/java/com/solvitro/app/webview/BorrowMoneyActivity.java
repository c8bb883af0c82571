/*
 * Shows a loan product page in a WebView and, when the user tries to leave, steers them through a
 * leave dialog and then, if any were fetched, a banner of recommended products. initExtraBundle
 * fills title, news_url and urlstatus from the intent, and initData later reads them to set the
 * title bar and load the page. initView sets up the nav bar and WebView, shows the loader and
 * starts the recommendation request. recommendList is the state shared by the request callback,
 * the leave dialog, the banner adapter and the banner click handler. The back key and the left nav
 * button both open the leave dialog instead of closing the page.
 */
package com.solvitro.app.webview;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.solvitro.app.R;
import com.solvitro.app.bean.LazyCardEntityResponse;
import com.solvitro.app.common.ConstantValue;
import com.solvitro.app.mBanner.BGABanner;
import com.solvitro.app.manager.YHMApplication;
import com.solvitro.app.ui.activity.BaseActivity;
import com.solvitro.app.utils.ArithUtil;
import com.solvitro.app.utils.CommonUtils;
import com.solvitro.app.utils.FileUtil;
import com.solvitro.app.utils.GsonUtils;
import com.solvitro.app.utils.PhoneUtils;
import com.solvitro.app.utils.StringUtils;
import com.solvitro.app.utils.UIUtils;
import com.solvitro.app.view.MyLoanDialog1;
import com.solvitro.app.view.MyLoanDialog2;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 借钱界面
 */
public class BorrowMoneyActivity extends BaseActivity implements BGABanner.Adapter, BGABanner.Delegate {
    private static final String PAGENAME = "活动流页面";
    private static final String TAG = BorrowMoneyActivity.class.getSimpleName();
    private WebView mWebView;

    private String news_url;
    private String title;
    /**
     * Read from the intent extra "urlstatus" (default 0); in this class it is only logged in
     * initData.
     */
    private int urlstatus;

    private MyLoanDialog1 myDialog;
    private MyLoanDialog2 myDialog2;
    /**
     * Filled by the getRecommendList callback and read by the leave dialog and the banner; banner
     * positions are used as indices into this same list.
     */
    private List<LazyCardEntityResponse.YnHotLoanBean> recommendList = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        // Build.VERSION.SDK is a string, so it is parsed here; a parse failure is only printed and
        // the layout id is still returned.
        try {// 开启硬件加速
            if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return R.layout.activity_webview_test;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Keeps the keyboard hidden on entry and resizes the window when it opens, so inputs in
        // the page stay visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);//设置软键盘的模式


        mWebView = getViewById(R.id.webview);
        setVisibilityForNavButton(ButtonType.LEFT, true);
        setVisibilityForNavButton(ButtonType.SECONDARY, true);
        setImageForNavButton(ButtonType.LEFT, R.drawable.back_arrow_wt);
        setSecondaryTitleForNavbar(UIUtils.getString(R.string.copyphone));
        setSecondaryTitleColorForNavbar(UIUtils.getColor(R.color.white));
        setTitleColorForNavbar(Color.WHITE);
        setTitleBarBackground(R.color.text_424454);

        // The loader stays up until MyWebClient sees the page finish or an SSL error.
        showLoading(UIUtils.getString(R.string.progressing));
        initWebView();

        // Runs alongside the page load; if the leave dialog is opened before it returns,
        // recommendList is still empty and "no apply" just finishes.
        getRecommendList();
    }

    private void getRecommendList() {
        // Without a network nothing is requested, so recommendList stays empty and leaving skips
        // the recommendation dialog.
        if (hasNet) {
            Map<String, String> mParams = new HashMap<String, String>();
            mParams.put("id", getIntent().getStringExtra("id"));
            mParams.put("tid", getIntent().getStringExtra("tid"));
            loadData("GET", ConstantValue.LOAN_RECOMEND_LIST, CacheMode.NO_CACHE, mParams, new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    System.out.println(getIntent().getStringExtra("tid") + "==" + getIntent().getStringExtra("id") + "推荐列表结果：" + response.body());
                    // Only an HTTP 200 replaces the list; it is cleared first so a repeated
                    // request cannot duplicate entries.
                    if (200 == response.code()) {
                        recommendList.clear();
                        LazyCardEntityResponse.YnHotLoan ynHotLoan = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.YnHotLoan.class);
                        if (ynHotLoan != null) {
                            recommendList.addAll(ynHotLoan.list);
                        }
                    } else {
                        // Any other status code is parsed as an error body, and its message is
                        // toasted when parsing yields an object.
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
        } else {
            showNetError();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings webSetting = mWebView.getSettings();
        // Pages get JavaScript, DOM storage and geolocation, but no file access; cache and
        // database paths are private app directories created by getDir.
        webSetting.setAllowFileAccess(false);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setTextSize(WebSettings.TextSize.NORMAL);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setAppCachePath(getDir("appcacheh", Context.MODE_PRIVATE).getPath());
        webSetting.setDatabasePath(getDir("database", Context.MODE_PRIVATE).getPath());
        webSetting.setGeolocationDatabasePath(getDir("geolocations", Context.MODE_PRIVATE).getPath());
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // MyWebClient decides how links open and dismisses the loader.
        mWebView.setWebViewClient(new MyWebClient());
    }

    @Override
    protected void leftButtonClicked(View v) {
        super.leftButtonClicked(v);
        // The left button never closes the page directly; leaving is decided by the dialog.
        showLeaveDialog();
    }

    private void showLeaveDialog() {
        // A new dialog is built on each call, with three exits: close returns to the page, "apply
        // done" finishes, and "no apply" either shows recommendations or finishes.
        myDialog = new MyLoanDialog1(BorrowMoneyActivity.this);
        myDialog.show();
        // Paired with setWindowAlpa(false) in the close handler.
        myDialog.setWindowAlpa(true);
        // Not cancelable, so the user must choose one of the dialog's buttons.
        myDialog.setCancelable(false);

        myDialog.set_close_OnclickListener(new MyLoanDialog1.onClose_OnclickListener() {
            @Override
            public void close_onClick() {
                myDialog.dismiss();
                myDialog.setWindowAlpa(false);
            }
        });

        myDialog.set_applydone_OnclickListener(new MyLoanDialog1.onApplyDone_OnclickListener() {
            @Override
            public void applydone_onClick() {
                myDialog.dismiss();
                finish();
                UIUtils.utrack(BorrowMoneyActivity.this, "shenqingwancheng");
            }
        });

        myDialog.set_noapply_OnclickListener(new MyLoanDialog1.onNoApply_OnclickListener() {
            @Override
            public void noapply_onClick() {
                UIUtils.utrack(BorrowMoneyActivity.this, "wobuxiangshenqingle");
                myDialog.dismiss();
                // Recommendations are offered only when the request filled the list; otherwise the
                // activity just ends.
                if (recommendList.size() > 0) {
                    showRecommendDialog();
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * Opens a second non-cancelable dialog whose banner is backed by recommendList, with this
     * activity as adapter and delegate, so fillBannerItem draws each item and onBannerItemClick
     * handles taps.
     */
    private void showRecommendDialog() {
        myDialog2 = new MyLoanDialog2(BorrowMoneyActivity.this);
        myDialog2.show();
        myDialog2.setWindowAlpa(true);
        myDialog2.setCancelable(false);
        // Restoring the window alpha in a dismiss listener covers every way the dialog can close.
        myDialog2.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                myDialog2.setWindowAlpa(false);
            }
        });
        myDialog2.recommendBanner.setAdapter(BorrowMoneyActivity.this);
        myDialog2.recommendBanner.setDelegate(BorrowMoneyActivity.this);
        myDialog2.recommendBanner.setData(R.layout.item_try_layout, recommendList, null);

        myDialog2.set_close_OnclickListener(new MyLoanDialog2.onClose_OnclickListener() {
            @Override
            public void close_onClick() {
                myDialog2.dismiss();
                // Closing the recommendation dialog also ends the activity.
                finish();
                UIUtils.utrack(BorrowMoneyActivity.this, "sfwcsqguanbi");
            }
        });
    }

    /**
     * Posts the product id as "lid" with a fixed position tag and the user token; the response is
     * ignored.
     */
    private void goRecord(int id) {
        Map<String, String> mParams = new HashMap<>();
        mParams.put("lid", id + "");
        mParams.put("position", "loandetail");
        mParams.put("token", UIUtils.getUserToken(this));
        loadData("POST", ConstantValue.RECORD_USER, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
            }
        });
    }

    @Override
    protected void initExtraBundle() {
        super.initExtraBundle();
        // title falls back to an empty string when the extra is absent.
        title = getIntent().getExtras().getString("title", "");
        news_url = getIntent().getStringExtra("url");
        urlstatus = getIntent().getIntExtra("urlstatus", 0);
    }

    /**
     * 复制电话号码
     */
    @Override
    protected void secondButtonClicked(View v) {
        super.secondButtonClicked(v);
        System.out.println("复制手机号结果");
        // isFastDoubleClick filters rapid repeat taps so the copy and the event fire once.
        if (!CommonUtils.isFastDoubleClick()) {
            ClipboardManager clipboarManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // The phone is copied only when a token is stored and user info exists; otherwise the
            // clipboard is left as is, but the analytics event is still sent.
            if (!StringUtils.isEmpty(UIUtils.getUserToken(this)) && FileUtil.getUserInfo(this) != null) {
                clipboarManager.setText("" + FileUtil.getUserInfo(this).phone);
            }
            // The event carries the phone when logged in, plus the device id.
            HashMap<String, String> map = new HashMap<String, String>();
            if (!StringUtils.isEmpty(UIUtils.getUserToken(this)) && FileUtil.getUserInfo(this) != null)
                map.put("点击用户", "" + FileUtil.getUserInfo(this).phone);
            map.put("设备ID", PhoneUtils.getDeviceID(YHMApplication.getInstance()));
            MobclickAgent.onEvent(BorrowMoneyActivity.this, "fuzhishoujihao", map);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitleForNavbar(title);
        setTag(TAG);
        // The page name is the intent title, not PAGENAME.
        setPageName(title);

        System.out.println("url1：" + news_url);
        System.out.println("状态1：" + urlstatus);
        // news_url comes straight from the intent's "url" extra.
        mWebView.loadUrl(news_url);
    }

    @Override
    public void fillBannerItem(BGABanner banner, View view, Object model, int position) {
        // The banner's data is recommendList, so each model is one of its beans.
        LazyCardEntityResponse.YnHotLoanBean ynHotLoanBean = (LazyCardEntityResponse.YnHotLoanBean) model;
        ImageView logoCIV = view.findViewById(R.id.logoCIV);
        TextView productNameTV = view.findViewById(R.id.productNameTV);
        TextView productDescTV = view.findViewById(R.id.productDescTV);
        TextView highPriceTV = view.findViewById(R.id.highPriceTV);

        requestManager.load(ynHotLoanBean.logo).into(logoCIV);
        productNameTV.setText(ynHotLoanBean.name);
        productDescTV.setText(ynHotLoanBean.title);
        // maxMoney goes through String.valueOf into BigDecimal and is rounded half-up to a whole
        // number (4999.5 becomes "5000") before ArithUtil.addComma3 formats it.
        highPriceTV.setText("" + ArithUtil.addComma3(new BigDecimal(String.valueOf(ynHotLoanBean.maxMoney)).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
    }

    @Override
    public void onBannerItemClick(BGABanner banner, View itemView, Object model, int position) {
        UIUtils.utrack(BorrowMoneyActivity.this, "shishiyixiachanpin");
        // androidStatus picks the action: 3 hands the URL to an external activity, 1 or 2 open
        // TryActivity in the app, and 4 sends a VIEW intent with a store fallback; any other value
        // only records the tap.
        if (3 == recommendList.get(position).androidStatus) {
            Uri uri = Uri.parse(recommendList.get(position).androidUrl);
            Intent urlintent = new Intent(Intent.ACTION_VIEW, uri);
            List<ResolveInfo> queryactivities = context.getPackageManager().queryIntentActivities(urlintent, PackageManager.GET_INTENT_FILTERS);
            if (queryactivities.size() > 0) {
                // Pinning the first matching activity skips the chooser; if nothing matches,
                // nothing opens and this page stays.
                urlintent.setClassName(queryactivities.get(0).activityInfo.packageName, queryactivities.get(0).activityInfo.name);
                urlintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(urlintent);
                finish();
            }
        } else if (1 == recommendList.get(position).androidStatus || 2 == recommendList.get(position).androidStatus) {
            Intent tryIntent = new Intent(this, TryActivity.class);
            tryIntent.putExtra("title", recommendList.get(position).name);
            tryIntent.putExtra("url", recommendList.get(position).androidUrl);
            // id and tid go as strings, matching the getStringExtra reads in getRecommendList.
            tryIntent.putExtra("id", "" + recommendList.get(position).id);
            tryIntent.putExtra("tid", "" + recommendList.get(position).tid);
            tryIntent.putExtra("urlstatus", recommendList.get(position).androidStatus);
            startActivity(tryIntent);
            finish();
        } else if (4 == recommendList.get(position).androidStatus) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(recommendList.get(position).androidUrl));
            // resolveActivity is checked before each start so no ActivityNotFoundException is
            // thrown; if neither the product URL nor the store page resolves, nothing happens.
            // Unlike the other branches, this one leaves the page open.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            } else {
                intent.setData(Uri.parse("https://play.google.com/store/apps/details"));
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
        }
    }

    private class MyWebClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            if (!StringUtils.isEmpty(url)) {
                if (url.endsWith("apk")) {
                    Uri uri = Uri.parse(url);
                    Intent urlintent = new Intent(Intent.ACTION_VIEW, uri);
                    List<ResolveInfo> queryactivities = context.getPackageManager().queryIntentActivities(urlintent, PackageManager.GET_INTENT_FILTERS);
                    if (queryactivities.size() > 0) {
                        urlintent.setClassName(queryactivities.get(0).activityInfo.packageName, queryactivities.get(0).activityInfo.name);
                        urlintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(urlintent);
                        finish();
                    }
                } else {
                    webView.loadUrl(url);
                }
            } else {
                webView.loadUrl(url);
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs after every finished load, including redirects, so the loader is always cleared
            // once something shows.
            dismissLoading();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The base WebViewClient implementation cancels the load; the loader is dismissed so
            // the spinner does not stay over the blank page.
            super.onReceivedSslError(view, handler, error);
            dismissLoading();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Intercepted on ACTION_DOWN and consumed, so back never walks WebView history here; it
        // always opens the leave dialog.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            showLeaveDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Detaching the WebView from its parent before destroy() and nulling the field frees it
        // with the activity; this only happens when it still has a parent.
        if (mWebView != null && mWebView.getParent() != null) {
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
