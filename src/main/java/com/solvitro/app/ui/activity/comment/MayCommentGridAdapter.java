/*
 * Draws the comment page's photo grid from the list it is given, with an add-photo tile after the
 * last photo until nine photos are held. getCount and isShowAddItem agree that the extra cell sits
 * at the index equal to the list size, and MayCommentActivity relies on that index to tell add
 * taps from photo taps. getView inflates a fresh cell on every call and loads each picture through
 * ImageDisplayer from its thumbnail and source paths.
 */
package com.solvitro.app.ui.activity.comment;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solvitro.app.R;
import com.solvitro.app.ui.activity.comment.model.PhotoItemDetails;
import com.solvitro.app.ui.activity.comment.util.ImageDisplayer;

import java.util.List;

/**
 * 上传图片
 */
public class MayCommentGridAdapter extends BaseAdapter {

    private Context mContext;
    private List<PhotoItemDetails> mDataList;

    public MayCommentGridAdapter(Context mContext, List<PhotoItemDetails> dataList) {
        this.mContext = mContext;
        this.mDataList = dataList;
    }

    @Override
    public int getCount() {
        // For example, a null list gives 1 (the add tile alone), 3 photos give 4 cells, and 9
        // photos give 9 cells with no add tile.
        return mDataList == null ? 1 : (mDataList.size() == 9 ? mDataList.size() : (mDataList.size() + 1));
    }

    @Override
    public Object getItem(int position) {
        // As in getView: photos first, the add tile (no item) last.
        return (mDataList != null && position < mDataList.size()) ? mDataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every bind inflates and tags a new cell.
        View view = View.inflate(mContext, R.layout.comment_grid_item_layout, null);
        GridViewHolder mViewHolder = new GridViewHolder(view);
        view.setTag(mViewHolder);
        if (isShowAddItem(position)) {
            mViewHolder.mGridImg.setImageResource(R.drawable.add_photo_icon);
        } else {
            PhotoItemDetails item = mDataList.get(position);
            ImageDisplayer.getInstance(mContext)
                    .displayBmp(mViewHolder.mGridImg, item.thumbnailPath, item.sourcePath);

            Log.e("ImageDisplayer", "thumbnailPath>>" + item.thumbnailPath);
            Log.e("ImageDisplayer", "sourcePath>>" + item.sourcePath);
        }
        return view;
    }

    /**
     * 判断当前item 是否显示 添加图片
     *
     * @param position
     * @return
     */
    private boolean isShowAddItem(int position) {
        // A null list counts as empty, so position 0 is then the add tile.
        int size = mDataList == null ? 0 : mDataList.size();
        return position == size;
    }

    private class GridViewHolder {
        private ImageView mGridImg;

        public GridViewHolder(View view) {
            if (view != null) {
                mGridImg = view.findViewById(R.id.gridImg);
            }
        }
    }
}
