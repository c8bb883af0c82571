/*
 * Binds a list of user messages to swipeable rows. Each row shows a title, optional content and a
 * formatted creation time, colored by read status, and can be dragged sideways to reveal a delete
 * area. The adapter registers itself as the click and touch listener on every row. It stores the
 * row's message or ViewHolder in view tags, so onClick and onTouch can find their data without a
 * position. Taps become "read", "click" and "delete" callbacks on OnMessageItemClickListener, and
 * the owner does the server work and edits the shared list. Touch handling keeps at most one row
 * open at a time through mScrollViewList.
 */
package com.solvitro.app.ui.activity.message;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvitro.app.R;
import com.solvitro.app.bean.LazyCardEntityResponse.UserMessageDetails;
import com.solvitro.app.utils.DisplayUtil;
import com.solvitro.app.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 
 * @ClassName: MessageAdapter
 * @Description: 我的消息ListView适配器
 * 
 */
public class MessageAdapter extends BaseAdapter implements View.OnClickListener, View.OnTouchListener {

    private static final String TAG = MessageAdapter.class.getSimpleName();
    private Context mContext;

    /**
     * Caches a row's child views. It is created once per inflated row and stored as that row's
     * tag, so recycled rows skip findViewById.
     */
    public class ViewHolder {
        RelativeLayout mChildLayout; //item父布局
        RelativeLayout mDeleteLayout; //删除按钮布局
        HorizontalScrollView mItemScrollView; //item滑动布局（用到HorizontalScrollView控件，完成item滑动）
        TextView mItemTitle; //消息标题
        TextView mItemContent; //消息内容
        TextView mItemTime; //消息创建时间
    }

    /**
     * actionType is "read", "click" or "delete". object is the tapped UserMessageDetails. tag is
     * "item" for a row tap or "button" for the delete area.
     */
    public interface OnMessageItemClickListener {
        void onMessageItemClick(String actionType, Object object, String tag);
    }

    private OnMessageItemClickListener mMessageItemClickListener; //item点击事件接口

    public void setOnMessageItemClickListener(OnMessageItemClickListener onMessageItemClickListener) {
        this.mMessageItemClickListener = onMessageItemClickListener;
    }

    /**
     * Kept as the caller's own list object, so changes the owner makes to it show up after
     * notifyDataSetChanged.
     */
    private List<UserMessageDetails> mMessageList; //消息列表

    /**
     * Holds the row currently swiped open. onTouch closes and clears it before adding a new row,
     * so it never has more than one entry.
     */
    private ArrayList<HorizontalScrollView> mScrollViewList = new ArrayList<>(); //作用：记录上一个mItemScrollView的位置

    public MessageAdapter(Context mContext, List<UserMessageDetails> mMessageList) {
        this.mContext = mContext;
        this.mMessageList = mMessageList;
    }

    @Override
    public int getCount() {
        return mMessageList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.message_item_layout, null);
            mViewHolder.mChildLayout = convertView.findViewById(R.id.childLayout); //父布局
            mViewHolder.mDeleteLayout = convertView.findViewById(R.id.deleteLayout); //删除按钮
            mViewHolder.mItemScrollView = convertView.findViewById(R.id.messageItemScrollview); //item滑动布局（用到HorizontalScrollView控件，完成item滑动）
            mViewHolder.mItemTitle = convertView.findViewById(R.id.childTitle); //消息标题
            mViewHolder.mItemContent = convertView.findViewById(R.id.childContent); //消息内容
            mViewHolder.mItemTime = convertView.findViewById(R.id.childTime); //消息创建时间
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // The cast requires the adapter's Context to be an Activity; any other Context throws
        // ClassCastException here. Sizing the content layout to the screen width keeps it filling
        // the visible row, so the delete area appears only after scrolling, which onTouch does by
        // the delete layout's width.
        RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(DisplayUtil.getScreenWidth((Activity) mContext), ViewGroup.LayoutParams.WRAP_CONTENT);
        mViewHolder.mChildLayout.setLayoutParams(mParams); //将item更改为手机屏幕宽度
        mViewHolder.mChildLayout.setOnClickListener(this);
        // The same message object goes on both clickable views and is read back in onClick, while
        // the ViewHolder goes on the scroll view for onTouch.
        mViewHolder.mChildLayout.setTag(mMessageList.get(position));
        mViewHolder.mDeleteLayout.setOnClickListener(this);
        mViewHolder.mItemScrollView.setOnTouchListener(this);
        mViewHolder.mItemScrollView.setTag(mViewHolder);//为滑动视图设置tag，用于在手指滑动时获取数据
        mViewHolder.mDeleteLayout.setTag(mMessageList.get(position));//为删除按钮设置tag，用于在点击删除时获取数据
        mViewHolder.mItemTitle.setText(mMessageList.get(position).title); //消息标题

        // Visibility is set in both branches because a recycled row may still carry the previous
        // message's state.
        if (StringUtils.isEmpty(mMessageList.get(position).content)) {
            mViewHolder.mItemContent.setVisibility(View.GONE); //消息内容为空则隐藏
        } else {
            mViewHolder.mItemContent.setVisibility(View.VISIBLE); //消息内容不为空则显示
            mViewHolder.mItemContent.setText(mMessageList.get(position).content); //消息内容
        }

        SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm"); //实例化SimpleDateFormat
        // createtime is read as milliseconds since the epoch and formatted in the device's default
        // time zone.
        Date mDate = new Date(mMessageList.get(position).createtime); //获取消息创建时间
        mViewHolder.mItemTime.setText(mFormat.format(mDate)); //将毫秒转化成指定的时间格式
        // Status 0 draws black text and status 1 gray; any other status keeps whatever colors the
        // recycled row already had.
        if (mMessageList.get(position).status == 0) { //消息未读状态
            mViewHolder.mItemTitle.setTextColor(mContext.getResources().getColor(R.color.black));
            mViewHolder.mItemContent.setTextColor(mContext.getResources().getColor(R.color.black));
            mViewHolder.mItemTime.setTextColor(mContext.getResources().getColor(R.color.black));
        } else if (mMessageList.get(position).status == 1) { //消息已读状态
            mViewHolder.mItemTitle.setTextColor(mContext.getResources().getColor(R.color.message_gray));
            mViewHolder.mItemContent.setTextColor(mContext.getResources().getColor(R.color.message_gray));
            mViewHolder.mItemTime.setTextColor(mContext.getResources().getColor(R.color.message_gray));
        }
        // A recycled view may have been left swiped open for an earlier message, so it is scrolled
        // back to the start.
        if (mViewHolder.mItemScrollView.getScrollX() != 0) { //获取的值和itemScrollView初始位置比较
            mViewHolder.mItemScrollView.smoothScrollTo(0, 0); //复用的item仍处于滑开状态时，要滑回来
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        int mid = v.getId();
        UserMessageDetails mDetails = (UserMessageDetails) v.getTag();
        switch (mid) {
            case R.id.childLayout: //父布局
                // An unread message is first marked read in the list, matched by id. The "read"
                // callback fires only if that id is found, and "click" then fires for every tap.
                if (mDetails.status == 0) { //消息未读状态
                    for (int i = 0; i < mMessageList.size(); i++) {
                        if (mMessageList.get(i).id == mDetails.id) {
                            mMessageList.get(i).status = 1; //将状态设置为已读状态
                            if (mMessageItemClickListener != null) {
                                mMessageItemClickListener.onMessageItemClick("read", mDetails, "item"); //调用接口方法
                            }
                            break;
                        }
                    }
                }
                if (mMessageItemClickListener != null) {
                    mMessageItemClickListener.onMessageItemClick("click", mDetails, "item"); //调用接口方法
                }
                break;
            case R.id.deleteLayout: //删除按钮布局
                // The "delete" callback fires only while a message with the same id is still in
                // the list.
                for (int i = 0; i < mMessageList.size(); i++) {
                    if (mMessageList.get(i).id == mDetails.id) {
                        if (mMessageItemClickListener != null) {
                            mMessageItemClickListener.onMessageItemClick("delete", mDetails, "button"); //调用接口方法
                        }
                        break;
                    }
                }
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_UP and ACTION_CANCEL are handled. Returning false for other events lets the
        // HorizontalScrollView follow the finger. Returning true on release keeps its own
        // onTouchEvent from handling that event, so the snap below decides where the row ends up.
        boolean ret = false;
        int mAction = event.getAction();
        Log.e(TAG, "getAction>>" + event.getAction());
        switch (mAction) {
            case MotionEvent.ACTION_UP: //手指离开屏幕
                ViewHolder holder = (ViewHolder) v.getTag(); //根据以上setTag方法
                if (holder == null) {
                    ret = false;
                    break;
                }
                int scrollX = holder.mItemScrollView.getScrollX(); //获得水平滚动偏移量
                Log.e(TAG, "scrollX>>" + scrollX);
                int actionW = holder.mDeleteLayout.getWidth(); //获得删除按钮的宽度
                // Snaps at half the delete area. With a delete width of 200 px, a release at
                // scrollX 90 scrolls back to 0, while a release at 120 opens the row fully to 200.
                if (scrollX < actionW / 2) { //自动滑回到初始位置
                    holder.mItemScrollView.smoothScrollTo(0, 0);
                } else { //自动滑动到第二行
                    // The row opened last is closed before this one opens, keeping only one row
                    // open.
                    if (mScrollViewList.size() > 0) {
                        mScrollViewList.get(0).smoothScrollTo(0, 0); //上一个滑动视图滑回原位
                        mScrollViewList.clear();
                    }
                    //滚动到第二行
                    holder.mItemScrollView.smoothScrollTo(actionW, 0);
                    mScrollViewList.add(holder.mItemScrollView); //当前mainScrollView添加进集合保存
                }
                ret = true;
                break;
            case MotionEvent.ACTION_CANCEL: //滑回原位
                ViewHolder mHolder = (ViewHolder) v.getTag();
                if (mHolder == null) {
                    ret = false;
                    break;
                }
                mHolder.mItemScrollView.smoothScrollTo(0, 0);
                ret = true;
                break;
        }
        return ret;
    }

}
