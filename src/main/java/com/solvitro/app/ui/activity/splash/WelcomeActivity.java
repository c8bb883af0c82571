/*
 * Launch screen that requests runtime permissions, then chooses where to go. A tapped push
 * notification goes straight to its target screen. A cached ad is shown with a three-second skip
 * countdown. Otherwise MainActivity opens at once. The permission callback sets the order: network
 * setup, push routing in getIntentTo, reading the cached ad bean from ad.out, loading its saved
 * bitmap, then sending the push token. The isClick flag, set by push routing, ad taps and skip,
 * stops the countdown from opening MainActivity a second time.
 */
package com.solvitro.app.ui.activity.splash;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.firebase.iid.FirebaseInstanceId;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.solvitro.app.R;
import com.solvitro.app.bean.LazyCardEntityResponse;
import com.solvitro.app.common.ConstantValue;
import com.solvitro.app.manager.YHMApplication;
import com.solvitro.app.ui.activity.BaseActivity;
import com.solvitro.app.ui.activity.JuneMessageActivity;
import com.solvitro.app.ui.activity.MainActivity;
import com.solvitro.app.ui.activity.ProductDetailActivity;
import com.solvitro.app.ui.activity.feedback.FeedbackActivity;
import com.solvitro.app.utils.CommonUtils;
import com.solvitro.app.utils.GsonUtils;
import com.solvitro.app.utils.ImageUtil;
import com.solvitro.app.utils.InputUtil;
import com.solvitro.app.utils.OutputUtil;
import com.solvitro.app.utils.SharedPreferencesUtils;
import com.solvitro.app.utils.StatusBarUtils;
import com.solvitro.app.utils.StringUtils;
import com.solvitro.app.utils.UIUtils;
import com.solvitro.app.view.AdView;
import com.solvitro.app.webview.H5Activity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 欢迎界面
 */

public class WelcomeActivity extends BaseActivity implements View.OnClickListener, AdView.ILoadResultListener {
    private static final String PAGENAME = "欢迎页面";

