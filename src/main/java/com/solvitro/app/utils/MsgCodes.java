/*
 * Turns numeric server result codes into user-facing Chinese messages and handles a few response
 * paths. getVal looks up a message by code across the constants below. showTips reacts to an HTTP
 * 401 by clearing the stored login state and offering a login dialog. responseCode logs a fixed
 * set of protocol error codes and shows every other code as a toast.
 */
package com.solvitro.app.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.solvitro.app.R;
import com.solvitro.app.ui.activity.MainActivity;
import com.solvitro.app.view.alertview.AlertView;
import com.solvitro.app.view.alertview.OnItemClickListener;

/**
 * Codes are negative and loosely grouped by range: -10xxx general, -20xxx user data, -30xxx
 * verification and -40xxx orders. Declaration order does not follow numeric order, and some codes
 * repeat.
 */
public enum MsgCodes {

    OTHER_ERR(-10000, "未知的错误发生了"),
    TOKEN_ERR(-10001, "您的身份已过期，请重新登录"),
    IP_LIMIT(-10004, "您今日访问超过上限"),//今日IP访问超限制

    USER_RATE_LIMIT(-10005, "您今日访问超过上限"),
    SMS_CODE_ERR(-10010, "短信验证码为空或错误"),
    SMS_SEND_ERR(-10011, "短信验证码发送失败"),
    ILLEGAL_USER(-10012, "非法用户"),
    /**
     * ERROR_USERID shares -20038 with IDENTITY_ERR. Because getVal returns the first match in
     * declaration order, -20038 always yields this constant's text.
     */
    ERROR_USERID(-20038, "身份证号码错误"),
    SMS_NUM_LIMIT(-10013, "您当日短信发送超过上限"),
    CONTENT_SENSITIVE_WD(-10016, "内容含有敏感词汇"),

    //用户管理
    USER_PWD_NOT_EMPTY(-20000, "密码不能为空"),
    USER_CURTPWD_ERR(-20001, "当前密码错误"),
    USER_NEWPWD_CONFPWD_NOT_EQUAL(-20002, "新密码和确认密码不一致"),
    USER_NOT_EXIST(-20003, "用户不存在"),
    PHONE_ALREADY_REGIST(-20004, "手机号已被注册"),
    NOT_UNBIND_CURRENT_ACCOUNT(-20005, "不能解绑当前登录账号"),
    USER_PHONE_MISMATCH(-20006, "当前手机号不匹配"),
    NEW_PHONE_SAME(-20007, "新手机号和当前手机号一致"),
    NEED_COMPLETE_PERSONAL_INFO(-20034, "未完善个人信息"),
    NICKNAME_ALREADY_EXIST(-20035, "昵称不能重复"),
    NEED_COMPLETE_PHONE(-20037, "需要完善手机号"),
    IDENTITY_ERR(-20038, "身份证信息错误"),
    CARDNO_ERR(-20039, "银行卡号错误"),
    USER_MEMBERSHIP_ERR(-20040, "用户联系人为空"),
    USER_NAME(-20041, "用户名填写错误或含有emoj表情"),
    USER_PHONO(-20042, "手机号填写错误"),
    PROVINCE_ERR(-20043, "省份为空"),
    CITY_ERR(-20044, "市为空"),
    EDUCATION_ERR(-20045, "学历信息不能为空"),
    MARRIAGE_ERR(-20046, "婚姻信息不能为空"),
    WORK_TYPE_ERR(-20047, "工作类型错误"),
    WORK_INCOME_ERR(-20048, "工作收入错误"),
    LOAN_USER_ERR(-20049, "借贷用途错误"),
    ADDRESS_EER(-20050, "地址填写错误"),
    PHONE_MAINTAIN_ERR(-20051, "/**手机号码所在地区正在维护中，请稍后再试**/"),
    NAME_PASSWORD_ERR(-20052, "账号密码不匹配"),
    TASK_ID_ERR(-20053, "服务器繁忙，请稍后重试"),

    SMS_TIME_LIMIT(-20054, "请求验证码时间受限"),
    SMS_RATE_LIMIT(-20056, "已超过重试次数"),//同一个手机号请求验证码超过重试次数时抛出


    WORK_UNIT_ERR(-20058, "工作单位错误"),
    USER_IDENTITY_BACK_IMG_ERR(-20059, "身份证反面不能为空"),
    USER_IDENTITY_FRONT_IMG_ERR(-20060, "身份证正面不能为空"),
    USER_IDENTITY_CONFIDENCE(-20061, "活体识别分数不能为空"),
    USER_IDENTITY_ERR(-30001, "身份未认证"),
    USER_WORK_ERR(-30002, "工作未认证"),
    USER_BASIC_ERR(-30003, "用户基本信息未认证"),
    USER_BANK_ERR(-30004, "用户银行信息未认证"),
    USER_OPERATOR_ERR(-30005, "用户运营商未认证"),
    USER_LINKMAN_ERR(-30006, "用户联系人未认证"),
    USER_ZHIMA__ERR(-30007, "芝麻信用分未认证"),
    //用户联系人，联系人个数限制
    USER_LINKMAN_LIMIT_ERR(-20062, "用户联系人个数缺失"),

    // 系统错误
    IMAGE_ERROR_UNSUPPORTED_FORMAT(-20063, "图片过大"),
    /**
     * Several codes from here on share the same generic message text, so the text alone cannot
     * tell which code the server sent.
     */
    AUTHORIZATION_ERROR(-20064, "未知错误"),
    CONCURRENCY_LIMIT_EXCEEDED(-20065, "未知错误"),
    REQUEST_TOO_LARGE(-20067, "图片过大"),
    INTERNAL_ERROR(-20068, "未知错误"),
    INVALID_IMAGE_SIZE(-20069, "图片过大"),

