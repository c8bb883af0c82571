/*
 * Shows the signed-in user's messages in a pull-to-refresh list and handles an expired session by
 * logging the user in again. On start and on each pull-down, getMessageList posts the stored token
 * and refills the list that the adapter shares, switching the loading layout between empty and
 * done. A 401 reply clears the stored login and offers gLogin. gLogin asks a gateway which login
 * to use: a plain login screen, or phone login through Account Kit, which may first ask for
 * runtime permissions. The Account Kit result returns in onActivityResult, and userLoginByFB
 * stores the new user and can reload the list with the new token.
 */
package com.solvitro.app.ui.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.LoginType;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.iid.FirebaseInstanceId;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.solvitro.app.R;
import com.solvitro.app.adapter.MessageAdapter;
import com.solvitro.app.bean.LazyCardEntityResponse;
import com.solvitro.app.common.ConstantValue;
import com.solvitro.app.multiplestateview.DefaultLoadingLayout;
import com.solvitro.app.multiplestateview.SmartLoadingLayout;
import com.solvitro.app.refresh.OnRefreshListener;
import com.solvitro.app.refresh.PullRefreshLayout;
import com.solvitro.app.ui.activity.login.JuneLoginActivity;
import com.solvitro.app.utils.FileUtil;
import com.solvitro.app.utils.GsonUtils;
import com.solvitro.app.utils.LoginUtils;
import com.solvitro.app.utils.SharedPreferencesUtils;
import com.solvitro.app.utils.StringUtils;
import com.solvitro.app.utils.UIUtils;
import com.solvitro.app.view.ButtonSlop;
import com.solvitro.app.view.alertview.AlertView;
import com.solvitro.app.view.alertview.OnItemClickListener;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JuneMessageActivity extends BaseActivity {


	/**
	 * The adapter holds this same list instance, so it is only changed in place (clear, addAll)
	 * and each change is followed by notifyDataSetChanged; assigning a new list here would leave
	 * the adapter showing the old one.
	 */
	private List<LazyCardEntityResponse.MessageBean> messageBeanList = new ArrayList<>();

	private ListView commentLV;
	private PullRefreshLayout mRefreshLayout;
	private DefaultLoadingLayout mLayout;

	private MessageAdapter mAdapter;

	private static final String TAG = JuneMessageActivity.class.getSimpleName();

	private static final String PAGENAME = "消息列表";
	private static final int FRAMEWORK_REQUEST_CODE = 1251;
	/**
	 * Copied from gLogin's where argument once the gateway answers. After a login, "text" means
	 * stay here and reload the list if needed, and an empty value means open MainActivity instead.
	 */
	private String jumpwhere;
	private String productID;

	/**
	 * Set to 401 when the list request is refused. userLoginByFB reloads the list only when it
	 * holds that value.
	 */
	private int listResponseCode;
	private LazyCardEntityResponse.YnError ynError;

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_product_comment_layout;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setTag(TAG);
		setPageName(PAGENAME);
		setVisibilityForNavButton(ButtonType.LEFT, true);
		setVisibilityForNavButton(ButtonType.RIGHT, false);
		setImageForNavButton(ButtonType.LEFT, R.drawable.back_arrow_wt);
		setTitleColorForNavbar(Color.BLACK);
		setTitleBarBackground(R.color.white);

		commentLV = getViewById(R.id.commentLV);

		mRefreshLayout = getViewById(R.id.refreshLayout);

		// Wraps the refresh layout so that onEmpty and onDone can swap the shown content between
		// the empty message and the list.
		mLayout = SmartLoadingLayout.createDefaultLayout(this, mRefreshLayout);


		mLayout.setEmptyDescription(R.string.no_message);
		mLayout.hideMyEmptyButton();

		mAdapter = new MessageAdapter(messageBeanList,this);
		commentLV.setAdapter(mAdapter);
	}
	@Override
	protected void leftButtonClicked(View v) {
		super.leftButtonClicked(v);
		// Same result code as the hardware back path in onKeyDown, so the caller sees one result
		// whichever way the user leaves.
		setResult(80130);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled only on ACTION_DOWN, where it finishes with the result code and consumes
		// the event. Every other key, and back on ACTION_UP, goes to the superclass.
		boolean onRet = false;
		if( keyCode == KeyEvent.KEYCODE_BACK )
		{
			if( event.getAction() == KeyEvent.ACTION_DOWN )
			{
				setResult(80130);
				finish();

				onRet = true;
			}
		}

		if(onRet == false){
			onRet = super.onKeyDown(keyCode, event);
		}

		return onRet;
	}
	@Override
	protected void initListener() {
		super.initListener();
		mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onPullDownRefresh() {
				refreshData();
			}

			@Override
			public void onPullUpRefresh() {
				loadMoreData();
			}
		});
	}

	private void loadMoreData() {

	}

	private void refreshData() {
		getMessageList();
	}

	@Override
	protected void initExtraBundle() {
		super.initExtraBundle();
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		setTitleForNavbar(UIUtils.getString(R.string.mymessages));

		getMessageList();

	}

	/**
	 * Posts the user token to the message endpoint in first-cache-then-request mode. A 200 reply
	 * replaces the list. A 401 logs the user out and offers to log in again. Any other code shows
	 * the server's errorMsg if the body parses.
	 */
	private void getMessageList() {
		Map<String, String> mParams = new HashMap<String, String>();
	    
	    mParams.put("token", UIUtils.getUserToken(this));

		loadData("POST", ConstantValue.USERMESSAGE, CacheMode.FIRST_CACHE_THEN_REQUEST, mParams, new StringCallback() {

			public void onSuccess(Response<String> response) {

				System.out.println("消息结果："+response.body());
				if (200 == response.code()) {
					// The old entries are cleared before parsing, so if the body parses to null
					// the list stays empty and neither onEmpty nor onDone is called.
					messageBeanList.clear();
					mAdapter.notifyDataSetChanged();
					LazyCardEntityResponse.MessageList messageList = GsonUtils.json2bean( response.body(), LazyCardEntityResponse.MessageList.class);
					// Also called in onFinish, so the refresh indicator stops even when the
					// parsing below returns early.
					mRefreshLayout.onRefreshComplete();
					if (messageList == null ) {
						return;
					}
					if (messageList.list.size() == 0) {
						mLayout.onEmpty();
					} else {
						mLayout.onDone();
						messageBeanList.addAll(messageList.list);
						mAdapter.notifyDataSetChanged();
					}
				}else if (401 == response.code()){
					// Remembered so that a later successful Facebook login knows it must fetch the
					// list again.
					listResponseCode = response.code();
					ynError = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.YnError.class);
					// The session is cleared before the dialog opens: logout, removal of token and
					// logintype from the preferences, then a logout broadcast. So the user is
					// logged out whichever button is picked.
					FileUtil.Logout(context);
					SharedPreferences preferences = context.getSharedPreferences("uangtechconfig",
							Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = preferences.edit();
					editor.remove("token");
					editor.remove("logintype");
					editor.commit();
					LoginUtils.logoutBroadCastReciever(context);
					new AlertView(UIUtils.getString(R.string.tip), UIUtils.getString(R.string.overlogin), null, new String[]{UIUtils.getString(R.string.quxiao), UIUtils.getString(R.string.gologin)}, null, context, AlertView.Style.Alert, new OnItemClickListener(){
						public void onItemClick(Object o,int position){
							// Position 0 is the first button: it opens MainActivity and closes
							// this screen. Position 1 starts gLogin with an empty id, this
							// screen's "where" extra and buttonID 0, so no ButtonSlop lock is
							// released.
							if (position == 0){
								Intent i = new Intent(context, MainActivity.class);
								context.startActivity(i);
								finish();
							}else if (position == 1){
								gLogin("", getIntent().getStringExtra("where"),0);
							}
						}
					}).show();
				}else {
					LazyCardEntityResponse.YnError ynError = GsonUtils.json2bean( response.body(), LazyCardEntityResponse.YnError.class);
					if (ynError != null) {
						showToast(ynError.errorMsg);
					}
				}
			}

			public void onFinish() {
				super.onFinish();
				mRefreshLayout.onRefreshComplete();
			}
		});
	}

	/**
	 * Maps each pending permission request code to the step to run once it is granted. An entry is
	 * removed when the result arrives or when the rationale dialog is declined.
	 */
	private final Map<Integer, OnCompleteListener> permissionsListeners =
			new HashMap<Integer, OnCompleteListener>();
	/**
	 * Starts at 4000 and is incremented for every request, so pending codes stay unique and never
	 * equal FRAMEWORK_REQUEST_CODE (1251).
	 */
	private int nextPermissionsRequestCode = 4000;
	private interface OnCompleteListener {
		void onComplete();
	}

	@Override
	protected void onActivityResult(final int requestCode,
									final int resultCode,
									final Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Every result is passed to the share API first, whatever its request code.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		if (FRAMEWORK_REQUEST_CODE == requestCode) {
			final AccountKitLoginResult loginResult = AccountKit.loginResultWithIntent(data);
			// A missing result counts as a cancel. With jumpwhere "text", MainActivity is started
			// as the root of a new, cleared task.
			if (loginResult == null || loginResult.wasCancelled()) {
				showToast(R.string.login_cancel);
				if (!StringUtils.isEmpty(jumpwhere)&&"text".equals(jumpwhere)){
					Intent intent = new Intent(context, MainActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
				}
			} else {
				if (loginResult.getError() != null) {
					showToast(loginResult.getError().getErrorType().getMessage());
				} else {
					final String authCode = loginResult.getAuthorizationCode();
					// An error result shows its message above. A success without an authorization
					// code does nothing.
					if (!StringUtils.isEmpty(authCode)){
						userLoginByFB(authCode);
					}
				}
			}
		}
	}

	/**
	 * Sends the Account Kit authorization code together with the Firebase push token to the
	 * Facebook-login endpoint. A loading dialog stays up from onStart until a success or an error
	 * callback.
	 */
	private void userLoginByFB(String authCode) {
		HashMap<String, String> mParams = new HashMap<String, String>();

		mParams.put("authCode", authCode);
		mParams.put("pushToken",FirebaseInstanceId.getInstance().getToken());
		System.out.println("存储用户的token："+FirebaseInstanceId.getInstance().getToken());

		loadData("POST", ConstantValue.FB_LOGIN, CacheMode.NO_CACHE, mParams, new StringCallback() {
			@Override
			public void onStart(Request<String, ? extends Request> request) {
				super.onStart(request);
				showLoading(UIUtils.getString(R.string.user_logining));
			}

			@Override
			public void onSuccess(Response<String> response) {
				System.out.println(response.code()+"登录2结果："+response.body());
				dismissLoading();
				if (200 == response.code()) {
					LazyCardEntityResponse.UserInfoResponse userInfoResponse = GsonUtils.json2bean(response.body(),
							LazyCardEntityResponse.UserInfoResponse.class);

					if (userInfoResponse != null) {

						FileUtil.saveUserInfo(context,userInfoResponse.cont);
						LoginUtils.loginBroadCastReciever(context);

						// isLogin of 0 is treated as a first login, and a completed-registration
						// app event is logged.
						if (userInfoResponse.cont.isLogin == 0){
							AppEventsLogger logger = AppEventsLogger.newLogger(context);
							logger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION);
						}

						showToast(UIUtils.getString(R.string.login_success));
						SharedPreferencesUtils.saveString(context, "token", userInfoResponse.cont.token);
						if (!StringUtils.isEmpty(jumpwhere)){

							if ("text".equals(jumpwhere)){
								System.out.println("登录成功要跳转");
								if (401 == listResponseCode){
									// The new token is put into OkGo's common headers before the
									// reload. getMessageList also sends the token as a parameter,
									// read through UIUtils.getUserToken.
									OkGo.getInstance().getCommonHeaders().put("token", userInfoResponse.cont.token);
									getMessageList();
								}
							}

						}else {
							Intent intent = new Intent(context, MainActivity.class);
							startActivity(intent);
						}
					}
				}else {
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



	/**
	 * Asks the gateway endpoint which login flow to use. "facebook" starts Account Kit phone login
	 * with response type CODE. Any other value opens JuneLoginActivity and finishes this screen.
	 * id and where are kept for after the login, and a non-zero buttonID is released when the
	 * request finishes.
	 */
	public void gLogin(String id,String where,int buttonID){
		HashMap<String, String> mParams = new HashMap<String, String>();

		loadData("POST", ConstantValue.GATE_WAY, CacheMode.NO_CACHE, mParams, new StringCallback() {

			public void onSuccess(Response<String> response) {

				// Stored on any reply, before the status code is checked, so the later login steps
				// can read them.
				productID = id;
				jumpwhere = where;
				if (200 == response.code()) {
					System.out.println("网关结果："+response.body());
					LazyCardEntityResponse.YnGateWay ynGateWay = GsonUtils.json2bean( response.body(),
							LazyCardEntityResponse.YnGateWay.class);
					if (ynGateWay==null||StringUtils.isEmpty(ynGateWay.cont.gateWay)){
						return;
					}

					if ("facebook".equals(ynGateWay.cont.gateWay)){

						// create Account Kit activity
						final Intent intent = new Intent(context, AccountKitActivity.class);
						final AccountKitConfiguration.AccountKitConfigurationBuilder configurationBuilder =
								new AccountKitConfiguration.AccountKitConfigurationBuilder(
										LoginType.PHONE,
										AccountKitActivity.ResponseType.CODE);

						// "CN" is only the preselected country. The SMS whitelist below restricts
						// which countries can be used.
						configurationBuilder.setDefaultCountryCode("CN");

						String countryCode = ynGateWay.cont.countryCode;

						// countryCode is a comma-separated list. For example, "ID,PH" splits into
						// {"ID","PH"} and becomes the SMS whitelist. An empty value leaves the
						// whitelist unset.
						if (!StringUtils.isEmpty(countryCode)){
							String[] array = countryCode.split(",");
							System.out.println("长度："+array.length);
							String[] CountryArray = new String[array.length];

							for (int i = 0; i < array.length; i++) {
								CountryArray[i] = array[i];
							}
							configurationBuilder.setSMSWhitelist(CountryArray);
						}

						final AccountKitConfiguration configuration = configurationBuilder.build();
						intent.putExtra(
								AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION,
								configuration);
						// The steps are built from the inside out: each wrapper below asks for a
						// permission and then runs the listener it wrapped. When both wrappers
						// apply, the phone-state request runs first, then the SMS request, then
						// Account Kit starts. A denied permission ends the chain.
						OnCompleteListener completeListener = new OnCompleteListener() {
							@Override
							public void onComplete() {
								startActivityForResult(intent, FRAMEWORK_REQUEST_CODE);
							}
						};

						if (configuration.isReceiveSMSEnabled() && !canReadSmsWithoutPermission()) {
							final OnCompleteListener receiveSMSCompleteListener = completeListener;
							completeListener = new OnCompleteListener() {

								@Override
								public void onComplete() {
									requestPermissions(
											android.Manifest.permission.RECEIVE_SMS,
											R.string.permissions_receive_sms_title,
											R.string.permissions_receive_sms_message,
											receiveSMSCompleteListener);
								}
							};
						}

						// Both this check and the SMS check come down to Google Play services not
						// reporting SUCCESS, so with Play services available neither permission is
						// asked for.
						if (configuration.isReadPhoneStateEnabled() && !isGooglePlayServicesAvailable()) {
							final OnCompleteListener readPhoneStateCompleteListener = completeListener;
							completeListener = new OnCompleteListener() {

								@Override
								public void onComplete() {
									requestPermissions(
											android.Manifest.permission.READ_PHONE_STATE,
											R.string.permissions_read_phone_state_title,
											R.string.permissions_read_phone_state_message,
											readPhoneStateCompleteListener);
								}
							};
						}
						// Starts the chain. Without wrappers, Account Kit opens at once.
						completeListener.onComplete();
					}else {
						System.out.println("返回结果1"+where);
						Intent intent = new Intent(context,JuneLoginActivity.class);
						intent.putExtra("productID",productID);
						intent.putExtra("where",where);
						startActivity(intent);
						finish();
					}
				}else {
					LazyCardEntityResponse.YnError ynError = GsonUtils.json2bean( response.body(), LazyCardEntityResponse.YnError.class);
					if (ynError != null) {
						showToast(ynError.errorMsg);
					}
				}
			}

			public void onFinish() {
				super.onFinish();
				// The 401 dialog passes 0, so nothing is released for it.
				if (buttonID != 0){
					ButtonSlop.cancel(buttonID);
				}
			}
		});
	}
	private boolean isGooglePlayServicesAvailable() {
		final GoogleApiAvailability googleApiAvailability =
				GoogleApiAvailability.getInstance();
		final int play_services_available =
				googleApiAvailability.isGooglePlayServicesAvailable(this);
		return play_services_available == ConnectionResult.SUCCESS;
	}
	/**
	 * Same check as isGooglePlayServicesAvailable: true only when Play services report SUCCESS.
	 */
	private boolean canReadSmsWithoutPermission() {
		final GoogleApiAvailability googleApiAvailability =
				GoogleApiAvailability.getInstance();
		final int play_services_available =
				googleApiAvailability.isGooglePlayServicesAvailable(this);
		return play_services_available == ConnectionResult.SUCCESS;
	}
	/**
	 * Runs listener at once on older releases. From Android M on it defers to the runtime
	 * permission check. A null listener is allowed.
	 */
	private void requestPermissions(
			final String permission,
			final int rationaleTitleResourceId,
			final int rationaleMessageResourceId,
			final OnCompleteListener listener) {
		// runtime permissions only exist from API 23 on
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			if (listener != null) {
				listener.onComplete();
			}
		} else {
			checkRequestPermissions(
					permission,
					rationaleTitleResourceId,
					rationaleMessageResourceId,
					listener);
		}
	}

	@TargetApi(Build.VERSION_CODES.M)
	private void checkRequestPermissions(
			final String permission,
			final int rationaleTitleResourceId,
			final int rationaleMessageResourceId,
			final OnCompleteListener listener) {
		// A permission already granted continues at once and needs no request code.
		if (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
			if (listener != null) {
				listener.onComplete();
			}
		} else {
			// The code is reserved and the listener stored before the system is asked, so
			// onRequestPermissionsResult can find it.
			final int requestCode = nextPermissionsRequestCode;
			nextPermissionsRequestCode++;

			permissionsListeners.put(requestCode, listener);

			// When the system advises explaining first, a dialog is shown. Yes sends the request.
			// No drops the stored listener, which ends the chain without asking.
			if (shouldShowRequestPermissionRationale(permission)) {
				new AlertDialog.Builder(this)
						.setTitle(rationaleTitleResourceId)
						.setMessage(rationaleMessageResourceId)
						.setPositiveButton(
								android.R.string.yes,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											final DialogInterface dialogInterface,
											final int i) {
										requestPermissions(new String[]{permission}, requestCode);
									}
								})
						.setNegativeButton(
								android.R.string.no,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											final DialogInterface dialogInterface,
											final int i) {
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

	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public void onRequestPermissionsResult(
			final int requestCode,
			@NonNull final String[] permissions,
			@NonNull final int[] grantResults) {
		// Removing the entry makes each code single-use. Only grantResults[0] is checked, because
		// every request here asks for one permission. An unknown code, an empty result or a denial
		// runs nothing.
		final OnCompleteListener permissionsListener =
				permissionsListeners.remove(requestCode);

		if (permissionsListener != null && grantResults.length > 0 &&
				grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			permissionsListener.onComplete();
		}
	}

}
