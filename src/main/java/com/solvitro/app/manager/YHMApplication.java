/*
 * Acts as the app-wide Application object. On creation it keeps static handles to itself, its
 * context and the main thread, and installs the crash handler. It then registers a receiver for
 * login and logout broadcasts, starts analytics and posts the saved location to the server.
 * initOKHttp sets up the shared OkGo client, whose common headers carry a JSON device description,
 * the stored token and the locale language. A login broadcast re-posts the location and re-adds
 * those headers with the current token, while a logout broadcast clears saved user info and
 * session preference keys.
 */
package com.solvitro.app.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.facebook.appevents.AppEventsLogger;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.DBCookieStore;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.solvitro.app.R;
import com.solvitro.app.androidcrash.CrashHandler;
import com.solvitro.app.bean.LazyCardEntityRequest;
import com.solvitro.app.bean.LazyCardEntityResponse;
import com.solvitro.app.cache.DiskLruCacheHelper;
import com.solvitro.app.common.ConstantValue;
import com.solvitro.app.common.GlobalParams;
import com.solvitro.app.manager.networkmanager.NetApplication;
import com.solvitro.app.utils.FileUtil;
import com.solvitro.app.utils.GsonUtils;
import com.solvitro.app.utils.PhoneUtils;
import com.solvitro.app.utils.SharedPreferencesUtils;
import com.solvitro.app.utils.SignUtils;
import com.solvitro.app.utils.StringUtils;
import com.solvitro.app.utils.UIUtils;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.Config;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.OkHttpClient;

public class YHMApplication extends NetApplication {

    private static final String TAG = YHMApplication.class.getSimpleName();
    /**
     * Assigned by both the constructor and onCreate; getInstance returns it as is, while
     * getYhmApplicationInstance constructs one when it is still null.
     */
    private static YHMApplication mYhmApplicationInstance;
    private static Context mYhmApplicationContext;
    /**
     * Created in onCreate, which runs on the main thread, so the no-argument Handler binds to the
     * main looper; it stays null until then.
     */
    private static Handler mMainThreadHandler = null;
    /**
     * Thread id from Process.myTid of the thread that ran onCreate, exposed through
     * getMainThreadId.
     */
    private static int mMainThreadId;
    public static boolean isLoading = false;
    /**
     * Serialized to JSON as the deviceInfo header; its fields are filled only in initOKHttp and
     * are reused unchanged by onLoginSuccess.
     */
    private LazyCardEntityRequest.HeadInfo mHeadInfo = new LazyCardEntityRequest.HeadInfo();
    private SignInNotificationReceiver mSignInNotificationReceiver;
    /**
     * 缓存
     */
    private static DiskLruCacheHelper mCacheHelper = null;

    /**
     *地图所需缓存
     */
    private String lat;
    /**
     * These fields and lat are overwritten from preferences each time getAddressInfo runs, then
     * passed on to pushPosition2Server.
     */
    private String lng;
    private String city;
    private String province;
    private String address;
    private String country;
    private String district;
    /**
     * app用户信息
     */
    private static LazyCardEntityResponse.UserInfoDetails memberEntity;

    public YHMApplication() {
        // Assigning here makes the instance reachable from attachBaseContext onward, before
        // onCreate assigns it again.
        mYhmApplicationInstance = this;
    }

    public static YHMApplication getInstance() {
        return mYhmApplicationInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored statically so getChannelName and getCacheHelper work without an instance; both
        // depend on onCreate having run first.
        mYhmApplicationContext = getApplicationContext();
        mYhmApplicationInstance = this;
        mMainThreadHandler = new Handler();
        mMainThreadId = android.os.Process.myTid();

        // Installed before the other steps so that exceptions thrown by the later setup calls
        // reach the crash handler.
        initCrashHandler();
        initListener();
        initUmeng();
        // Posts the saved location as soon as the app starts; the request runs asynchronously
        // through OkGo.
        getAddressInfo();
        AppEventsLogger.activateApp(this);
    }

    private void initEmailReporter() {
    }

