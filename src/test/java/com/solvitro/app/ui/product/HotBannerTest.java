/*
 * Robolectric test that logs in, loads AprHotBannnerActivity's list from the network and taps its
 * second row. It then builds the launched ActivityWebViewActicity, whose WebView must load the
 * passed url followed by "?token=" and the token logIn returned.
 */
package com.solvitro.app.ui.product;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;

import com.solvitro.app.AppTestRunner;
import com.solvitro.app.R;
import com.solvitro.app.TestSupport;
import com.solvitro.app.ui.activity.AprHotBannnerActivity;
import com.solvitro.app.webview.ActivityWebViewActicity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The hot recommendations open their page, with the user's token when the banner asks for it. */
@RunWith(AppTestRunner.class)
public class HotBannerTest {

    @Test
    public void bannerOpensItsPageWithTheToken() {
        String token = TestSupport.logIn("81000002101");
        AprHotBannnerActivity hot = Robolectric.buildActivity(AprHotBannnerActivity.class).setup().get();
        TestSupport.awaitNetwork();
        // A further second of looper time lets work posted after the response run before the list
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ListView banners = hot.findViewById(R.id.hotBannerLV);
        // The adapter holds three entries, but only the first two row texts are compared.
        assertEquals(3, banners.getAdapter().getCount());
        assertEquals(Arrays.asList("Tips pinjaman aman", "Promo bunga 0%"), TestSupport.visibleTexts(banners).subList(0, 2));

        // Child 1 is the second row on screen; the click is taken by its hotRowLL.
        TestSupport.tap(banners.getChildAt(1).findViewById(R.id.hotRowLL));
        Intent intent = TestSupport.nextStarted(hot);
        assertEquals(ActivityWebViewActicity.class.getName(), intent.getComponent().getClassName());
        ActivityWebViewActicity page = Robolectric.buildActivity(ActivityWebViewActicity.class, intent).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        // The token is joined with "?", so the url in the extra must carry no query of its own for
        // this equality to hold.
        assertEquals(intent.getStringExtra("url") + "?token=" + token, url);
        assertEquals(true, url.startsWith("http"));
    }
}
