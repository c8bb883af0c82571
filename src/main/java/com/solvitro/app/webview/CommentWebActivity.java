/*
 * Generic H5 screen that loads the intent's "url" into a WebView under the intent's title, and
 * hands links ending in "apk" to an external activity. initExtraBundle fills title and news_url,
 * which initData then uses for the title bar and the first load. The back key steps back through
 * WebView history until none is left and then falls through to the default handling. The left nav
 * button closes the screen directly.
 */
package com.solvitro.app.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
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

import com.solvitro.app.R;
import com.solvitro.app.ui.activity.BaseActivity;
import com.solvitro.app.utils.StringUtils;
import com.solvitro.app.utils.UIUtils;

import java.util.List;

/**
 * h5界面
 */
public class CommentWebActivity extends BaseActivity {
    private static final String PAGENAME = "h5界面";
    private static final String TAG = CommentWebActivity.class.getSimpleName();
    private WebView mWebView;

    private String news_url;
    private String title;

    @Override
    protected int getLayoutResId() {
        // Build.VERSION.SDK is a string, so it is parsed here; a failure is printed and the layout
        // id is still returned.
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
        setTag(TAG);
        // Set to PAGENAME here; initData later replaces it with the intent title.
        setPageName(PAGENAME);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);//设置软键盘的模式


        mWebView = getViewById(R.id.webview);
        setVisibilityForNavButton(ButtonType.LEFT, true);
        // Only the back arrow is shown; this screen has no right-side action.
        setVisibilityForNavButton(ButtonType.RIGHT, false);
        setImageForNavButton(ButtonType.LEFT, R.drawable.back_arrow_wt);

        // Stays up until MyWebClient sees the page finish or an SSL error.
        showLoading(UIUtils.getString(R.string.progressing));
        initWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings webSetting = mWebView.getSettings();
        // Pages get JavaScript, DOM storage and geolocation, but no file access; cache and
        // database paths are private directories from getDir.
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
        mWebView.setWebViewClient(new MyWebClient());
    }

    @Override
    protected void leftButtonClicked(View v) {
        super.leftButtonClicked(v);
        // Finishes at once, unlike the back key, which first walks the page history.
        finish();
    }

    @Override
    protected void initExtraBundle() {
        super.initExtraBundle();
        // title falls back to an empty string when the extra is absent.
        title = getIntent().getExtras().getString("title", "");
        news_url = getIntent().getStringExtra("url");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitleForNavbar(title);
        setTag(TAG);
        setPageName(title);

        mWebView.loadUrl(news_url);
    }

    private class MyWebClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // An "apk" URL goes to the first activity that resolves a VIEW intent and this screen
            // finishes; if none matches, nothing loads. Every other URL is loaded explicitly, and
            // returning true keeps the WebView from loading it a second time.
            if (!StringUtils.isEmpty(url) && url.endsWith("apk")) {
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
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs after every finished load, redirects included, so the loader is cleared once
            // content shows.
            dismissLoading();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The base implementation cancels the load; the loader is dismissed so it does not
            // cover the blank page.
            super.onReceivedSslError(view, handler, error);
            dismissLoading();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through page history while there is any; otherwise the default key handling
        // closes the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The WebView is detached from its parent before destroy() and the field is nulled, but
        // only while it still has a parent.
        if (mWebView != null && mWebView.getParent() != null) {
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
