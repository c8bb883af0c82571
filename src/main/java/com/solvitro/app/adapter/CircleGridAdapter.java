/*
 * Lays out the photos attached to one comment inside a grid and loads each from BASE_URL plus its
 * relative url with Glide. A lone photo is sized from its own width and height against the screen
 * width less 110 px. Several photos are shown as equal squares.
 */
package com.solvitro.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.solvitro.app.R;
import com.solvitro.app.bean.LazyCardEntityResponse.CommentPhoto;
import com.solvitro.app.common.ConstantValue;
import com.solvitro.app.utils.DisplayUtil;

import java.util.List;

public class CircleGridAdapter extends BaseAdapter {

    private List<CommentPhoto> mFiles;
    private LayoutInflater mLayoutInflater;
    private Context context;

    public CircleGridAdapter(Context context, List<CommentPhoto> files) {
        mFiles = files;
        this.context = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty. getItem and getView still assume the list exists.
        return mFiles == null ? 0 : mFiles.size();
    }

    @Override
    public CommentPhoto getItem(int position) {
        return mFiles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_gridview_circle, parent, false);
            viewHolder.imageView = convertView.findViewById(R.id.album_image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Single photo: wide images (ratio above 2.09) fill the available width, and narrower ones
        // are capped at height width/2.09. On a 1080 px screen, 970 px are available. A 1000×400
        // photo (ratio 2.5) becomes 970×388. An 800×600 photo (ratio 1.33) becomes 618×464. A zero
        // height gives an infinite ratio and takes the first branch.
        if(1 == getCount()){
            double  realRatio = 2.09;
            double width = mFiles.get(position).width;
            double height = mFiles.get(position).height;
            double rawRatio = width / height;
            System.out.println("哈哈："+ (rawRatio > realRatio));
            if(rawRatio > realRatio){
                viewHolder.imageView.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtil.getWidth(context) - 110, (int) ((DisplayUtil.getWidth(context) - 110) * height / width)));
             }else{
                viewHolder.imageView.setLayoutParams(new ViewGroup.LayoutParams((int) ((DisplayUtil.getWidth(context) - 110) * width / realRatio / height ), (int) ((DisplayUtil.getWidth(context) - 110) / realRatio)));
            }
            Glide.with(context).load(ConstantValue.BASE_URL + mFiles.get(position).url).into(viewHolder.imageView);
        }else{
            // Square side is a third of the screen width minus 122 px, using integer division. A
            // 1080 px screen gives 360 − 122 = 238 px.
            int width = DisplayUtil.getWidth(context);
            int diameter = width / 3 - 122;
            viewHolder.imageView.setLayoutParams(new ViewGroup.LayoutParams(diameter, diameter));
            Glide.with(context).load(ConstantValue.BASE_URL + mFiles.get(position).url).into(viewHolder.imageView);
        }

        return convertView;
    }

    private static class ViewHolder {
        ImageView imageView;
    }
}
