/*
 * Opens each of six web-page activities with the same title and url extras, then checks that the
 * navigation title and the WebView's loaded url match them. It then hands the page's WebViewClient
 * an apk link, as the WebView would on a tap. The page is expected to start a view intent for that
 * link and finish itself.
 */
package com.solvitro.app.ui.product;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import com.solvitro.app.AppTestRunner;
import com.solvitro.app.R;
import com.solvitro.app.TestSupport;
import com.solvitro.app.common.ConstantValue;
import com.solvitro.app.webview.ActivityWebViewActicity;
import com.solvitro.app.webview.CommentWebActivity;
import com.solvitro.app.webview.H5Activity;
import com.solvitro.app.webview.HomeBannerWithUrlActivity;
import com.solvitro.app.webview.ProtrcolActivity;
import com.solvitro.app.webview.TryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Every web page shows its title and url, and hands an apk link to an outside viewer. */
@RunWith(AppTestRunner.class)
public class WebPagesTest {

    @Test
    public void pagesShowTitleAndUrlAndOpenApkLinksOutside() {
        // Registers a viewer activity with an ACTION_VIEW filter for the http scheme, so the view
        // intent for the apk link resolves to it and carries its component name.
        ComponentName viewer = new ComponentName("com.example.viewer", "com.example.viewer.View");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("http");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(viewer, filter);
        // The page url and the apk link share the app's base url.
        String url = ConstantValue.BASE_URL + "/h5/page/safe";
        String apk = ConstantValue.BASE_URL + "/apk/app-9.apk";
        Class<?>[] pages = {H5Activity.class, ProtrcolActivity.class, HomeBannerWithUrlActivity.class,
                ActivityWebViewActicity.class, CommentWebActivity.class, TryActivity.class};
        for (Class<?> page : pages) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), page);
            intent.putExtra("title", "Judul");
            intent.putExtra("url", url);
            // buildActivity needs a Class of an Activity subtype, so the Class<?> taken from the
            // array is cast unchecked.
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.buildActivity((Class<Activity>) page, intent).setup().get();
            TestSupport.awaitNetwork();
            assertEquals(page.getName(), "Judul", ((TextView) activity.findViewById(R.id.base_nav_title)).getText().toString());
            WebView webView = activity.findViewById(R.id.webview);
            ShadowWebView shadow = shadowOf(webView);
            assertEquals(page.getName(), url, shadow.getLastLoadedUrl());

            // The return value is not checked; the test relies on the started intent and on the
            // activity finishing.
            shadow.getWebViewClient().shouldOverrideUrlLoading(webView, apk);
            Intent outside = shadowOf(activity).getNextStartedActivity();
            assertEquals(page.getName(), Uri.parse(apk), outside.getData());
            assertEquals(viewer.getClassName(), outside.getComponent().getClassName());
            assertTrue(page.getName(), activity.isFinishing());
        }
    }
}
