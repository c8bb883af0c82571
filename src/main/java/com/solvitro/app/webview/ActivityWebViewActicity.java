package com.solvitro.app.webview;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.solvitro.app.R;
import com.solvitro.app.utils.StringUtils;
import com.solvitro.app.utils.UIUtils;

/**
 * Page of a hot-recommendation banner, opened with the "title" and "url" extras. When the banner
 * needs the user's token it comes as "mToken" and is appended to the url as a token parameter,
 * the way message links carry it. When "shareButton" is "visible" the nav bar's secondary button
 * shares the "shareTitle", "shareDesc" and "shareUrl" extras through the system share sheet.
 */
public class ActivityWebViewActicity extends H5Activity {

    private String shareTitle;
    private String shareDesc;
    private String shareUrl;

    @Override
    protected void initExtraBundle() {
        super.initExtraBundle();
        shareTitle = getIntent().getStringExtra("shareTitle");
        shareDesc = getIntent().getStringExtra("shareDesc");
        shareUrl = getIntent().getStringExtra("shareUrl");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Any other value, or no extra at all, hides the share button.
        boolean canShare = "visible".equals(getIntent().getStringExtra("shareButton"));
        setVisibilityForNavButton(ButtonType.SECONDARY, canShare);
        if (canShare) {
            setSecondaryTitleForNavbar(UIUtils.getString(R.string.screens_share));
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        String title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");
        String token = getIntent().getStringExtra("mToken");
        if (!StringUtils.isEmpty(url) && !StringUtils.isEmpty(token)) {
            // Uses & when the url already has a query: page?x=1 becomes page?x=1&token=T. Without
            // a url or a token nothing is added.
            url = url + (url.contains("?") ? "&" : "?") + "token=" + token;
        }
        // The nav bar gets an empty title when the extra is absent; setPageName gets the value as
        // it is, null included.
        setTitleForNavbar(title == null ? "" : title);
        setPageName(title);
        WebView webView = getViewById(R.id.webview);
        webView.loadUrl(url);
    }

    /**
     * 分享
     */
    @Override
    protected void secondButtonClicked(View v) {
        super.secondButtonClicked(v);
        // The description and the url go on two lines when both are present; either may be left
        // out, and the text may end up empty.
        StringBuilder text = new StringBuilder();
        if (!StringUtils.isEmpty(shareDesc)) {
            text.append(shareDesc).append('\n');
        }
        if (!StringUtils.isEmpty(shareUrl)) {
            text.append(shareUrl);
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        startActivity(Intent.createChooser(send, UIUtils.getString(R.string.screens_share)));
    }
}
