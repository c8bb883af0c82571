/*
 * Holds the server endpoint URLs as static final strings, each built by joining the base root with
 * a fixed path. All of them are computed once, when the class is first loaded. A change to the
 * system property after that moment has no effect on any URL.
 */
package com.solvitro.app.common;

/**
 * Server endpoints. BASE_URL is the server root without a trailing slash; it is read from the
 * system property "solvitro.baseUrl" so the app can be pointed at another server.
 */
public class ConstantValue {

    /**
     * Not meant to be created; the class only holds constants.
     */
    private ConstantValue() {
    }

    /**
     * If the property is unset, the local default root is used. With the property set to a root R,
     * LOAN_LIST becomes R followed by /api/loan/list. A trailing slash on R would therefore
     * produce a double slash in every endpoint.
     */
    public static final String BASE_URL = System.getProperty("solvitro.baseUrl", "http://127.0.0.1:8080");

    // login gateway
    public static final String GATE_WAY = BASE_URL + "/api/gateway";
    // user
    public static final String FB_LOGIN = BASE_URL + "/api/user/fblogin";
    /**
     * These account endpoints share the /api/user prefix, except the captcha and SMS paths, which
     * sit directly under /api.
     */
    public static final String NATIVE_LOGIN = BASE_URL + "/api/user/login";
    public static final String REGIST_URL = BASE_URL + "/api/user/register";
    public static final String GETPICTURE = BASE_URL + "/api/captcha";
    public static final String GETSMS = BASE_URL + "/api/sms/send";
    public static final String FORGETPWD = BASE_URL + "/api/user/forgetpwd";
    public static final String MODIFYPWD = BASE_URL + "/api/user/modifypwd";
    public static final String SETPWD = BASE_URL + "/api/user/setpwd";
    public static final String EXIT_URL = BASE_URL + "/api/user/logout";
    // app
    public static final String APPVERSION = BASE_URL + "/api/app/version";
    /**
     * Banner paths: BANNER_LIST and HOT_BANNER_LIST differ only in their last segment.
     */
    public static final String BANNER_LIST = BASE_URL + "/api/banner/list";
    // loans
    public static final String LOANHOT_LIST = BASE_URL + "/api/loan/hot";
    /**
     * Loan endpoints live under /api/loan; collection add and remove use their own /api/collection
     * prefix.
     */
    public static final String LOAN_LIST = BASE_URL + "/api/loan/list";
    public static final String LOAN_SORT = BASE_URL + "/api/loan/sorts";
    public static final String LOAN_TYPE = BASE_URL + "/api/loan/types";
    public static final String LOAN_RECOMEND_LIST = BASE_URL + "/api/loan/recommend";
    public static final String PRODUCT_DETAIL = BASE_URL + "/api/loan/detail";
    public static final String COLLECTION_ADD = BASE_URL + "/api/collection/add";
    public static final String COLLECTION_REMOVE = BASE_URL + "/api/collection/remove";
    // records
    public static final String LIULAN_RECORD = BASE_URL + "/api/record/browse";
    /**
     * Record endpoints share /api/record. Browsing and applying each have a list path under that
     * prefix, next to the plain browse and click paths.
     */
    public static final String RECORD_USER = BASE_URL + "/api/record/click";
    public static final String USER_RECORD = BASE_URL + "/api/record/browse/list";
    public static final String SHENQING_RECORD = BASE_URL + "/api/record/apply/list";
    /**
     * Its response is parsed as MyCollectionBean; the path sits under /api/user, not
     * /api/collection.
     */
    public static final String MY_COLLECTION = BASE_URL + "/api/user/collection";
    public static final String USERMESSAGE = BASE_URL + "/api/user/messages";
    // help and feedback
    public static final String HELP_CENTER = BASE_URL + "/api/help/list";
    /**
     * Feedback listing and adding share the /api/feedback prefix.
     */
    public static final String FEEDBACKLIST = BASE_URL + "/api/feedback/list";
    public static final String ADD_FEEDBACK = BASE_URL + "/api/feedback/add";
    // push and location
    public static final String FCMTOKEN = BASE_URL + "/api/push/token";
    /**
     * Under /api/user like the other account paths, not under the /api/push prefix used by the
     * token endpoint above it.
     */
    public static final String POSITIONS = BASE_URL + "/api/user/position";
    // quick, new, smart loans, today's picks and hot banners
    public static final String QUICK_LOAN_LIST = BASE_URL + "/api/loan/quick/categories";
    /**
     * Quick, new and smart-loan paths all extend /api/loan with one or two further segments.
     */
    public static final String NEW_LOAN_CATEGORY = BASE_URL + "/api/loan/new/categories";
    public static final String TOPIC_LOAN_LIST = BASE_URL + "/api/loan/topic";
    public static final String TODAY_OPTIMIZATION = BASE_URL + "/api/loan/today";
    public static final String SMART_LOAN_OPTIONS = BASE_URL + "/api/loan/smart/options";
    /**
     * The three smart-loan endpoints share the /api/loan/smart prefix and differ only in their
     * last segment.
     */
    public static final String SMART_LOAN_LAST = BASE_URL + "/api/loan/smart/last";
    public static final String SMART_LOAN_RECOMMEND = BASE_URL + "/api/loan/smart/recommend";
    public static final String HOT_BANNER_LIST = BASE_URL + "/api/banner/hot";
    // comments
    public static final String COMMENT_LIST = BASE_URL + "/api/comment/list";
    /**
     * Comment listing and adding share the /api/comment prefix.
     */
    public static final String COMMENT_ADD = BASE_URL + "/api/comment/add";
    // message list
    public static final String MESSAGE_LIST = BASE_URL + "/api/message/list";
    public static final String MESSAGE_UPDATE = BASE_URL + "/api/message/update";
    /**
     * This path extends the MESSAGE_UPDATE path with a /type segment.
     */
    public static final String MESSAGE_UPDATE_BY_TYPE = BASE_URL + "/api/message/update/type";
    public static final String MESSAGE_DELETE = BASE_URL + "/api/message/delete";
    // reward filters
    public static final String SHOP_TAG_LIST = BASE_URL + "/api/reward/shoptags";
    public static final String REWARD_TAG_LIST = BASE_URL + "/api/reward/tags";
    /**
     * Bank paths differ in prefix: the general list is under /api/bank and the user's own banks
     * are under /api/user.
     */
    public static final String BANK_LIST = BASE_URL + "/api/bank/list";
    public static final String USER_BANK_LIST = BASE_URL + "/api/user/banks";
}
