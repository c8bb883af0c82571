/*
 * Binds shop tag items to grid cells, showing a check image and a highlight color for selected
 * items, and reports clicks by item name to a single registered listener. It holds the caller's
 * list, so changes made to that list show after notifyDataSetChanged.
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

public class ShopGridAdapter extends BaseAdapter {
    private Context mContext;
    private List<LazyCardEntityResponse.ShopTagItemDetails> mDataList;
    private OnShopGridItemClickListener mListener;

    public ShopGridAdapter(Context context, List<LazyCardEntityResponse.ShopTagItemDetails> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list gives zero cells.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Cells are recycled: a new cell is inflated, with its ViewHolder stored in the tag, only
        // when no cell is offered for reuse.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.reward_grid_item_layout, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final LazyCardEntityResponse.ShopTagItemDetails mShopTagItemDetails = mDataList.get(position);
        // The unselected style is set first on every bind, because a recycled cell may still show
        // another item's selected style.
        viewHolder.mItemImg.setVisibility(View.GONE);
        viewHolder.mItemName.setText(mShopTagItemDetails.name);
        viewHolder.mItemName.setTextColor(mContext.getResources().getColor(R.color.integral_color));
        if(mShopTagItemDetails.isSelected){
            viewHolder.mItemImg.setVisibility(View.VISIBLE);
            viewHolder.mItemName.setTextColor(mContext.getResources().getColor(R.color.wool_text_color));
        }
        // A fresh listener is bound each time so the recycled cell reports its current item; with
        // no listener registered, a click does nothing.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    // Only the name is passed on, so the receiver has to find the item by name.
                    mListener.onShopGridItemClick(v, position, mShopTagItemDetails.name);
                }
            }
        });
        return convertView;
    }

    public class ViewHolder {
        private ImageView mItemImg;
        private TextView mItemName;

        public ViewHolder(View view) {
            mItemImg = view.findViewById(R.id.itemSelectImg);
            mItemName = view.findViewById(R.id.itemSelectName);
        }
    }

    public void setOnShopGridItemClickListener(OnShopGridItemClickListener listener) {
        this.mListener = listener;
    }

    public interface OnShopGridItemClickListener {
        void onShopGridItemClick(View itemView, int position, String itemName);
    }
}
