/*
 * Lets the user narrow a reward or shop list by tags and banks, then stores the choices and
 * broadcasts that they changed. The tab name passed in the intent picks one of two modes: for 附近
 * the upper grid shows shop tags saved by name, otherwise it shows reward tags saved by id, and
 * the lower grid always lists banks. Previous choices are read from SharedPreferences in
 * initExtraBundle, and the lists are filled by POST requests in initData. Each grid click rebuilds
 * a comma-joined selection string, and the 完成 button writes those strings back under mode-specific
 * keys, broadcasts, and finishes.
 */
package com.solvitro.app.ui.activity.rewardfliter;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.solvitro.app.R;
import com.solvitro.app.bean.LazyCardEntityResponse;
import com.solvitro.app.common.ConstantValue;
import com.solvitro.app.common.GlobalParams;
import com.solvitro.app.ui.activity.BaseActivity;
import com.solvitro.app.utils.GsonUtils;
import com.solvitro.app.utils.SharedPreferencesUtils;
import com.solvitro.app.utils.StringUtils;
import com.solvitro.app.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 高级筛选Activity
 */
public class RewardSeniorFilterActivity extends BaseActivity implements ShopGridAdapter.OnShopGridItemClickListener, RewardGridAdapter.OnRewardGridItemClickListener, BankGridAdapter.OnBankGridItemClickListener {

    private static final String PAGENAME = "高级筛选界面";
    private static final String TAG = RewardSeniorFilterActivity.class.getSimpleName();
    private MyGridView mRewardGridView;
    private MyGridView mBankGridView;

    /**
     * Only the exact value 附近 selects the shop-tag mode; any other value, null included, selects
     * the reward-tag mode, and every branch in this class tests it the same way.
     */
    private String mRewardTabName;// 当前选中的是店铺tab,获取店铺标签和银行信息，是惊喜tab，获取回馈标签和银行相关数据
    private List<LazyCardEntityResponse.RewardTagItemDetails> mRewardTagList = new ArrayList<LazyCardEntityResponse.RewardTagItemDetails>();
    private List<LazyCardEntityResponse.ShopTagItemDetails> mShopTagList = new ArrayList<LazyCardEntityResponse.ShopTagItemDetails>();
    private List<LazyCardEntityResponse.BankItem> mBankList = new ArrayList<LazyCardEntityResponse.BankItem>();

    private ShopGridAdapter mShopTagGridViewAdapter;
    private RewardGridAdapter mRewardTagGridViewAdapter;
    private BankGridAdapter mBankGridViewAdapter;

    /**
     * Holds the comma-joined names of the selected shop tags in list order, 全部 itself when that
     * item was chosen, or an empty string when a toggle leaves nothing selected; the 完成 button
     * saves it as is.
     */
    private String mSelectShopTags;// 当前选中的店铺标签
    private List<String> mSelectShopTagList = new ArrayList<String>();
    /**
     * Holds the comma-joined ids of the selected reward tags in list order, such as 2,5; it stays
     * null after 全部 is chosen, and that null is what gets saved.
     */
    private String mSelectRewardTagIds;// 当前选中的回馈标签id
    private List<String> mSelectRewardTagIdList = new ArrayList<String>();
    /**
     * Holds the comma-joined ids of the selected banks; it is set to null when 全部银行 is chosen or
     * when the selection equals the bound-card bank ids.
     */
    private String mSelectBankIds;// 当前选中的银行id
    private List<String> mSelectBankIdList = new ArrayList<String>();
    /**
     * Read once from SharedPreferences and compared as an exact string against mSelectBankIds
     * after every bank click.
     */
    private String mBindCardBankIds;// 绑定卡的银行id
    private List<String> mBindCardBankIdList = new ArrayList<String>();
    /**
     * Becomes true only when the bank selection matches the bound-card banks exactly, and in that
     * case it is saved alongside a null bank id string.
     */
    private boolean mSelectMyCardReward;// 是否查看绑卡交易返利

    @Override
    protected int getLayoutResId() {
        return  R.layout.reward_senior_filter_layut;
    }