    // 业务逻辑错误
    MULTIPLE_FACES(-20070, "图像中发现有多张脸"),
    NO_FACE_FOUND(-20071, "图像中未发现人脸"),

    NO_SUCH_ID_NUMBER(-20072, "身份证号码错误"),
    ID_NUMBER_NAME_NOT_MATCH(-20073, "身份证号码与提供的姓名不匹配"),
    INVALID_NAME_FORMAT(-20074, "身份证号码与提供的姓名不匹配"),
    USER_NOT_IDENTITY_ERR(-20077, "未知图片，请重新拍照"),
    DATA_VALIDATION_ERROR(-20075, "图片过大"),
    VERIFY_FROM_ERR(-10018, "操作过于频繁"),



    USER_UNIT_PHONE(-20078, "单位电话错误"),
    DATA_SOURCE_ERROR(-20076, "未知错误"),



    //订单
    USER_LOAN_AMOUNT(-40002, "借款金额不能为空"),
    //定时器
    REMIND_CREATETIME_ERR(-10101, "定时时间为空"),
    LOAN_NAME_ERR(-20081, "借贷名称错误"),

    LOAN_ALSO_DEADLINE_ERR(-20082, "已还期限大于还款期限"),

    LOAN_DEADLINE_ERR(-20083, "借款期限不能为空"),

    LOAN_PAYMENTDATE_ERR(-20084, "借款时间错误"),

    LOAN_ACCOUTOAN_STATUS_ERR(-20085, "修改状态错误"),

    LOAN_ACCOUTOAN_ONCE_PID_ERR(-20086, "待还金额最大不超过1000万，小数点不超过2位数。"),

    LOAN_ACCOUTOAN_INSTALLMENT_PID_ERR(-20087, "待还金额最大不超过100万，小数点不超过2位数。"),


    USER_LOAN_TIME(-40003, "借款期限不能为空"),
    USER_ORDER_ERR(-40001, "用户订单已提交");
    /**
     * Log tag used only by responseCode.
     */
    private static final String TAG = "MsgCodes";
    /**
     * The code is boxed, and getVal compares it with equals rather than ==.
     */
    public final Integer code;
    public final String value;

    MsgCodes(Integer code, String value) {
        this.code = code;
        this.value = value;
    }

    /**
     * Scans values() in declaration order and stops at the first equal code; for example, -10001
     * returns TOKEN_ERR's text. An unknown code returns null, and a null argument throws
     * NullPointerException at code.equals.
     */
    public static String getVal(Integer code) {
        String val = null;
        for (MsgCodes msg : MsgCodes.values()) {
            if (code.equals(msg.code)) {
                val = msg.value;
                break;
            }
        }
        return val;
    }

    public static void showTips(final Context context, int errorCode) {
        // Only 401 is handled; any other errorCode returns without doing anything.
        if (401 == errorCode) {
            FileUtil.Logout(context);
            SharedPreferences sharedPreferences = context.getSharedPreferences("uangtechconfig", context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.remove("token");
            editor.remove("logintype");
            // commit writes synchronously, so both keys are already removed when the logout
            // broadcast below is sent.
            editor.commit();
            LoginUtils.logoutBroadCastReciever(context);
            // The dialog has two buttons: index 0 is the quxiao string and index 1 is the gologin
            // string.
            new AlertView(UIUtils.getString(R.string.tip), UIUtils.getString(R.string.overlogin), null, new String[]{UIUtils.getString(R.string.quxiao), UIUtils.getString(R.string.gologin)}, null, context, AlertView.Style.Alert, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    // Button 0 starts MainActivity again. Button 1 asks the instance returned by
                    // MainActivity.getMainClass to open login with empty strings and 0.
                    if (position == 0) {
                        Intent intent = new Intent(context, MainActivity.class);
                        context.startActivity(intent);
                    } else if (position == 1) {
                        MainActivity.getMainClass().goLogin("", "", 0);
                    }
                }
            }).show();
        }
    }

    /**
     * The codes in this switch are only logged with their localized text, and the user sees
     * nothing for them. Every other code, including those defined in this enum, is shown as a
     * toast of the raw number; for example, -10001 shows "errorCode：-10001".
     */
    public static void responseCode(int errorCode) {
        switch (errorCode) {
            case -10002:
                Log.e(TAG, errorCode + ":" + UIUtils.getString(R.string.sign_error));
                break;
            case -10003:
                Log.e(TAG, errorCode + ":" + UIUtils.getString(R.string.ip_forbid_request));
                break;
            case -10006:
                Log.e(TAG, errorCode + ":" + UIUtils.getString(R.string.params_error));
                break;
            case -10007:
                Log.e(TAG, errorCode + ":" + UIUtils.getString(R.string.params_type_error));
                break;
            case -10008:
                Log.e(TAG, errorCode + ":" + UIUtils.getString(R.string.request_long_over_forbid));
                break;
            case -10009:
                Log.e(TAG, errorCode + ":" + UIUtils.getString(R.string.illegal_request_form));
                break;
            case -10014:
                Log.e(TAG, errorCode + ":" + UIUtils.getString(R.string.upload_picture_error));
                break;
            case -10015:
                Log.e(TAG, errorCode + ":" + UIUtils.getString(R.string.upload_voice_error));
                break;
            case -10017:
                Log.e(TAG, errorCode + ":" + UIUtils.getString(R.string.url_form_error));
                break;
            default:
                ToastUtil.show("errorCode：" + errorCode);
                break;
        }
    }

}
