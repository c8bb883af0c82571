/*
 * Shows the user's messages in a pull-to-refresh list. One request fetches the whole list into
 * mAllMessageList, which is then paged locally ten items at a time into mMessageList, the list the
 * MessageAdapter displays. Adapter callbacks lead to update requests that mark a message read or
 * delete it, and on success the same change is applied to both lists. A broadcast receiver,
 * registered in initData and unregistered in onDestroy, reacts to card-binding events by leaving
 * the page or removing the related message. On leaving, the page reports whether any unread
 * message remains, through result code 19 and a stored flag.
 */
package com.solvitro.app.ui.activity.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.solvitro.app.R;
import com.solvitro.app.bean.CreditCardScanBitmapDetails;
import com.solvitro.app.bean.LazyCardEntityResponse;
import com.solvitro.app.bean.LazyCardEntityResponse.UserMessageDetails;
import com.solvitro.app.common.ConstantValue;
import com.solvitro.app.common.GlobalParams;
import com.solvitro.app.mPullToRefresh.PullToRefreshLayout;
import com.solvitro.app.mPullToRefresh.PullableListView;
import com.solvitro.app.manager.YHMApplication;
import com.solvitro.app.multiplestateview.DefaultLoadingLayout;
import com.solvitro.app.multiplestateview.SmartLoadingLayout;
import com.solvitro.app.ui.activity.BaseActivity;
import com.solvitro.app.utils.GsonUtils;
import com.solvitro.app.utils.SharedPreferencesUtils;
import com.solvitro.app.utils.StringUtils;
import com.solvitro.app.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的消息
 * @ClassName: MessageListActivity
 * 
 */
public class MessageListActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener, MessageAdapter.OnMessageItemClickListener {

    private final String TAG = MessageListActivity.class.getSimpleName();
    private static final String PAGENAME = "我的消息";

    private PullToRefreshLayout mRefreshLayout; //消息列表刷新控件
    private PullableListView mMessageListView; //消息列表
    private DefaultLoadingLayout mLayout; //空态布局

    private BindCardSuccessBroadcastReceiver mBindCardSuccessBroadcastReceiver; //绑卡成功广播接收器
    private MessageAdapter mMessageAdapter; //消息适配器
    /**
     * Set to true for a refresh and false for a load-more, then passed to success4PullToRefresh to
     * tell it which gesture finished.
     */
    private boolean mDirection; //加载的方向
    /**
     * One-based count of pages shown. onRefresh resets it to 1 and each onLoadMore adds one.
     */
    private int mStartPage = 1;

    /**
     * The full server list. mMessageList holds its first mStartPage pages and is the same object
     * given to the adapter, so it must be changed in place, never reassigned.
     */
    private List<UserMessageDetails> mAllMessageList = new ArrayList<>();
    private List<UserMessageDetails> mMessageList = new ArrayList<>();
    private int mMid = -1;

    @Override
    protected int getLayoutResId() {
        return R.layout.message_list_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTag(TAG);
        setPageName(PAGENAME);
        initMessageView();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Relies on mMessageListView having been found in initMessageView, so initView has to run
        // before this method.
        mMessageAdapter = new MessageAdapter(this, mMessageList);
        mMessageAdapter.setOnMessageItemClickListener(this);
        mMessageListView.setAdapter(mMessageAdapter);
        getMessageList(this, mStartPage); //请求列表接口数据
        registBindCardSuccessBroadcastReceiver(); //注册广播接收器
    }