    @Override
    protected void initExtraBundle() {
        super.initExtraBundle();
        mRewardTabName = getIntent().getStringExtra(GlobalParams.REWARD_TAB_NAME);
        mBindCardBankIds = SharedPreferencesUtils.getString(this,GlobalParams.BIND_CARD_BANK_IDS,"");
        // Restores the last saved choices for the current mode, so pressing 完成 without any click
        // writes the same values back.
        if("附近".equals(mRewardTabName)){
            mSelectMyCardReward = SharedPreferencesUtils.getboolean(this,GlobalParams.NEAR_SHOP_CARD_SWITCH,false);
            mSelectBankIds = SharedPreferencesUtils.getString(this,GlobalParams.NEAR_SHOP_SELECT_BANK_IDS,"");
            mSelectShopTags = SharedPreferencesUtils.getString(this,GlobalParams.NEAR_SHOP_SELECT_SHOP_TAGS,"");
        }else{
            mSelectMyCardReward = SharedPreferencesUtils.getboolean(this,GlobalParams.NEAR_REWARD_CARD_SWITCH, false);
            mSelectBankIds = SharedPreferencesUtils.getString(this,GlobalParams.NEAR_REWARD_SELECT_BANK_IDS, "");
            mSelectRewardTagIds = SharedPreferencesUtils.getString(this,GlobalParams.NEAR_REWARD_SELECT_REWARD_TAGS,"");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTag(TAG);
        setPageName(PAGENAME);
        setVisibilityForNavButton(BaseActivity.ButtonType.DOT, false);
        setVisibilityForNavButton(BaseActivity.ButtonType.LEFT, true);
        setVisibilityForNavButton(BaseActivity.ButtonType.RIGHT, false);
        setVisibilityForNavButton(BaseActivity.ButtonType.SECONDARY, true);
        setTitleForNavbar("高级筛选");
        setSecondaryTitleForNavbar("完成");
        setImageForNavButton(BaseActivity.ButtonType.LEFT, R.drawable.back_arrow_wt);

        mRewardGridView = getViewById(R.id.rewardGrid);
        mBankGridView = getViewById(R.id.bankGrid);
        // Only the adapter for the current mode is created, and the other tag adapter field stays
        // null.
        if("附近".equals(mRewardTabName)){
            mShopTagGridViewAdapter = new ShopGridAdapter(this,mShopTagList);
            mShopTagGridViewAdapter.setOnShopGridItemClickListener(this);
            mRewardGridView.setAdapter(mShopTagGridViewAdapter);
        }else{
            mRewardTagGridViewAdapter = new RewardGridAdapter(this,mRewardTagList);
            mRewardTagGridViewAdapter.setOnRewardGridItemClickListener(this);
            mRewardGridView.setAdapter(mRewardTagGridViewAdapter);
        }

        mBankGridViewAdapter = new BankGridAdapter(this,mBankList);
        mBankGridViewAdapter.setOnBankGridItemClickListener(this);
        mBankGridView.setAdapter(mBankGridViewAdapter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Requests the same tag kind whose adapter initView created, since each callback refreshes
        // that adapter directly.
        if("附近".equals(mRewardTabName)){
            getShopTagList();
        }else{
            getRewardTagList();
        }
        getBankList();
    }

    @Override
    protected void leftButtonClicked(View leftButton) {
        super.leftButtonClicked(leftButton);
        // Back closes without saving, so the stored choices stay as they were.
        finish();
    }

    /**
     * Fetches shop tag names with an empty POST body and no cache, and appends an item for each
     * name to mShopTagList.
     */
    private void getShopTagList() {
        loadData("POST", ConstantValue.SHOP_TAG_LIST, CacheMode.NO_CACHE, new HashMap<String, String>(), new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Only HTTP 200 is parsed as data; any other code is parsed as an error body and
                // its errorMsg is toasted, and nothing is shown when that parse yields null.
                if (200 == response.code()) {
                    LazyCardEntityResponse.ShopTagResponse shopTagResponse = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.ShopTagResponse.class);
                    if (shopTagResponse != null && shopTagResponse.list != null) {
                        // The server sends the names only; each becomes an unselected item.
                        for (String name : shopTagResponse.list) {
                            LazyCardEntityResponse.ShopTagItemDetails shopTagItemDetails = new LazyCardEntityResponse().new ShopTagItemDetails();
                            shopTagItemDetails.name = name;
                            mShopTagList.add(shopTagItemDetails);
                        }
                        // The adapter holds mShopTagList itself, so refreshing it is enough to
                        // show the appended items.
                        mShopTagGridViewAdapter.notifyDataSetChanged();
                    }
                } else {
                    LazyCardEntityResponse.YnError ynError = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.YnError.class);
                    if (ynError != null) {
                        showToast(ynError.errorMsg);
                    }
                }
            }
        });
    }

    /**
     * Follows the same flow as getShopTagList, but appends the parsed reward tag items as they
     * are.
     */
    private void getRewardTagList() {
        loadData("POST", ConstantValue.REWARD_TAG_LIST, CacheMode.NO_CACHE, new HashMap<String, String>(), new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (200 == response.code()) {
                    LazyCardEntityResponse.RewardTagResponse rewardTagResponse = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.RewardTagResponse.class);
                    if (rewardTagResponse != null && rewardTagResponse.list != null) {
                        mRewardTagList.addAll(rewardTagResponse.list);
                        mRewardTagGridViewAdapter.notifyDataSetChanged();
                    }
                } else {
                    LazyCardEntityResponse.YnError ynError = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.YnError.class);
                    if (ynError != null) {
                        showToast(ynError.errorMsg);
                    }
                }
            }
        });
    }

    /**
     * Fills the bank grid in both modes, appending the parsed bank items as they are.
     */
    private void getBankList() {
        loadData("POST", ConstantValue.BANK_LIST, CacheMode.NO_CACHE, new HashMap<String, String>(), new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (200 == response.code()) {
                    LazyCardEntityResponse.BankItemResponse bankItemResponse = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.BankItemResponse.class);
                    if (bankItemResponse != null && bankItemResponse.list != null) {
                        mBankList.addAll(bankItemResponse.list);
                        mBankGridViewAdapter.notifyDataSetChanged();
                    }
                } else {
                    LazyCardEntityResponse.YnError ynError = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.YnError.class);
                    if (ynError != null) {
                        showToast(ynError.errorMsg);
                    }
                }
            }
        });
    }

    /**
     * Toggles shop tags by name, with 全部 as an exclusive choice, then rebuilds mSelectShopTags
     * from the list. Example: with [全部, A, B] and 全部 selected, tapping A clears 全部 and selects A,
     * giving A; tapping B gives A,B; tapping A and then B again empties the string, so 全部 is
     * reselected.
     */
    @Override
    public void onShopGridItemClick(View itemView, int position, String itemName) {
        if(!StringUtils.isEmpty(itemName)){
            // Cleared first so that each branch below sets it afresh.
            mSelectShopTags = null;
            if(!"全部".equals(itemName)){
                // The first item is treated as the 全部 entry and is deselected before any other tag
                // is toggled.
                mShopTagList.get(0).isSelected = false;
                for(LazyCardEntityResponse.ShopTagItemDetails shopTagItemDetails:mShopTagList){
                    // Items are matched by name and the loop stops at the first match, so only one
                    // item with a given name is ever toggled.
                    if(itemName.equals(shopTagItemDetails.name)){
                        if(shopTagItemDetails.isSelected){
                            shopTagItemDetails.isSelected = false;
                        }else{
                            shopTagItemDetails.isSelected = true;
                        }
                        break;
                    }
                }
                StringBuilder mBuilder = new StringBuilder();
                String shopTags = null;
                for(LazyCardEntityResponse.ShopTagItemDetails shopTagItemDetails :mShopTagList){
                    if(shopTagItemDetails.isSelected){
                        // shopTags only records whether a name was already appended, so commas go
                        // between names and never before the first.
                        if(shopTags == null){
                            shopTags = shopTagItemDetails.name ;
                            mBuilder.append(shopTagItemDetails.name);
                        }else{
                            mBuilder.append("," + shopTagItemDetails.name);
                        }

                    }
                }
                mSelectShopTags = mBuilder.toString();
                Log.e(TAG,"mSelectShopTags>>" + mSelectShopTags);
                // When nothing is left selected, 全部 is reselected and the rest are cleared, while
                // mSelectShopTags stays an empty string rather than 全部.
                if(StringUtils.isEmpty(mSelectShopTags)){
                    for(LazyCardEntityResponse.ShopTagItemDetails shopTagItemDetails:mShopTagList){
                        if("全部".equals(shopTagItemDetails.name)){
                            shopTagItemDetails.isSelected = true;
                        }else{
                            shopTagItemDetails.isSelected = false;
                        }
                    }
                }

            }else{
                // Choosing 全部 stores the label itself and makes it the only selected item.
                mSelectShopTags = itemName;
                for(LazyCardEntityResponse.ShopTagItemDetails shopTagItemDetails:mShopTagList){
                    if(itemName.equals(shopTagItemDetails.name)){
                        shopTagItemDetails.isSelected = true;
                    }else{
                        shopTagItemDetails.isSelected = false;
                    }
                }
            }
            if(mShopTagGridViewAdapter !=null){
                mShopTagGridViewAdapter.notifyDataSetChanged();
            }
            Log.e(TAG,"onShopGridItemClick>>" + position + itemName);
        }
    }

    /**
     * Mirrors onShopGridItemClick but joins the numeric ids of the selected reward tags instead of
     * their names; the clicked item is still found by name.
     */
    @Override
    public void onRewardGridItemClick(View itemView, int position, String itemName) {
        if(!StringUtils.isEmpty(itemName)){
            mSelectRewardTagIds = null;
            if(!"全部".equals(itemName)){
                mRewardTagList.get(0).isSelected = false;
                for(LazyCardEntityResponse.RewardTagItemDetails rewardTagItemDetails:mRewardTagList){
                    if(itemName.equals(rewardTagItemDetails.name)){
                        if(rewardTagItemDetails.isSelected){
                            rewardTagItemDetails.isSelected = false;
                        }else{
                            rewardTagItemDetails.isSelected = true;
                        }
                        break;
                    }
                }
                StringBuilder mBuilder = new StringBuilder();
                String rids = null;
                for(LazyCardEntityResponse.RewardTagItemDetails rewardTagItemDetails :mRewardTagList){
                    if(rewardTagItemDetails.isSelected){
                        // rids only marks the first appended id; the ids themselves go through the
                        // builder.
                        if(rids == null){
                            rids = rewardTagItemDetails.id + "" ;
                            mBuilder.append(rewardTagItemDetails.id);
                        }else{
                            mBuilder.append("," + rewardTagItemDetails.id);
                        }

                    }
                }
                mSelectRewardTagIds = mBuilder.toString();
                Log.e(TAG,"mSelectRewardTagIds>>" + mSelectRewardTagIds);
                // If the toggle left nothing selected, 全部 is reselected and the id string stays
                // empty.
                if(StringUtils.isEmpty(mSelectRewardTagIds)){
                    for(LazyCardEntityResponse.RewardTagItemDetails rewardTagItemDetails:mRewardTagList){
                        if("全部".equals(rewardTagItemDetails.name)){
                            rewardTagItemDetails.isSelected = true;
                        }else{
                            rewardTagItemDetails.isSelected = false;
                        }
                    }
                }
            }else{
                // Unlike the shop handler, choosing 全部 here leaves mSelectRewardTagIds null from
                // the reset above.
                for(LazyCardEntityResponse.RewardTagItemDetails rewardTagItemDetails:mRewardTagList){
                    if(itemName.equals(rewardTagItemDetails.name)){
                        rewardTagItemDetails.isSelected = true;
                    }else{
                        rewardTagItemDetails.isSelected = false;
                    }
                }
            }
            if(mRewardTagGridViewAdapter !=null){
                mRewardTagGridViewAdapter.notifyDataSetChanged();
            }
            Log.e(TAG,"onRewardGridItemClick>>" + position + itemName);
        }
    }

    /**
     * Applies the same toggle and join as the reward handler to the bank list, with 全部银行 as the
     * exclusive item, then checks the result against the bound-card banks.
     */
    @Override
    public void onBankGridItemClick(View itemView, int position, String itemName) {
        if(!StringUtils.isEmpty(itemName)){
            mSelectBankIds = null;
            if(!"全部银行".equals(itemName)){
                // Index 0 is treated as the 全部银行 entry.
                mBankList.get(0).isSelected = false;
                for(LazyCardEntityResponse.BankItem bankItem:mBankList){
                    if(itemName.equals(bankItem.name)){
                        if(bankItem.isSelected){
                            bankItem.isSelected = false;
                        }else{
                            bankItem.isSelected = true;
                        }
                        break;
                    }
                }
                StringBuilder mBuilder = new StringBuilder();
                String bids = null;
                for(LazyCardEntityResponse.BankItem bankItem :mBankList){
                    if(bankItem.isSelected){
                        if(bids == null){
                            bids = bankItem.id + "" ;
                            mBuilder.append(bankItem.id);
                        }else{
                            mBuilder.append("," + bankItem.id);
                        }

                    }
                }
                mSelectBankIds = mBuilder.toString();
                Log.e(TAG,"mSelectBankIds>>" + mSelectBankIds);
                if(StringUtils.isEmpty(mSelectBankIds)){
                    for(LazyCardEntityResponse.BankItem bankItem:mBankList){
                        if("全部银行".equals(bankItem.name)){
                            bankItem.isSelected = true;
                        }else{
                            bankItem.isSelected = false;
                        }
                    }
                }
            }else{
                for(LazyCardEntityResponse.BankItem bankItem:mBankList){
                    if(itemName.equals(bankItem.name)){
                        bankItem.isSelected = true;
                    }else{
                        bankItem.isSelected = false;
                    }
                }
            }
            // Every bank click recomputes the card flag: it becomes true only when the joined ids
            // equal mBindCardBankIds exactly, and then the ids are cleared. Example: with bound
            // ids 3,7 and banks listed as 3 then 7, selecting both gives 3,7, which matches, so
            // null ids and true are saved. The string must match in both order and format.
            mSelectMyCardReward = false ;
            if(!StringUtils.isEmpty(mSelectBankIds)){
                if(mSelectBankIds.equals(mBindCardBankIds)){
                    mSelectBankIds = null;
                    mSelectMyCardReward = true;
                }
            }
            if(mBankGridViewAdapter !=null){
                mBankGridViewAdapter.notifyDataSetChanged();
            }
            Log.e(TAG,"onBankGridItemClick>>" + position + itemName);
        }
    }

    /**
     * Saves the current strings and flag under the keys for this mode and broadcasts the mode's
     * filter action. It then broadcasts the popup-dismiss action in both modes and closes.
     */
    @Override
    protected void secondButtonClicked(View secondButton) {
        super.secondButtonClicked(secondButton);
        if("附近".equals(mRewardTabName)){
            SharedPreferencesUtils.saveString(this,GlobalParams.NEAR_SHOP_SELECT_SHOP_TAGS,mSelectShopTags);
            SharedPreferencesUtils.saveString(this,GlobalParams.NEAR_SHOP_SELECT_BANK_IDS,mSelectBankIds);
            SharedPreferencesUtils.saveboolean(this,GlobalParams.NEAR_SHOP_CARD_SWITCH,mSelectMyCardReward);
            Intent mIntent = new Intent("near_shop_filter_action");
            sendBroadcast(mIntent);
        }else{
            SharedPreferencesUtils.saveString(this,GlobalParams.NEAR_REWARD_SELECT_REWARD_TAGS,mSelectRewardTagIds);
            SharedPreferencesUtils.saveString(this,GlobalParams.NEAR_REWARD_SELECT_BANK_IDS,mSelectBankIds);
            SharedPreferencesUtils.saveboolean(this,GlobalParams.NEAR_REWARD_CARD_SWITCH,mSelectMyCardReward);
            Intent mIntent = new Intent("reward_filter_action");
            sendBroadcast(mIntent);
        }
        Intent mIntent = new Intent("dismiss_popwindow_action");
        sendBroadcast(mIntent);
        finish();
    }
}
