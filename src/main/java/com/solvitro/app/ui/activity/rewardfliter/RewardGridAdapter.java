/*
 * Adapts a list of reward tag details into grid cells that show each tag's name, with a check icon
 * and a different text color for selected tags. Cells are reused through a ViewHolder kept in the
 * view tag. A click passes the cell's position and tag name to the listener set with
 * setOnRewardGridItemClickListener. Selection comes only from each item's isSelected flag, so
 * callers update that flag and refresh the adapter.
 */
package com.solvitro.app.ui.activity.rewardfliter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvitro.app.R;
import com.solvitro.app.bean.LazyCardEntityResponse;

import java.util.List;

/**
 * 优惠 - 标签GridView Adapter
 */
public class RewardGridAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The list is kept by reference as passed in; a null list gives a count of 0.
     */
    private List<LazyCardEntityResponse.RewardTagItemDetails> mDataList;

    /**
     * Clicks are dropped while no listener is set.
     */
    private OnRewardGridItemClickListener mListener;

    public RewardGridAdapter(Context context, List<LazyCardEntityResponse.RewardTagItemDetails> dataList) {
        mContext = context;
        mDataList = dataList;
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A view is inflated only when none can be reused; otherwise the holder comes from the tag
        // set when that view was inflated.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.reward_grid_item_layout, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final LazyCardEntityResponse.RewardTagItemDetails mTagItemDetails = mDataList.get(position);
        // The icon and text color are reset to the unselected look first, because a reused cell
        // may still carry the previous item's selection.
        viewHolder.mItemImg.setVisibility(View.GONE);
        viewHolder.mItemName.setText(mTagItemDetails.name);
        viewHolder.mItemName.setTextColor(mContext.getResources().getColor(R.color.integral_color));
        if (mTagItemDetails.isSelected) {
            viewHolder.mItemImg.setVisibility(View.VISIBLE);
            viewHolder.mItemName.setTextColor(mContext.getResources().getColor(R.color.wool_text_color));
        }

        // A new listener on every bind keeps the captured position and name in step with the item
        // now shown.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onRewardGridItemClick(v, position, mTagItemDetails.name);
                }
            }
        });

        return convertView;
    }

    public class ViewHolder {
        private ImageView mItemImg; // 选中图标
        private TextView mItemName; // 标签名称

        public ViewHolder(View itemView) {
            mItemImg = itemView.findViewById(R.id.itemSelectImg);
            mItemName = itemView.findViewById(R.id.itemSelectName);
        }
    }

    /**
     * 设置item项点击事件回调
     * @param listener
     */
    public void setOnRewardGridItemClickListener(OnRewardGridItemClickListener listener) {
        mListener = listener;
    }

    /**
     * 优惠列表
     * Item项点击事件接口
     */
    public interface OnRewardGridItemClickListener {
        void onRewardGridItemClick(View view, int position, String mTag);
    }

}