    private void initListener() {
        // 广播接收器，用于登录和退出的通知
        mSignInNotificationReceiver = new SignInNotificationReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // 设置优先级  
        intentFilter.setPriority(1000);
        intentFilter.addAction("com.yhm.logout");
        intentFilter.addAction("com.solvitro.app.login.activity.finished");
        // Android 13 added the export flag for runtime receivers; RECEIVER_NOT_EXPORTED limits
        // delivery to broadcasts from this app or the system, and older releases use the
        // two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mSignInNotificationReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mSignInNotificationReceiver, intentFilter);
        }
    }

    /**
     * Must run before requests that need the common headers; OkGo init sits inside the same try,
     * so if the package lookup throws, the client is never configured.
     */
    public void initOKHttp() {
        PackageManager packageManager = this.getPackageManager();
        try {
            // Only versionName is read from the result.
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                // A missing versionName is sent as the literal text null rather than as an absent
                // field.
                String versionName = packageInfo.versionName == null ? "null" : packageInfo.versionName;
                mHeadInfo.operationSys = "android";
                mHeadInfo.appVersion = versionName;
                // getChannelName returns null when the manifest has no UMENG_CHANNEL meta-data, so
                // channel can be null here.
                mHeadInfo.channel = getChannelName();
                Log.e(TAG, "channel>>" + getChannelName());
                mHeadInfo.brand = android.os.Build.MANUFACTURER;
                mHeadInfo.deviceModel = Build.MODEL;
                mHeadInfo.udid = PhoneUtils.getDeviceID(getInstance());
                mHeadInfo.osVersion = Build.VERSION.RELEASE;
                mHeadInfo.bag = getResources().getString(R.string.app_packname);
            }


            //-----------------头服务端参数
            HttpHeaders headers = new HttpHeaders();
            headers.put("deviceInfo", GsonUtils.beantoJson(mHeadInfo));//header不支持中文，不允许有特殊字符
            // The token is read once at this point; onLoginSuccess rebuilds the headers so that a
            // token saved later is sent.
            headers.put("token", UIUtils.getUserToken(this));
            // Only the language part of the default locale is sent, e.g. en for en_US.
            headers.put("lang", Locale.getDefault().getLanguage());

            //----------------------------------------- 以下是okhttp的配置
            OkHttpClient.Builder builder = new OkHttpClient.Builder();

            //   log
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("OkGo");
            //log打印级别，决定了log显示的详细程度
            loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);
            loggingInterceptor.setColorLevel(Level.INFO);//log颜色级别，决定了log在控制台显示的颜色
            // BODY level logs full request and response bodies along with these headers.
            builder.addInterceptor(loggingInterceptor);

            //全局的读取超时时长
            builder.readTimeout(60000L, TimeUnit.MILLISECONDS);
            //全局的写入超时时长
            builder.writeTimeout(60000L, TimeUnit.MILLISECONDS);
            //全局的连接超时时长
            builder.connectTimeout(60000L, TimeUnit.MILLISECONDS);

            // Cookies are kept in a database-backed store, so they persist across process
            // restarts.
            builder.cookieJar(new CookieJarImpl(new DBCookieStore(this)));

            // Every later OkGo request shares this client, the no-cache mode, the retry count and
            // the common headers.
            OkGo.getInstance().init(this)                           //必须调用初始化
                    .setOkHttpClient(builder.build())
                    .setCacheMode(CacheMode.NO_CACHE)               //全局统一缓存模式,默认不使用缓存,可不传
                    .setCacheTime(-1L)                              //全局统一缓存时间,永不过期
                    .setRetryCount(3)                               //全局统一超时重连次数,最差的情况会请求4次(一次原始请求,三次重连请求)
                    .addCommonHeaders(headers);                       //全局公共头

        } catch (PackageManager.NameNotFoundException e) {
            // On failure only the stack trace is printed and the caller gets no signal.
            e.printStackTrace();
        }
    }


    public static Context getYhmApplicationContext() {
        return mYhmApplicationContext;
    }

    /**
     * When nothing exists yet, this builds a plain instance on which neither attachBaseContext nor
     * onCreate has run.
     */
    public static YHMApplication getYhmApplicationInstance() {
        if (mYhmApplicationInstance == null) {
            mYhmApplicationInstance = new YHMApplication();
        }

        return mYhmApplicationInstance;
    }

    private void initUmeng() {
        UMConfigure.setLogEnabled(true);
        UMConfigure.init(this, "", "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
        Config.DEBUG = true;
    }

    /**
     * 异常捕获
     */
    private void initCrashHandler() {
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(getApplicationContext());//传入上下文
        // Uncaught exceptions on any thread that has no handler of its own now go to CrashHandler.
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
    }

    private void initLeakCanary() {
    }

    public Handler getMainThreadHandler() {
        return mMainThreadHandler;
    }

    public static int getMainThreadId() {
        return mMainThreadId;
    }

    /**
     * SD卡缓存
     */
    public static DiskLruCacheHelper getCacheHelper() {
        // Built lazily on first call; if the constructor throws IOException, null is returned and
        // the next call tries again.
        if (mCacheHelper == null) {
            try {
                mCacheHelper = new DiskLruCacheHelper(mYhmApplicationContext);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return mCacheHelper;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install has to run in attachBaseContext, before classes from secondary dex
        // files are loaded, which is earlier than onCreate.
        MultiDex.install(this);
    }

    private class SignInNotificationReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Actions are matched ignoring case; any other action falls through and is ignored.
            String action = intent.getAction();
            if (action.equalsIgnoreCase("com.yhm.logout")) {
                onLogout();
            } else if (action.equalsIgnoreCase("com.solvitro.app.login.activity.finished")) {
                onLoginSuccess();
            }
        }
    }

    /**
     * Re-posts the location, then re-adds the three common headers so that later requests carry
     * the token stored at login instead of the one captured by initOKHttp.
     */
    protected void onLoginSuccess() {
        getAddressInfo();
        //要刷新okhttp的头
        HttpHeaders headers = new HttpHeaders();
        // mHeadInfo is filled only by initOKHttp, so if that has not run, this JSON holds the
        // default field values.
        headers.put("deviceInfo", GsonUtils.beantoJson(mHeadInfo));//header不支持中文，不允许有特殊字符
        headers.put("token", UIUtils.getUserToken(this));
        headers.put("lang", Locale.getDefault().getLanguage());
        OkGo.getInstance().addCommonHeaders(headers);
    }


    /**
     * 获取地址信息
     */
    private void getAddressInfo() {
        //获取用户地址信息
        lat = SharedPreferencesUtils.getString(this, GlobalParams.SAVE_LAT, GlobalParams.DEFAULT_LAT);
        lng = SharedPreferencesUtils.getString(this, GlobalParams.SAVE_LNG, GlobalParams.DEFAULT_LNG);
        city = SharedPreferencesUtils.getString(this, GlobalParams.SAVE_CITY, "");
        address =  SharedPreferencesUtils.getString(this, GlobalParams.SAVE_ADDRESS, "");
        district =  SharedPreferencesUtils.getString(this, GlobalParams.SAVE_DISTRICT, "");
        province =  SharedPreferencesUtils.getString(this, GlobalParams.SAVE_PROVINCE, "");
        country =  SharedPreferencesUtils.getString(this, GlobalParams.SAVE_COUNTRY, "");
        //将地图位置上报
        pushPosition2Server(lat,lng,country,province,city,district,address);
    }

    /**
     * Builds a form map with only the non-empty location fields, adds iswifi fixed at 0 and a
     * random nonce, and computes sign from the map as built so far, which is why it is added last.
     * For example, with only lat and lng saved, the map holds lat, lng, iswifi and noncestr before
     * sign becomes the fifth entry.
     */
    private void pushPosition2Server(String latitude,String longitude,String country,String province,String city,String district,String address){
        Map<String, String> mParams = new HashMap<String, String>();
        if(!StringUtils.isEmpty(latitude)){
            mParams.put("lat", latitude);
        }
        if(!StringUtils.isEmpty(longitude)){
            mParams.put("lng", longitude);
        }
        if(!StringUtils.isEmpty(province)){
            mParams.put("province", province);
        }
        if(!StringUtils.isEmpty(city)){
            mParams.put("city", city);
        }
        if(!StringUtils.isEmpty(district)){
            mParams.put("district", district);
        }
        if(!StringUtils.isEmpty(address)){
            mParams.put("address", address);
        }
        if(!StringUtils.isEmpty(country)){
            mParams.put("country", country);
        }
        mParams.put("iswifi",String.valueOf(0));
        mParams.put("noncestr", SignUtils.getRandom());
        mParams.put("sign", SignUtils.getSign(mParams));
        //向后台传递定位数据使用
        OkGo.<String>post(ConstantValue.POSITIONS)
                .cacheMode(CacheMode.NO_CACHE)
                .params(mParams)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * Clears the saved user info and removes the session keys from the uangtechconfig preferences;
     * commit writes synchronously on the thread delivering the broadcast.
     */
    private void onLogout() {
        FileUtil.saveUserInfo(getApplicationContext(), null);

        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("uangtechconfig", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.remove("token");
        edit.remove("ModifyImg");
        edit.remove("nameModfiy");
        edit.remove("mIsHaveMessage");
        edit.remove("isshowtips");
        edit.remove("UserInfo");
        edit.commit();
    }

    //use by okhttp headers
    public static String getChannelName() {
        // Stays null when there is no meta-data bundle, no UMENG_CHANNEL entry or the lookup
        // throws; it needs mYhmApplicationContext, which is set in onCreate.
        String channelName = null;
        try {
            PackageManager packageManager = mYhmApplicationContext.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(mYhmApplicationContext.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null) {
                        channelName = applicationInfo.metaData.getString("UMENG_CHANNEL");
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channelName;
    }


}
