/*
 * Binds the album picker's grid to the photo list it is given, one cell per photo. Cells are
 * recycled through a PhotoViewHolder stored in the view's tag. Each bind loads the picture via
 * ImageDisplayer and sets the checkmark and background from isSelected. The activity therefore
 * only flips flags and calls notifyDataSetChanged.
 */
package com.solvitro.app.ui.activity.comment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvitro.app.R;
import com.solvitro.app.ui.activity.comment.model.PhotoItemDetails;
import com.solvitro.app.ui.activity.comment.util.ImageDisplayer;

import java.util.List;

public class MayPhotoListAdapter extends BaseAdapter {

    private Context mContext;
    private List<PhotoItemDetails> mDataList;

    public MayPhotoListAdapter(Context mContext, List<PhotoItemDetails> mDataList) {
        this.mContext = mContext;
        this.mDataList = mDataList;
    }

    @Override
    public int getCount() {
        // A null list shows an empty grid.
        return (mDataList == null ? 0 : mDataList.size());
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
        PhotoViewHolder mViewHolder;
        // A new cell is inflated and tagged only when no recycled view is offered; otherwise its
        // stored holder is reused.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.photo_list_item_layout, null);
            mViewHolder = new PhotoViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (PhotoViewHolder) convertView.getTag();
        }
        PhotoItemDetails item = mDataList.get(position);
        ImageDisplayer.getInstance(mContext).displayBmp(mViewHolder.mItemImg, item.thumbnailPath, item.sourcePath);
        // Both branches set all three views, because a recycled cell may still show the previous
        // item's selection state.
        if (item.isSelected) {
            mViewHolder.mItemSelectImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.tag_selected));
            mViewHolder.mItemSelectImg.setVisibility(View.VISIBLE);
            mViewHolder.mItemBgView.setBackgroundResource(R.drawable.image_selected);
        } else {
            mViewHolder.mItemSelectImg.setImageDrawable(null);
            mViewHolder.mItemSelectImg.setVisibility(View.GONE);
            mViewHolder.mItemBgView.setBackgroundResource(R.color.divider);
        }
        return convertView;
    }


    private class PhotoViewHolder {
        /**
         * The background view is a TextView used only for its background: a selection drawable or
         * the divider color.
         */
        private TextView mItemBgView;
        private ImageView mItemImg;
        private ImageView mItemSelectImg;

        public PhotoViewHolder(View view) {
            if (view != null) {
                mItemBgView = view.findViewById(R.id.image_selected_bg);
                mItemImg = view.findViewById(R.id.image);
                mItemSelectImg = view.findViewById(R.id.selected_tag);
            }
        }
    }
}
