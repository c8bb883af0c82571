package com.solvitro.app.webview;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import com.solvitro.app.R;

/**
 * Plain H5 page: the "title" extra in the nav bar and the "url" extra in the WebView. It is
 * CommentWebActivity's page (apk links open outside, the back key walks the page history, the
 * back arrow finishes); a file the page starts to download is also handed to an outside viewer.
 */
public class H5Activity extends CommentWebActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        WebView webView = getViewById(R.id.webview);
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // The WebView does not download the file itself; the url goes to whatever app can
                // view it.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // startActivity throws when no activity matches, so without a viewer the download
                // is silently dropped.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
        });
    }
}
