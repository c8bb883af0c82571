/*
 * Binds each AlbumItemDetails in the adapter's list to a row view that the ListView may recycle.
 * The row's three child views are looked up once, on inflation, and kept in a ViewHolder stored as
 * the view's tag, so reuse skips findViewById. The cover is handed to the shared ImageDisplayer,
 * which decodes off the main thread and drops a result whose row has since been given another
 * photo.
 */
package com.solvitro.app.ui.activity.comment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvitro.app.R;
import com.solvitro.app.base.MyBaseAdapter;
import com.solvitro.app.ui.activity.comment.model.AlbumItemDetails;
import com.solvitro.app.ui.activity.comment.model.PhotoItemDetails;
import com.solvitro.app.ui.activity.comment.util.ImageDisplayer;

import java.util.List;

/**
 * Album rows for MayAlbumSetActivity: the first image as the cover, the album (bucket) name and
 * the number of images. Taps go to the ListView's item listener, which the screen sets.
 */
public class MayAlbumSetAdapter extends MyBaseAdapter<AlbumItemDetails, ListView> {

    public MayAlbumSetAdapter(Context context, List<AlbumItemDetails> datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // No view to reuse yet: inflate a row and attach its holder, so later calls with this view
        // take the getTag branch.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_album_set_row, null);
            holder.albumRowCoverIV = convertView.findViewById(R.id.albumRowCoverIV);
            holder.albumRowNameTV = convertView.findViewById(R.id.albumRowNameTV);
            holder.albumRowCountTV = convertView.findViewById(R.id.albumRowCountTV);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // With no list, the row is returned as it is, so a reused row keeps whatever it showed
        // before.
        if (lists != null) {
            AlbumItemDetails item = lists.get(position);
            holder.albumRowNameTV.setText(item.bucketName);
            // The int goes through a String because setText(int) would treat the count as a string
            // resource id.
            holder.albumRowCountTV.setText("" + item.count);
            if (item.imageList != null && item.imageList.size() > 0) {
                PhotoItemDetails cover = item.imageList.get(0);
                // The thumbnail path may be null; ImageDisplayer then decodes the source photo at
                // thumbnail size.
                ImageDisplayer.getInstance(context).displayBmp(holder.albumRowCoverIV, cover.thumbnailPath, cover.sourcePath);
            } else {
                // Clears the previous album's cover from a reused row when this album has no
                // photos.
                holder.albumRowCoverIV.setImageDrawable(null);
            }
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView albumRowCoverIV;
        TextView albumRowNameTV;
        TextView albumRowCountTV;
    }
}
