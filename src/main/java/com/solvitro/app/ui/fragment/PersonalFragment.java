/*
 * Builds the personal-center screen: it binds the menu rows from the layout, shows either a
 * not-logged-in label or the stored phone number depending on whether a user token exists, and
 * sends taps to other screens, logout or a version check. The header is redrawn from three places:
 * initView, onHiddenChanged when the fragment becomes visible, and a broadcast receiver for login,
 * logout and login-finished actions. Logout posts to the exit endpoint and, on HTTP 200, clears
 * stored user data and broadcasts the logout action. The version check sends its request from a
 * ThreadManager worker and hands any update payload to mHandler, which opens the update dialog
 * that starts the download service.
 */
package com.solvitro.app.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.solvitro.app.R;
import com.solvitro.app.bean.LazyCardEntityRequest;
import com.solvitro.app.bean.LazyCardEntityResponse;
import com.solvitro.app.common.ConstantValue;
import com.solvitro.app.manager.YHMApplication;
import com.solvitro.app.ui.activity.HelpCenterActivity;
import com.solvitro.app.ui.activity.JuneMessageActivity;
import com.solvitro.app.ui.activity.MainActivity;
import com.solvitro.app.ui.activity.MyCollectionActivity;
import com.solvitro.app.ui.activity.MyShQActivity;
import com.solvitro.app.ui.activity.ScanRecordActivity;
import com.solvitro.app.ui.activity.feedback.FeedbackActivity;
import com.solvitro.app.utils.CommonUtils;
import com.solvitro.app.utils.FileUtil;
import com.solvitro.app.utils.GsonUtils;
import com.solvitro.app.utils.PhoneUtils;
import com.solvitro.app.utils.SharedPreferencesUtils;
import com.solvitro.app.utils.StringUtils;
import com.solvitro.app.utils.ThreadManager;
import com.solvitro.app.utils.UIUtils;
import com.solvitro.app.utils.UpdateService;
import com.solvitro.app.utils.VersionUtil;
import com.solvitro.app.view.ButtonSlop;
import com.solvitro.app.view.CircleImageView;
import com.solvitro.app.view.MyUpdateDialog;
import com.solvitro.app.webview.H5Activity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class PersonalFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Message codes understood by mHandler: CHECK_SUCCESS expects an UpdateContent in obj,
     * CHECK_FAILED expects a message String in obj.
     */
    protected static final int CHECK_FAILED = -1;
    protected static final int CHECK_SUCCESS = 1;
    private static final String TAG = PersonalFragment.class.getSimpleName();
    private static final String PAGENAME = "个人中心";

    private RelativeLayout loginRL,personal_title;

    private LinearLayout loginLL,liulanjiluLL,helpLL,guanyuwomenLL, wodeshenqingLL,wodeshoucangRL;
    private LinearLayout messageLL, yijianfankuiLL, banbengengxinLL, pingjiayixiaLL;

    private TextView login_out, nicknameTV;
    
    /**
     * updateContent is filled by the version-check callback; whatUpdate receives that same object
     * once mHandler handles CHECK_SUCCESS.
     */
    private LazyCardEntityRequest.UpdateContent updateContent, whatUpdate;
    private CircleImageView logoIV;

    /**
     * Request codes passed to startActivityForResult; onActivityResult here only calls the
     * superclass, so returned results are not read in this fragment.
     */
    private int REQUSETCODE = 8023;
    private int SCANREQUSETCODE = 8013;

    /**
     * Created and registered in initReceiver, then unregistered and set to null in onDestroy.
     */
    private BroadcastReceiver mReceiver;

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment, so
     * messages posted from the version-check callback are handled on that thread, where the dialog
     * and toasts are shown.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case CHECK_SUCCESS://检查更新成功，有新版本时弹出更新对话框
                    whatUpdate = (LazyCardEntityRequest.UpdateContent) msg.obj;
                    // The dialog opens only when both url and desc are non-empty; url is relative
                    // and gets BASE_URL prepended, so a url of "/apk/app.apk" becomes BASE_URL +
                    // "/apk/app.apk".
                    if (!StringUtils.isEmpty(whatUpdate.url) && !StringUtils.isEmpty(whatUpdate.desc)){
                        showUpdateDialog(ConstantValue.BASE_URL +whatUpdate.url, whatUpdate.desc);
                    }
                    break;
                case CHECK_FAILED:
                    String message = (String) msg.obj;
                    // A null or empty message shows nothing.
                    if (!StringUtils.isEmpty(message)){
                        showToast(message);
                    }
                    break;
            }
        }
    };

    private MyUpdateDialog myDialog;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_personal_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Tag and page name are handed to the base class before any view lookups.
        setTag(TAG);
        setPageName(PAGENAME);

        personal_title = getViewById(R.id.personal_title);
        loginRL = getViewById(R.id.loginRL);
        loginLL = getViewById(R.id.loginLL);

        liulanjiluLL = getViewById(R.id.liulanjiluLL);  //浏览记录
        helpLL = getViewById(R.id.helpLL);  //帮助中心
        guanyuwomenLL = getViewById(R.id.guanyuwomenLL);    //关于我们
        wodeshenqingLL = getViewById(R.id.wodeshenqing);    //我的申请

        wodeshoucangRL = getViewById(R.id.wodeshoucangRL);

        login_out = getViewById(R.id.login_out);
        logoIV = getViewById(R.id.personal_img);
        nicknameTV = getViewById(R.id.nicknameTV);

        messageLL = getViewById(R.id.messageLL);    //june的消息
        yijianfankuiLL = getViewById(R.id.yijianfankuiLL);  //意见反馈
        banbengengxinLL = getViewById(R.id.banbengengxinLL);  //版本更新
        pingjiayixiaLL = getViewById(R.id.pingjiayixiaLL);  //评价一下


        // These five rows go through this fragment's onClick, which demands a login first; the
        // message, feedback, update and rating rows get their own listeners in initListener and
        // work while logged out.
        liulanjiluLL.setOnClickListener(this);
        helpLL.setOnClickListener(this);
        guanyuwomenLL.setOnClickListener(this);
        wodeshenqingLL.setOnClickListener(this);
        wodeshoucangRL.setOnClickListener(this);

        // whichHeadShouldShow reads login_out and nicknameTV, so it has to run after those views
        // are bound above.
        initReceiver();
        whichHeadShouldShow();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initReceiver() {
        // Each of the three actions just re-reads the token and redraws the header.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                switch (action) {
                    case "com.yhm.login":
                    case "com.yhm.logout":
                    case "com.solvitro.app.login.activity.finished":
                        whichHeadShouldShow();
                        break;
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.yhm.login");
        filter.addAction("com.yhm.logout");
        filter.addAction("com.solvitro.app.login.activity.finished");
        // Registered on the host activity rather than the fragment, so it keeps receiving until
        // onDestroy unregisters it from that same activity.
        activity.registerReceiver(mReceiver, filter);
    }

    /**
     * 版本更新description
     *
     * @param downloadUrl
     */
    private void showUpdateDialog(final String downloadUrl, final String desc) {
        // A new dialog is built on every call and stored in myDialog; both button listeners and
        // the dismiss listener refer to this field.
        myDialog=new MyUpdateDialog(getActivity());
        myDialog.show();
        myDialog.setWindowAlpa(true);
        // Not cancelable, so back presses and outside taps do not close it; the user must pick the
        // close or the commit button.
        myDialog.setCancelable(false);
        myDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                //弹窗关闭后恢复窗口透明度
                myDialog.setWindowAlpa(false);
            }
        });
        // desc is rendered as HTML, so tags in the server description show as formatting.
        myDialog.newAddTV.setText(Html.fromHtml(desc));
        myDialog.set_close_OnclickListener(new MyUpdateDialog.onClose_OnclickListener() {
            @Override
            public void close_onClick() {
                myDialog.dismiss();
                HashMap<String, String> map = new HashMap<String, String>();//增加埋点事件  哪个用户点击的“忽略更新”
                // The phone number is added only when a token exists; the device ID is always
                // added, so the ignore-update event is counted for anonymous users too.
                if(!StringUtils.isEmpty(UIUtils.getUserToken(getActivity()))){  //未登录也提交
                    map.put("点击用户", "" + FileUtil.getUserInfo(getActivity()).phone);
                }
                map.put("设备ID", PhoneUtils.getDeviceID(YHMApplication.getInstance()));
                com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "yihouzaishuo", map);
            }
        });
        myDialog.set_commit_OnclickListener(new MyUpdateDialog.onCommit_OnclickListener() {

            @Override
            public void commit_onClick() {
                if (myDialog != null){
                    // The application-wide isLoading flag is set before the service is started.
                    YHMApplication.isLoading = true;
                    Intent intent = new Intent(getActivity(), UpdateService.class);
                    // apkName is everything after the last slash, so BASE_URL + "/apk/app-2.apk"
                    // gives "app-2.apk"; with no slash lastIndexOf returns -1, the start becomes 0
                    // and the whole string is used.
                    intent.putExtra("apkName", downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1, downloadUrl.length()));
                    intent.putExtra("downloadUrl", downloadUrl);
                    getActivity().startService(intent);
                    HashMap<String, String> map = new HashMap<String, String>();//增加埋点事件  哪个用户点击的“立即更新”
                    if(!StringUtils.isEmpty(UIUtils.getUserToken(getActivity()))){  //未登录也提交
                        map.put("点击用户", "" + FileUtil.getUserInfo(getActivity()).phone);
                    }
                    map.put("设备ID", PhoneUtils.getDeviceID(YHMApplication.getInstance()));
                    com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "lijigengxin", map);
                    // Dismissing after the service start and the analytics event also fires the
                    // dismiss listener, which restores the window alpha.
                    myDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Redraws only when the fragment turns visible, so a login or logout made while it was
        // hidden shows on return.
        if (!hidden){
            whichHeadShouldShow();
        }
    }

    private void whichHeadShouldShow() {
        // Login state is judged only by whether a token string exists; when logged in, the phone
        // from the stored user info is shown along with the logout button.
        if (StringUtils.isEmpty(UIUtils.getUserToken(activity))){   //未登录
            login_out.setVisibility(View.GONE);  //隐藏退出登录按钮
            nicknameTV.setText(getString(R.string.nologin));
        }else {   //登录过
            nicknameTV.setText(FileUtil.getUserInfo(activity).phone);
            login_out.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        super.initListener();
        // Logout, avatar and nickname also go through onClick, so tapping the avatar or name while
        // logged out leads to the login flow.
        login_out.setOnClickListener(this);
        logoIV.setOnClickListener(this);
        nicknameTV.setOnClickListener(this);
        messageLL.setOnClickListener(new View.OnClickListener() { //跳转到June的消息
            @Override
            public void onClick(View v) {
                // Taps are ignored whenever CommonUtils.isFastDoubleClick() returns true; the same
                // guard appears in the feedback and rating listeners and in onClick.
                if (!CommonUtils.isFastDoubleClick()){
                    Intent messageIntent = new Intent(activity, JuneMessageActivity.class);
                    startActivityForResult(messageIntent, REQUSETCODE);
                }
            }
        });
        yijianfankuiLL.setOnClickListener(new View.OnClickListener() { //意见反馈
            @Override
            public void onClick(View v) {
                if (!CommonUtils.isFastDoubleClick()){
                    UIUtils.utrack(getActivity(),"yijianfankui");
                    Intent scanIntent = new Intent(activity, FeedbackActivity.class);
                    startActivity(scanIntent);
                }
            }
        });
        banbengengxinLL.setOnClickListener(new View.OnClickListener() { //版本更新
            @Override
            public void onClick(View v) {
                // Guarded by ButtonSlop on this row's id and paired with ButtonSlop.cancel on the
                // same id in the request's onFinish, so another check can start only after the
                // previous request finishes.
                if (!ButtonSlop.waitInfinte(R.id.banbengengxinLL)){
                    UIUtils.utrack(getActivity(),"banbengengxin");
                    checkVersion();
                }
            }
        });
        pingjiayixiaLL.setOnClickListener(new View.OnClickListener() { //评价一下
            @Override
            public void onClick(View v) {
                if (!CommonUtils.isFastDoubleClick()){
                    UIUtils.utrack(getActivity(),"pingjiayixia");
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // An ACTION_VIEW intent with a market URI lets whichever installed app handles
                    // that scheme show the listing.
                    intent.setData(Uri.parse("market://details?id=com.uangtech.app"));
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check plus reset make a repeated onDestroy call skip the second unregister.
        if(mReceiver != null){
            activity.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Every click routed here needs a token first; without one goLogin is called with the
        // avatar id whatever view was tapped.
        if (!CommonUtils.isFastDoubleClick()){
            if (StringUtils.isEmpty(UIUtils.getUserToken(getActivity()))){//空，未登录，
                MainActivity.getMainClass().goLogin("","",R.id.personal_img);
            }else {//已登录
                switch (v.getId()){
                    case R.id.personal_img:
                        if (!StringUtils.isEmpty(UIUtils.getUserToken(getActivity()))){

                        }else {
                            if(ButtonSlop.waitInfinte(R.id.personal_img)){

                            }
                        }
                        break;
                    case R.id.liulanjiluLL: //我要贷款--浏览记录
                        UIUtils.utrack(getActivity(),"daikuanliulanjilu");
                        Intent intentOne = new Intent(activity,ScanRecordActivity.class);
                        // The browsing-record and application-record screens both use
                        // SCANREQUSETCODE.
                        startActivityForResult(intentOne, SCANREQUSETCODE);//"浏览记录"
                        break;
                    case R.id.helpLL: //帮助中心
                        UIUtils.utrack(getActivity(),"bangzhuzhongxin");
                        Intent intentTwo = new Intent(activity,HelpCenterActivity.class);
                        startActivity(intentTwo);
                        break;
                    case R.id.wodeshoucangRL:  //我的收藏
                        Intent intents = new Intent(activity,MyCollectionActivity.class);
                        startActivity(intents);
                        break;
                    case R.id.guanyuwomenLL: //关于我们
                        UIUtils.utrack(getActivity(),"helpcenter");
                        Intent intentThree = new Intent(getActivity(),H5Activity.class);
                        intentThree.putExtra("title", UIUtils.getString(R.string.guanyuus));
                        intentThree.putExtra("url", "http://static.lender.example/about/about.html");
                        startActivity(intentThree);
                        break;
                    case R.id.wodeshenqing:  //我的申请“申请记录”
                        UIUtils.utrack(getActivity(),"daikuanshenqingjilu");
                        Intent intentFour = new Intent(activity,MyShQActivity.class);
                        startActivityForResult(intentFour, SCANREQUSETCODE);//"申请记录"
                        break;
                    // Reachable only when logged in, since whichHeadShouldShow hides this button
                    // when no token exists.
                    case R.id.login_out:
                        logoutApp();
                        break;
                }
            }
        }
    }


    /**
     * App 退出登录
     */
    private void logoutApp() {
        // Without network loadData sends nothing and no callback would close the dialog.
        if (hasNet) {
            showLoading(UIUtils.getString(R.string.zhuxiaozhong));
        }
        HashMap<String, String> params = new HashMap<String, String>();
        // The request sends an empty parameter map; NO_CACHE makes each logout go to the network
        // instead of a cached reply.
        loadData("POST", ConstantValue.EXIT_URL, CacheMode.NO_CACHE, params, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                dismissLoading();
                System.out.println(response.code()+"退出结果："+response.body());
                // Only HTTP 200 counts as a successful logout; any other code parses the body as
                // YnError and shows its errorMsg when parsing returns an object.
                if (200 == response.code()) {
                    showToast(UIUtils.getString(R.string.loginoutsuccess));

                    //清除本地用户资料
                    FileUtil.Logout(getActivity());
                    //发送退出登录广播
                    Intent intent = new Intent();
                    intent.setAction("com.yhm.logout");
                    getActivity().sendBroadcast(intent);
                    // The token and UserInfo preference entries are deleted by key after the
                    // broadcast.
                    SharedPreferencesUtils.delete(getActivity(), "token");
                    SharedPreferencesUtils.delete(getActivity(),"UserInfo");
                    unRegisterBroadcastReceiver(getActivity());
                    // Called directly after the token is deleted, so the header shows the
                    // logged-out state even if this fragment's receiver does not run afterwards.
                    whichHeadShouldShow();
                } else {
                    LazyCardEntityResponse.YnError ynError = GsonUtils.json2bean(
                            response.body(), LazyCardEntityResponse.YnError.class);
                    if (ynError != null) {
                        showToast(ynError.errorMsg);
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // On a failed request the loading dialog is closed and a generic logout-failure
                // toast shown; stored user data stays untouched.
                dismissLoading();
                showToast(UIUtils.getString(R.string.loginoutfail));
            }

        });
    }


    /**
     *更新版本 thread
     */

    private void checkVersion() {
        // The request is started from a ThreadManager worker; an update found in the reply reaches
        // the dialog through mHandler as a CHECK_SUCCESS message.
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> params = new HashMap<String, String>();
                System.out.println("版本："+VersionUtil.getVersionName(getActivity()));
                loadData("POST", ConstantValue.APPVERSION, CacheMode.NO_CACHE, params,
                        new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                System.out.println("版本结果："+response.body());
                                // Only HTTP 200 is read as a version reply; other codes are parsed
                                // as YnError and its errorMsg is shown when parsing gives an
                                // object.
                                if (200 == response.code()) {
                                    LazyCardEntityResponse.CheckVersion checkVersion = GsonUtils.json2bean(
                                            response.body(),
                                            LazyCardEntityResponse.CheckVersion.class);
                                    if (checkVersion != null){
                                        // A non-null cont means a newer version exists: its url
                                        // and description are copied into a new UpdateContent and
                                        // sent to mHandler; a null cont shows the already-latest
                                        // toast instead.
                                        if (checkVersion.cont != null){//需要更新
                                            updateContent = new LazyCardEntityRequest.UpdateContent();
                                            updateContent.url = checkVersion.cont.url;
                                            updateContent.desc = checkVersion.cont.description;
                                            System.out.println(checkVersion.cont.description+"下载链接："+updateContent.url);
                                            Message.obtain(mHandler, CHECK_SUCCESS, updateContent).sendToTarget();
                                        }else if(checkVersion.cont == null){
                                            showToast(UIUtils.getString(R.string.yijingzuixin));
                                        }
                                    }
                                } else {
                                    LazyCardEntityResponse.YnError ynError = GsonUtils.json2bean(
                                            response.body(), LazyCardEntityResponse.YnError.class);
                                    if (ynError != null) {
                                        showToast(ynError.errorMsg);
                                    }
                                }
                            }

                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                // Request failures are passed with the response to
                                // UIUtils.handleFailure using the host activity.
                                UIUtils.handleFailure(activity, response);
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                // onFinish releases the ButtonSlop guard taken in the update row's
                                // listener, so the row accepts taps again after success or
                                // failure.
                                ButtonSlop.cancel(R.id.banbengengxinLL);
                            }
                        });
            }
        });
    }
}