    /** 初始化控件*/
    private void initMessageView() {
        //显示或隐藏NavigationBar上的按钮（菜单面板上的按钮）
        setVisibilityForNavButton(ButtonType.SECONDARY, false);
        setVisibilityForNavButton(ButtonType.DOT, false);
        setVisibilityForNavButton(ButtonType.LEFT, true);
        setVisibilityForNavButton(ButtonType.RIGHT, false);
        //设置NavigationBar上的按钮图片
        setImageForNavButton(ButtonType.LEFT, R.drawable.back_arrow_wt);
        //设置标题
        setTitleForNavbar(UIUtils.getString(R.string.my_messages));

        mRefreshLayout = findViewById(R.id.messageRefreshLayout);
        mRefreshLayout.setOnRefreshListener(this);
        mMessageListView = findViewById(R.id.messageListView);
        mMessageListView.enableLoadMore(true); //上拉加载
        mMessageListView.enablePullToRefresh(false); //下拉刷新（关闭）
        //空态页、错误页、加载中
        mLayout = SmartLoadingLayout.createDefaultLayout(this, mRefreshLayout);
        // The loading state stays until the first response switches it to empty, done or error.
        mLayout.onLoading();
        //空态页图标和文字
        mLayout.replaceEmptyIcon(R.drawable.no_message);
        mLayout.setEmptyDescription(UIUtils.getString(R.string.no_messages));
        //空态页/错误页按钮
        mLayout.setErrorButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rebuilds the first page from whatever mAllMessageList currently holds.
                onRefresh(mRefreshLayout);
            }
        });
    }

    @Override
    protected void leftButtonClicked(View leftButton) {
        super.leftButtonClicked(leftButton);
        checkMessageStatus(); //遍历消息列表中的每一项，根据status的值判断是否有未读消息
    }

    @Override
    public void onBackPressed() {
        // Does not call super; checkMessageStatus ends with finish(), which closes the page.
        checkMessageStatus(); //遍历消息列表中的每一项，根据status的值判断是否有未读消息
    }

    /** 根据status的值判断是否有未读消息 */
    private void checkMessageStatus() {
        // The loop stops at the first unread message, so tag is "unread" if any status is 0.
        // Otherwise it ends as "read" when at least one status is 1, and stays null if every
        // status is something else. Statuses 1, 0, 1 give "unread" and store true.
        String tag = null;
        if (mAllMessageList.size() == 0) { //消息列表为空
            tag = "read"; //设置成消息为“已读”状态，目的是让消息提醒图标不显示
            SharedPreferencesUtils.saveboolean(this, "mIsHaveMessage", false);
        } else { //消息列表不为空
            for (UserMessageDetails mDetails : mAllMessageList) {
                if (mDetails.status == 0) { //status = 0 未读  status =1 已读
                    tag = "unread"; //设置成消息为“未读”状态，目的是让消息提醒图标显示
                    SharedPreferencesUtils.saveboolean(this, "mIsHaveMessage", true);
                    break;
                } else if (mDetails.status == 1) {
                    tag = "read"; //设置成消息为“已读”状态，目的是让消息提醒图标不显示
                    SharedPreferencesUtils.saveboolean(this, "mIsHaveMessage", false);
                }
            }
        }
        //返回消息的已读/未读状态
        Intent mIntent = new Intent();
        mIntent.putExtra("tag", tag);
        // The calling screen reads the "tag" extra under result code 19.
        setResult(19, mIntent);
        finish();
    }

    private void getMessageList(Context mContext, int page) {
        Map<String, String> mParams = new HashMap<>();
        // The request carries only the token, and the reply replaces the whole local list.
        mParams.put("token", UIUtils.getUserToken(mContext));
        loadData("POST", ConstantValue.MESSAGE_LIST, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (200 == response.code()) {
                    LazyCardEntityResponse.UserMessageResponse mResponse = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.UserMessageResponse.class);
                    // Clearing first makes a repeated fetch replace the data rather than append to
                    // it. A missing body or list leaves it empty, which shows the empty state.
                    mAllMessageList.clear();
                    if (mResponse != null && mResponse.list != null) {
                        mAllMessageList.addAll(mResponse.list);
                    }
                    if (mAllMessageList.size() == 0) {
                        mLayout.onEmpty();
                    } else {
                        mLayout.onDone();
                    }
                    // Rebuilds the visible first page from the new data and ends the refresh
                    // indicator.
                    onRefresh(mRefreshLayout);
                } else {
                    // A non-200 body is parsed as YnError only to show its message; the error
                    // layout is shown either way.
                    LazyCardEntityResponse.YnError ynError = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.YnError.class);
                    if (ynError != null) {
                        showToast(ynError.errorMsg);
                    }
                    mLayout.onError();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                mLayout.onError();
            }
        });
    }

    @Override
    public void onMessageItemClick(String actionType, Object object, String tag) {
        // A null in any argument drops the event. "click" does nothing here, while "read" and
        // "delete" send the message's id, type and mid to the server.
        if (tag == null){
            return;
        }
        if (object == null){
            return;
        }
        if (actionType == null){
            return;
        }
        UserMessageDetails mDetails = (UserMessageDetails) object;
        if ("click".equals(actionType)) { //点击消息时不做处理

        } else if ("read".equals(actionType)) { //点击消息列表项，把消息标记为已读
            updateUserMessage(this, mDetails.id, "read", mDetails.type, mDetails.mid);
        } else if ("delete".equals(actionType)) { //侧滑后，点击“删除”按钮，删除消息
            updateUserMessage(this, mDetails.id, "delete", mDetails.type, mDetails.mid);
        }
    }

    /**
     * The action decides the local follow-up: on a 200 reply, "delete" removes the item and any
     * other action marks it read. A non-200 reply only shows a toast.
     */
    private void updateUserMessage(Context mContext, int id, String action, String type, int mid) {
        Map<String, String> mParams = new HashMap<>();
        mParams.put("id", "" + id);
        mParams.put("action", action);
        mParams.put("type", type);
        mParams.put("mid", "" + mid);
        loadData("POST", ConstantValue.MESSAGE_UPDATE, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (200 == response.code()) {
                    if ("delete".equals(action)) {
                        deleteListItem(id);
                    } else {
                        updateListItem(id);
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
     * 删除消息在adapter列表中的项
     * @param id 消息的id
     */
    private void deleteListItem(int id) {
        // Removes the first item with this id from the displayed page and from the full list. Each
        // removal inside a for-each is followed directly by break, so the iterator is never
        // advanced after the change. When the page becomes empty, the list is fetched again, which
        // also resets paging to page 1.
        for (int i = 0; i < mMessageList.size(); i++) {
            if (id == mMessageList.get(i).id) {
                mMessageList.remove(i);
                if (mMessageAdapter != null) {
                    mMessageAdapter.notifyDataSetChanged();
                }
                break;
            }
        }
        //更新数据源
        for (UserMessageDetails mDetails : mAllMessageList) {
            if (mDetails.id == id) {
                mAllMessageList.remove(mDetails);
                break;
            }
        }
        if (mMessageList.size()==0){
            getMessageList(this,mStartPage); //请求列表接口数据
        }
    }

    /**
     * 取消绑卡后，删除消息在adapter列表中的项
     *
     * @param mid 绑卡消息的id
     */
    private void deleteScanItem(int mid) {
        // Works like deleteListItem but matches on mid, the value the cancel-binding broadcast
        // sends as "messageId".
        for (int i = 0; i < mMessageList.size(); i++) {
            if (mid == mMessageList.get(i).mid) {
                mMessageList.remove(i);
                if (mMessageAdapter != null) {
                    mMessageAdapter.notifyDataSetChanged();
                }
                break;
            }
        }
        //更新数据源
        for (UserMessageDetails mDetails : mAllMessageList) {
            if (mDetails.mid == mid) {
                mAllMessageList.remove(mDetails);
                break;
            }
        }
        if (mMessageList.size()==0){
            getMessageList(this,mStartPage); //请求列表接口数据
        }
    }

    /**
     * 把消息标记为已读，刷新adapter列表中的项
     * @param id 消息的id
     */
    private void updateListItem(int id) {
        // Sets status 1 on the matching message and redraws. No fetch follows, so the current
        // paging position is kept.
        for (int i = 0; i < mMessageList.size(); i++) {
            if (id == mMessageList.get(i).id) {
                mMessageList.get(i).status = 1; //将未读消息设置成已读消息
                if (mMessageAdapter != null) {
                    mMessageAdapter.notifyDataSetChanged();
                }
                break;
            }
        }
        //更新数据源
        for (UserMessageDetails mDetails : mAllMessageList) {
            if (mDetails.id == id) {
                mDetails.status = 1;
                break;
            }
        }

    }

    /**
     * Deletes by mid on the server and, on success, fetches the full list again, which returns
     * paging to page 1.
     */
    private void deleteQuestionItem(int mid) {
        Map<String, String> mParams = new HashMap<>();
        mParams.put("mid", "" + mid);
        loadData("POST", ConstantValue.MESSAGE_DELETE, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (200 == response.code()) {
                    getMessageList(MessageListActivity.this, mStartPage);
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
     * 注册绑卡成功广播接收器
     */
    private void registBindCardSuccessBroadcastReceiver() {
        mBindCardSuccessBroadcastReceiver = new BindCardSuccessBroadcastReceiver();
        IntentFilter mFilter = new IntentFilter();
        // Priority only matters for ordered broadcasts, where it places this receiver ahead of
        // lower-priority receivers for the same actions.
        mFilter.setPriority(1000);
        mFilter.addAction(GlobalParams.CLICK_MESSAGE_BIND_CARD_SUCCESS_ACTION); //我的消息绑卡成功广播
        mFilter.addAction("community_question_answer_recorder_action"); //我的消息某个评论回复广播
        registerReceiver(mBindCardSuccessBroadcastReceiver, mFilter);
    }

    /** 发送删除扫卡消息广播*/
    private void sendDeleteScanMessageBroadcast() {
        Intent mIntent = new Intent();
        // Uses the same action as the tab-change broadcast below, with a type extra telling
        // receivers to drop the scanned-card message.
        mIntent.setAction("com.solvitro.app.jpush.message");
        mIntent.putExtra("type", GlobalParams.DELETE_SCAN_MESSAGE);
        sendBroadcast(mIntent);
    }

    /**
     * 删除本地缓存中对应的扫卡数据
     */
    private void updateLocalScanCardData(int mid) {
        // Scanned cards are cached under SCAN_CARD_CACHE_NAME plus 1 to 10, with their count
        // stored as a string. The first slot whose mid matches is removed and the count is
        // lowered, so "3" becomes "2", while a count of 1 removes the count key. A count that is
        // not a number makes Integer.valueOf throw NumberFormatException, and a count of 0 leaves
        // the slot in place.
        if (StringUtils.isEmpty(YHMApplication.getCacheHelper().getAsString(GlobalParams.SCAN_CARD_CACHE_COUNT))) {
            Log.e(TAG, "保存的扫卡数据为null");
        } else {
            for (int i = 1; i <= 10; i++) {
                CreditCardScanBitmapDetails mDetails = (CreditCardScanBitmapDetails) YHMApplication.getCacheHelper().getAsSerializable(GlobalParams.SCAN_CARD_CACHE_NAME + i);
                if (mDetails != null) {
                    String mCardId = mid+"";
                    if (!StringUtils.isEmpty(mCardId) && mCardId.equals(mDetails.getMid())) {
                        int count = Integer.valueOf(YHMApplication.getCacheHelper().getAsString(GlobalParams.SCAN_CARD_CACHE_COUNT));
                        if (count != 0) {
                            YHMApplication.getCacheHelper().remove(GlobalParams.SCAN_CARD_CACHE_NAME + i); //删除对应的扫卡bitmap
                            //更新扫卡数量
                            if (count == 1) {
                                YHMApplication.getCacheHelper().remove(GlobalParams.SCAN_CARD_CACHE_COUNT); //删除扫卡数量
                            } else {
                                YHMApplication.getCacheHelper().put(GlobalParams.SCAN_CARD_CACHE_COUNT, (count - 1) + "");
                            }
                            Log.e(TAG, "点击删除按钮，删除扫卡消息成功");
                        }
                        break;
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulled after unregistering so a second call cannot unregister the same receiver twice,
        // which would throw IllegalArgumentException.
        if (mBindCardSuccessBroadcastReceiver != null) {
            unregisterReceiver(mBindCardSuccessBroadcastReceiver);
            mBindCardSuccessBroadcastReceiver = null;
        }
    }

    /** 绑卡成功广播接收器*/
    private class BindCardSuccessBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context mContext, Intent mIntent) {
            String action = mIntent.getAction();
            String type = mIntent.getStringExtra("type");
            if (GlobalParams.CLICK_MESSAGE_BIND_CARD_SUCCESS_ACTION.equals(action)) {
                // Forwards cardId (-1 when the extra is absent) in a tab-change broadcast, then
                // closes this page.
                if (GlobalParams.CLICK_MESSAGE_BIND_SUCCESS.equals(type)) { //我的消息绑卡成功广播
                    int cardId = mIntent.getIntExtra("cardId", -1);
                    Intent mIntent_1 = new Intent();
                    mIntent_1.setAction("com.solvitro.app.jpush.message");
                    mIntent_1.putExtra("type", GlobalParams.CHANGE_TAB_TO_CARDBAG);
                    mIntent_1.putExtra("cardId", cardId);
                    sendBroadcast(mIntent_1);
                    finish(); //关闭当前页面
                } else if (GlobalParams.CANCEL_BIND_CARD.equals(type)) { //取消绑卡，更新消息列表
                    // -1 means the extra was missing, and then the list is left as it is.
                    int mMessageId = mIntent.getIntExtra("messageId", -1);
                    if (mMessageId != -1) { //已成功取消绑卡
                        deleteScanItem(mMessageId); //更新消息列表
                        sendDeleteScanMessageBroadcast(); //发送删除扫卡消息通知
                        Log.e(TAG, "取消绑卡，更新消息列表成功");
                    }
                } else if (GlobalParams.ANSWER_QUESTION_SUCCESS.equals(type)) {

                } else if ("community_question_answer_recorder_action".equals(action)) {

                }
            }
            Log.e(TAG, "消息列表收到广播");
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Always shows the first page: 25 messages give items 0 to 9, while 4 messages give all
        // four. mMessageAdapter must already be set, since it is used without a null check.
        mStartPage = 1;
        mDirection = true;
        //在请求新的数据时，先把原有数据清空
        mMessageList.clear();
        //对List的数据进行分页加载，每页10条
        if (mAllMessageList.size() > 10) {
            mMessageList.addAll(mAllMessageList.subList(0, 10));
        } else { //不足10条
            mMessageList.addAll(mAllMessageList);
        }
        mMessageAdapter.notifyDataSetChanged();
        success4PullToRefresh(mRefreshLayout, mDirection);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // mStartPage is raised before the check, and the page list is rebuilt from the start of
        // mAllMessageList. With 25 messages mTotalPage is 3. The first call shows 20 items through
        // two full subLists, the second shows all 25, and later calls show the no-more-data toast
        // while mStartPage keeps rising until the next refresh. Pages before the last are always
        // full, so subList never passes the end.
        mStartPage++;
        mDirection = false;
        int mTotalPage;
        int mStartPosition = 0;
        int mEndPosition = 10;
        //计算一共有多少页数据
        if (mAllMessageList.size() % 10 == 0) {
            mTotalPage = mAllMessageList.size() / 10;
        } else {
            mTotalPage = (mAllMessageList.size() / 10) + 1;
        }
        if (mTotalPage != -1) {
            if (mStartPage < mTotalPage) {
                mMessageList.clear();
                for (int i = 0; i < mStartPage; i++) {
                    mMessageList.addAll(mAllMessageList.subList(mStartPosition, mEndPosition));
                    mStartPosition += 10;
                    mEndPosition += 10;
                }
            } else if (mStartPage == mTotalPage) {
                mMessageList.clear();
                mMessageList.addAll(mAllMessageList);
            } else {
                showToast(UIUtils.getString(R.string.no_more_data));
            }
        }
        mMessageAdapter.notifyDataSetChanged();
        success4PullToRefresh(mRefreshLayout, mDirection);
    }

    /**
     * Updates messages by type and mid rather than by id and, on success, fetches the full list
     * again.
     */
    private void updateUserMessageByType(Context mContext, String type, String action, int mid) {
        Map<String, String> mParams = new HashMap<>();
        mParams.put("type", type);
        mParams.put("action", action);
        mParams.put("mid", "" + mid);
        loadData("POST", ConstantValue.MESSAGE_UPDATE_BY_TYPE, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (200 == response.code()) {
                    getMessageList(MessageListActivity.this, mStartPage);
                } else {
                    LazyCardEntityResponse.YnError ynError = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.YnError.class);
                    if (ynError != null) {
                        showToast(ynError.errorMsg);
                    }
                }
            }
        });
    }
}