    private static final String TAG = WelcomeActivity.class.getSimpleName();
    private AdView ad;
    private Handler handler;
    private FrameLayout adFL;
    private ImageView startIV;
    private TextView timer;
    /**
     * Set once the user is routed elsewhere (push extras, ad tap, skip). The countdown checks it
     * at zero, and the permission callback checks it before showing the ad.
     */
    private boolean isClick = false;
    /**
     * Ad bean read from ad.out in the permission callback; ad taps act on its type, title, url and
     * mid. While it is null, taps on the ad do nothing.
     */
    private LazyCardEntityResponse.YnBannerBean saveBean = null;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        StatusBarUtils.setTransparent(this);
        // 设置全屏界面
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setTag(TAG);
        setPageName(PAGENAME);
        startIV = getViewById(R.id.startIV);
        adFL = getViewById(R.id.adFL);
        ad = getViewById(R.id.ad);
        timer = getViewById(R.id.timer);
        ad.setLoadResultListener(this);
        ad.setOnClickListener(this);
        timer.setOnClickListener(this);
        // Made before the permission check: with the permissions already granted, the ad loads and starts
        // the countdown inside checkPermission.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Each message's what is the number of seconds left. For example, onLoadSuccess
                // sends 3, then 2, 1 and 0 follow one second apart, so MainActivity opens about
                // three seconds after the ad loads unless isClick is set.
                timer.setText(UIUtils.getString(R.string.tiaoguo) + "(" + msg.what + "s)");
                if (msg.what > 0) {
                    // Each step reposts itself with the count lowered by one; the chain stops
                    // after the message for zero.
                    sendEmptyMessageDelayed(msg.what - 1, 1000);
                } else if (!isClick) {
                    startToHomeActivity();
                }
            }
        };

        try {
            checkPermission(new CheckPermListener() {
                        @Override
                        public void superPermission() {
                            // Network setup runs only after permissions and before any request
                            // below. The lang header adds the device's default language code to
                            // OkGo's common headers.
                            YHMApplication.getInstance().initOKHttp();
                            OkGo.getInstance().getCommonHeaders().put("lang", Locale.getDefault().getLanguage());
                            // May start other screens and finish this one; it sets isClick
                            // whenever a detail extra is present.
                            getIntentTo();
                            saveBean = (LazyCardEntityResponse.YnBannerBean) new InputUtil().readObjectFromLocal(WelcomeActivity.this, "ad.out");
                            // A tapped push goes straight on; a plain launch shows the cached ad, whose load
                            // starts the countdown to the main screen (or goes there when it fails).
                            if (saveBean != null && !isClick) {
                                ad.setVisibility(View.VISIBLE);
                                Bitmap loacalBitmap = ImageUtil.getBitmapFromLocal(ImageUtil.fileName);
                                System.out.println(ImageUtil.getBitmapFromLocal(ImageUtil.fileName) + "服1务器保存结果：");
                                System.out.println("取到图片结果：" + loacalBitmap);
                                ad.loadBitmap(loacalBitmap);
                            }
                            pushToken();
                            // Covers launches with no cached ad, and pushes whose type getIntentTo
                            // did not route: isClick is true but nothing finished, so MainActivity
                            // opens here. For a routed push, finish was already called, and
                            // isFinishing keeps a second MainActivity from starting.
                            if ((saveBean == null || isClick) && !isFinishing()) {
                                startToHomeActivity();
                            }
                        }
                    },
                    R.string.read_phone,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_COARSE_LOCATION);
        } catch (Exception e) {
            // If checkPermission throws, getPermissions is called instead; this path does not
            // enter the callback itself.
            e.printStackTrace();
            getPermissions();
        }
    }

    /**
     * Looks through the launch extras for a detail key holding push JSON and turns its type into a
     * back stack: MainActivity below and the target on top, so leaving the target returns to the
     * main screen. The known types are text, loandetail, feedback and h5, and each one finishes
     * this screen. A type matches at most one string, so at most one branch runs. An unknown type
     * still sets isClick but starts nothing here.
     */
    private void getIntentTo() {
        if (getIntent().getExtras() != null) {
            for (String key : getIntent().getExtras().keySet()) {
                Object value = getIntent().getExtras().get(key);
                Log.d(TAG, "Key: " + key + " Value: " + value);
                System.out.println("1消息Key: " + key + " Value: " + value);
                if ("detail".equals(key)) {
                    isClick = true;
                    String detail = (String) getIntent().getExtras().get("detail");
                    System.out.println("detail: " + detail);
                    LazyCardEntityResponse.PushFbsDataBean pushFbsDataBean = GsonUtils.json2bean(detail, LazyCardEntityResponse.PushFbsDataBean.class);
                    System.out.println("detail2: " + pushFbsDataBean.toString());
                    if ("text".equals(pushFbsDataBean.type)) {
                        Intent mainIntent = new Intent(context, MainActivity.class);
                        Intent subIntent = new Intent(context, JuneMessageActivity.class);
                        subIntent.putExtra("where", "text");
                        Intent[] mIntents = {mainIntent, subIntent};
                        startActivities(mIntents);
                        finish();
                    }
                    if ("loandetail".equals(pushFbsDataBean.type)) {
                        Intent mainIntent = new Intent(context, MainActivity.class);
                        Intent intent = new Intent(this, ProductDetailActivity.class);
                        // mid becomes a string by concatenation with an empty string; these extras
                        // match the ones the ad tap sends for loandetail.
                        intent.putExtra("productId", "" + pushFbsDataBean.mid);
                        intent.putExtra("where", "ad");
                        intent.putExtra("loanposition", "bannerdetail");
                        Intent[] mIntents = {mainIntent, intent};
                        startActivities(mIntents);
                        finish();
                    }
                    if ("feedback".equals(pushFbsDataBean.type)) {
                        Intent mainIntent = new Intent(context, MainActivity.class);
                        Intent intent = new Intent(this, FeedbackActivity.class);
                        Intent[] mIntents = {mainIntent, intent};
                        startActivities(mIntents);
                        finish();
                    }
                    if ("h5".equals(pushFbsDataBean.type)) {
                        Intent mainIntent = new Intent(context, MainActivity.class);
                        Intent intent = new Intent(this, H5Activity.class);
                        intent.putExtra("title", pushFbsDataBean.title);
                        intent.putExtra("url", pushFbsDataBean.url);
                        System.out.println("推送结果：" + pushFbsDataBean.url);
                        Intent[] mIntents = {mainIntent, intent};
                        startActivities(mIntents);
                        finish();
                    }
                }
            }
        }
    }

    /**
     * Sends the current Firebase instance token as pushToken to the FCMTOKEN endpoint, bypassing
     * the cache; the response is ignored.
     */
    private void pushToken() {
        Map<String, String> mParams = new HashMap<>();
        mParams.put("pushToken", FirebaseInstanceId.getInstance().getToken());
        loadData("POST", ConstantValue.FCMTOKEN, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

            }
        });
    }

    /**
     * Fetches the on_page_banner list and refreshes the ad cache for a later launch, using only
     * the first entry. With entries, the ad views are shown. The bean goes to ad.out when none is
     * stored, and its image is downloaded and saved when the stored bean lacks a saved bitmap or
     * differs from the first entry. An empty list shows the start image and leaves for
     * MainActivity. A non-200 reply shows the server's error message.
     */
    private void getAd() {
        Map<String, String> mParams = new HashMap<>();
        mParams.put("position", "on_page_banner");
        loadData("GET", ConstantValue.BANNER_LIST, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                System.out.println("结果：" + response.body());
                if (200 == response.code()) {
                    final LazyCardEntityResponse.YnBanner mRequest = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.YnBanner.class);
                    if (mRequest != null && mRequest.list != null) {
                        if (mRequest.list.size() > 0) {
                            startIV.setVisibility(View.GONE);
                            adFL.setVisibility(View.VISIBLE);
                            timer.setVisibility(View.VISIBLE);
                            ad.setVisibility(View.VISIBLE);

                            // This local saveBean hides the field of the same name; it holds the
                            // cached bean as it was before this response.
                            final LazyCardEntityResponse.YnBannerBean saveBean = (LazyCardEntityResponse.YnBannerBean) new InputUtil().readObjectFromLocal(WelcomeActivity.this, "ad.out");
                            if (saveBean != null) {
                                System.out.println("保存结果：" + saveBean.toString());
                            } else {
                                // With nothing stored, the bean is written now, and its image is
                                // fetched by the download below.
                                boolean saved = new OutputUtil().writeObjectIntoLocal(WelcomeActivity.this, "ad.out", mRequest.list.get(0));
                                System.out.println(saved + "保存结果为空");
                            }
                            // Recovers a cached bean whose bitmap was never saved, for example
                            // after an incomplete download.
                            if (saveBean != null && ImageUtil.getBitmapFromLocal(ImageUtil.fileName) == null) {
                                System.out.println("上次没下载完结果：");
                                Glide.with(YHMApplication.getYhmApplicationContext())
                                        .load(mRequest.list.get(0).img)
                                        .asBitmap()
                                        .into(new SimpleTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                                ImageUtil.saveBitmapToLocal(ImageUtil.fileName, resource);
                                            }
                                        });
                            }
                            // By the equals contract a null cache never matches, so an empty cache
                            // also downloads. When the bitmap arrives, both the image file and
                            // ad.out are replaced, keeping the bean and image in step.
                            if (!mRequest.list.get(0).equals(saveBean)) {
                                Glide.with(YHMApplication.getYhmApplicationContext())
                                        .load(mRequest.list.get(0).img)
                                        .asBitmap()
                                        .into(new SimpleTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                                ImageUtil.saveBitmapToLocal(ImageUtil.fileName, resource);
                                                new OutputUtil<>().writeObjectIntoLocal(WelcomeActivity.this, "ad.out", mRequest.list.get(0));
                                            }
                                        });
                            }

                        } else {
                            startIV.setVisibility(View.VISIBLE);
                            adFL.setVisibility(View.GONE);
                            timer.setVisibility(View.GONE);
                            ad.setVisibility(View.GONE);
                            startToHomeActivity();
                        }
                    }
                } else {
                    // Error replies are parsed as YnError; the toast appears only if parsing
                    // yields an object.
                    LazyCardEntityResponse.YnError ynError = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.YnError.class);
                    if (ynError != null) {
                        showToast(ynError.errorMsg);
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                // Beyond the base callback, a failure only prints a line; nothing here leaves this
                // screen.
                super.onError(response);
                System.out.println("错误：");
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.startButton:
                SharedPreferencesUtils.saveboolean(context, "first_start_app", true);
                startToHomeActivity();
                finish();
                break;
            case R.id.ad:
                // Ignores rapid repeat taps so target screens are not stacked twice.
                if (CommonUtils.isFastDoubleClick()) {
                    return;
                }
                if (saveBean != null) {
                    if ("h5".equals(saveBean.type)) {
                        // isClick is set before leaving, so the countdown, which keeps posting
                        // messages, does not open MainActivity at zero.
                        isClick = true;
                        Intent mainIntent = new Intent(context, MainActivity.class);
                        Intent intent = new Intent(this, H5Activity.class);
                        intent.putExtra("title", saveBean.title);
                        intent.putExtra("url", saveBean.url);
                        System.out.println("推送结果：" + saveBean.url);
                        Intent[] mIntents = {mainIntent, intent};
                        startActivities(mIntents);
                        UIUtils.utrack(context, "kaipingdianji");
                        finish();
                    }
                    if ("loandetail".equals(saveBean.type)) {
                        isClick = true;
                        // Without a stored user token, the product id, the source ad and 0 go to
                        // goLogin; with a token, MainActivity and the detail screen are stacked
                        // directly.
                        if (StringUtils.isEmpty(UIUtils.getUserToken(this))) {
                            goLogin("" + saveBean.mid, "ad", 0);
                        } else {
                            Intent mainIntent = new Intent(context, MainActivity.class);
                            Intent intent = new Intent(this, ProductDetailActivity.class);
                            intent.putExtra("where", "ad");
                            intent.putExtra("productId", "" + saveBean.mid);
                            intent.putExtra("loanposition", "bannerdetail");
                            Intent[] mIntents = {mainIntent, intent};
                            startActivities(mIntents);
                            finish();
                        }
                    }
                }
                break;
            case R.id.timer:
                // Skip: isClick keeps the still-running countdown from opening MainActivity again
                // at zero.
                isClick = true;
                startToHomeActivity();
                UIUtils.utrack(context, "skip");
                break;

            default:
                break;
        }
    }


    /**
     * Unlike SplashActivity's version, this one finishes the activity itself.
     */
    private void startToHomeActivity() {
        Intent mIntent = new Intent(this, MainActivity.class);
        startActivity(mIntent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The Umeng onResume and onPause calls are paired so analytics can measure this screen's
        // time in the foreground.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onLoadSuccess(Bitmap bitmap) {
        ad.setImageBitmap(bitmap);
        // The countdown starts at 3 seconds; see handleMessage for how it steps down.
        handler.sendEmptyMessage(3);
    }

    @Override
    public void onLoadFailure() {
        // A failed ad image load skips the countdown and goes straight to MainActivity.
        startToHomeActivity();
    }
}
