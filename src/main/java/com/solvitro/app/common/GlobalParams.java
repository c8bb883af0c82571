package com.solvitro.app.common;

/**
 * Keys and codes shared between screens: intent extras and their values, broadcast actions,
 * preference keys (file "uangtechconfig"), disk-cache keys and activity request/result codes.
 */
public class GlobalParams {

    /**
     * Holds only constants and is never instantiated.
     */
    private GlobalParams() {
    }

    // values of the "whichShow" extra read by MainActivity
    public static final String SECOND_FRAGMENT = "second_fragment";
    public static final String PERSONAL_FRAGMENT = "personal_fragment";
    public static final String STRATEGI_FRAGMENT = "strategi_fragment";

    // last known location (preference keys) and the fallback coordinates (Jakarta)
    public static final String SAVE_LAT = "save_lat";
    public static final String SAVE_LNG = "save_lng";
    public static final String SAVE_CITY = "save_city";
    public static final String SAVE_ADDRESS = "save_address";
    public static final String SAVE_DISTRICT = "save_district";
    public static final String SAVE_PROVINCE = "save_province";
    public static final String SAVE_COUNTRY = "save_country";
    /**
     * Kept as strings, so a caller must parse them before doing arithmetic with them.
     */
    public static final String DEFAULT_LAT = "-6.2088";
    public static final String DEFAULT_LNG = "106.8456";

    // reward / shop filter: an intent extra key and preference key, and the filter preference keys
    public static final String REWARD_TAB_NAME = "reward_tab_name";
    public static final String BIND_CARD_BANK_IDS = "bind_card_bank_ids";
    public static final String NEAR_SHOP_CARD_SWITCH = "near_shop_card_switch";
    public static final String NEAR_SHOP_DAY_SWITCH = "near_shop_day_switch";
    public static final String NEAR_SHOP_SELECT_BANK_IDS = "near_shop_select_bank_ids";
    public static final String NEAR_SHOP_SELECT_SHOP_TAGS = "near_shop_select_shop_tags";
    public static final String NEAR_REWARD_CARD_SWITCH = "near_reward_card_switch";
    public static final String NEAR_REWARD_DAY_SWITCH = "near_reward_day_switch";
    public static final String NEAR_REWARD_SELECT_BANK_IDS = "near_reward_select_bank_ids";
    public static final String NEAR_REWARD_SELECT_REWARD_TAGS = "near_reward_select_reward_tags";

    // broadcast action of the message list, and the values of its "type" extra
    public static final String CLICK_MESSAGE_BIND_CARD_SUCCESS_ACTION = "com.solvitro.app.message.bind.card.success";
    public static final String CLICK_MESSAGE_BIND_SUCCESS = "click_message_bind_success";
    public static final String CANCEL_BIND_CARD = "cancel_bind_card";
    public static final String ANSWER_QUESTION_SUCCESS = "answer_question_success";
    public static final String DELETE_SCAN_MESSAGE = "delete_scan_message";
    public static final String CHANGE_TAB_TO_CARDBAG = "change_tab_to_cardbag";

    // disk cache: key prefix of the scan records (+ 1..10) and the key of their count
    public static final String SCAN_CARD_CACHE_NAME = "scan_card_cache_";
    public static final String SCAN_CARD_CACHE_COUNT = "scan_card_cache_count";

    // comment screens: request codes for MayCommentActivity and the result code carrying "NEWCOMMENTDETAIL"
    public static final int MY_CARD_COMMENT_REQUEST_CODE = 60;
    public static final int MY_PRODUCT_COMMENT_REQUEST_CODE = 61;
    public static final int RESULT_COMMENT_CODE = 40;
}
