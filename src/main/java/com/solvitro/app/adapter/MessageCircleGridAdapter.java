/*
 * Lays out the thumbnails of one message in a grid, loading each image with Glide. getView sizes
 * each cell from DisplayUtil.getWidth(context): a lone image gets a large box whose size comes
 * from fixed reference dimensions, while two or more images get equal squares.
 */
package com.solvitro.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.solvitro.app.R;
import com.solvitro.app.bean.LazyCardEntityResponse;
import com.solvitro.app.utils.DisplayUtil;

import java.util.List;

public class MessageCircleGridAdapter extends BaseAdapter {

    private List<LazyCardEntityResponse.Image> mFiles;
    private LayoutInflater mLayoutInflater;
    private Context context;

    public MessageCircleGridAdapter(Context context, List<LazyCardEntityResponse.Image> images) {
        mFiles = images;
        this.context = context;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null image list counts as empty, so the grid shows no cells.
        return mFiles == null ? 0 : mFiles.size();
    }

    @Override
    public LazyCardEntityResponse.Image getItem(int position) {
        return mFiles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with the parent and false lets the grid's layout params apply while
            // leaving the adding of the view to the GridView.
            convertView = mLayoutInflater.inflate(R.layout.item_gridview_circle, parent, false);
            holder.imageView = convertView.findViewById(R.id.album_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The size depends only on how many images there are, not on each image's real dimensions.
        if (1 == getCount()) {//只有一张的时候
            double base = 2.09;//标准宽高
            double upload_img_width = 270.0;
            double upload_img_height = 135.0;
            // 270 / 135 gives a ratio of 2.0, which is not above 2.09, so with these constants the
            // else branch runs.
            double upload_img_base_ratio = upload_img_width / upload_img_height;
            System.out.println("哈哈："+(upload_img_base_ratio>base));
            if (upload_img_base_ratio > base) {//图片宽高比大于标准宽高比
                holder.imageView.setLayoutParams(new AbsListView.LayoutParams(DisplayUtil.getWidth(context) - 110, (int) ((DisplayUtil.getWidth(context) - 110) * upload_img_height / upload_img_width)));
            } else {//图片宽高比小于标准宽高比
                // With W from getWidth, the box is (W - 110) * 270 / 2.09 / 135 wide and (W - 110)
                // / 2.09 high; for W = 1080 that is 928 by 464 after the int casts.
                holder.imageView.setLayoutParams(new AbsListView.LayoutParams((int) ((DisplayUtil.getWidth(context) - 110) * upload_img_width / base / upload_img_height), (int) ((DisplayUtil.getWidth(context) - 110) / base)));
            }
            Glide.with(context).load(mFiles.get(position).img).into(holder.imageView);
        } else {
            int width = DisplayUtil.getWidth(context);
            // Integer division, then 122 is subtracted; for W = 1080 that is 360 - 122 = 238, a
            // 238 by 238 square.
            width = width / 3;
            int mCirclePics = width - 122;//获取图片的宽
            // AbsListView.LayoutParams is the params type a GridView expects for its children.
            holder.imageView.setLayoutParams(new AbsListView.LayoutParams(mCirclePics, mCirclePics));
            Glide.with(context).load(mFiles.get(position).img).into(holder.imageView);
        }
        return convertView;
    }

    private static class ViewHolder {
        ImageView imageView;
    }
}
