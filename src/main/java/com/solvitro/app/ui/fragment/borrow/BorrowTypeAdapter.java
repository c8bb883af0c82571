/*
 * Backs a grid or list of loan categories, showing an image and a name for each entry of a
 * caller-owned list. The list is read at bind time, so a caller that changes it must call
 * notifyDataSetChanged for the view to follow.
 */
package com.solvitro.app.ui.fragment.borrow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solvitro.app.R;
import com.solvitro.app.bean.LazyCardEntityResponse;

import java.util.List;

public class BorrowTypeAdapter extends BaseAdapter {
    private Context mContext;
    private List<LazyCardEntityResponse.BorrowTypeItemDetails> mDataList;

    public BorrowTypeAdapter(Context context, List<LazyCardEntityResponse.BorrowTypeItemDetails> dataList) {
        mContext = context;
        mDataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list gives zero items, so getItem and getView are never asked for a position.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        TypeViewHolder mViewHolder;
        if (convertView == null) {
            // New rows are inflated only when no recycled view is offered, and the holder is
            // stored in the tag for reuse.
            convertView = View.inflate(mContext, R.layout.borrow_type_item_layout, null);
            mViewHolder = new TypeViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (TypeViewHolder) convertView.getTag();
        }
        LazyCardEntityResponse.BorrowTypeItemDetails typeItemDetails = mDataList.get(position);
        // A placeholder covers a recycled row's old image while loading, and the same default
        // image replaces a failed or missing URL.
        Glide.with(mContext).load(typeItemDetails.img).placeholder(R.drawable.card_default).//R.drawable.card_default默认图
                error(R.drawable.card_default).crossFade( 1000).into(mViewHolder.mItemImg);
        mViewHolder.mItemName.setText(typeItemDetails.name);

        return convertView;
    }

    /**
     * Caches the row's two child views so binding a recycled row costs no view lookups.
     */
    private class TypeViewHolder {
        private ImageView mItemImg;
        private TextView mItemName;

        public TypeViewHolder(View itemView) {
            if (itemView != null) {
                mItemImg = itemView.findViewById(R.id.itemImg);
                mItemName = itemView.findViewById(R.id.itemName);
            }
        }
    }
}
