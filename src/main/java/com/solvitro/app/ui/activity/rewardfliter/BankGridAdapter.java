/*
 * Adapts a list of bank items into grid cells for a bank filter, showing each bank's logo and name
 * and marking the selected ones. getView reuses cells through a ViewHolder kept in the view tag. A
 * click on a cell passes its position and bank name to the listener set through
 * setOnBankGridItemClickListener. The highlight comes only from each item's isSelected flag, so
 * callers change that flag and refresh the adapter to move it.
 */
package com.solvitro.app.ui.activity.rewardfliter;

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

/**
 * 优惠 - 银行GridView Adapter
 */
public class BankGridAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The list is kept by reference as passed in; a null list shows an empty grid because getCount
     * returns 0 for it.
     */
    private List<LazyCardEntityResponse.BankItem> mDataList;

    /**
     * Stays null until a listener is set; clicks on cells are ignored while it is null.
     */
    private OnBankGridItemClickListener mListener;

    public BankGridAdapter(Context context, List<LazyCardEntityResponse.BankItem> dataList) {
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
        // A view is inflated only when there is none to reuse, and the holder stored in its tag
        // saves repeating findViewById on later binds.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.bank_grid_item_layout, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final LazyCardEntityResponse.BankItem mBankItem = mDataList.get(position);
        // The entry named "全部银行" uses a bundled drawable, and every other bank loads its titLogo
        // through Glide.
        if ("全部银行".equals(mBankItem.name)) {
            viewHolder.mItemBgImg.setImageResource(R.drawable.all_bank_filter_icon);
        } else {
            Glide.with(mContext).load(mBankItem.titLogo).into(viewHolder.mItemBgImg);
        }

        // The mask and select icon are reset to the unselected look first, because a reused cell
        // may still show the previous item's selected state.
        viewHolder.mItemMaskImg.setVisibility(View.VISIBLE);
        viewHolder.mItemSelectImg.setVisibility(View.GONE);
        viewHolder.mItemName.setText(mBankItem.name);

        if (mBankItem.isSelected) {
            viewHolder.mItemMaskImg.setVisibility(View.GONE);
            viewHolder.mItemSelectImg.setVisibility(View.VISIBLE);
        }

        // The listener is replaced on every bind, so the captured position and name always match
        // the item now shown in this cell.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onBankGridItemClick(v, position, mBankItem.name);
                }
            }
        });

        return convertView;
    }

    public class ViewHolder {
        private ImageView mItemBgImg; // 银行图标
        private ImageView mItemMaskImg; // 阴影
        private ImageView mItemSelectImg; // 选中图标
        private TextView mItemName; // 银行名称

        public ViewHolder(View itemView) {
            mItemBgImg = itemView.findViewById(R.id.itemBgImg);
            mItemMaskImg = itemView.findViewById(R.id.maskView);
            mItemSelectImg = itemView.findViewById(R.id.selectBankImg);
            mItemName = itemView.findViewById(R.id.selectBankName);
        }
    }

    /**
     * 设置item项点击事件回调
     * @param listener
     */
    public void setOnBankGridItemClickListener(OnBankGridItemClickListener listener) {
        mListener = listener;
    }

    /**
     * 银行列表
     * Item项点击事件接口
     */
    public interface OnBankGridItemClickListener {
        void onBankGridItemClick(View view, int position, String mBankName);
    }

}
