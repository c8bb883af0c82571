/*
 * Binds home-banner beans to recycled list rows, each showing an image and a name, and sends row
 * taps to a listener the screen sets. getView reuses a ViewHolder kept as the row's tag and
 * rebinds it from the bean at the given position. Each bind attaches a click listener that carries
 * that position.
 */
package com.solvitro.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solvitro.app.R;
import com.solvitro.app.base.MyBaseAdapter;
import com.solvitro.app.bean.LazyCardEntityResponse.HomeBanner;

import java.util.List;

/**
 * Hot-recommendation rows: the banner image with its name under it. A tap on the row reports its
 * position; the screen opens the banner's page.
 */
public class HotAdapter extends MyBaseAdapter<HomeBanner, ListView> {

    /**
     * Null until setOnItemClickListener is called; the click listener checks for null before
     * calling it.
     */
    private OnItemClickListener mOnItemClickListener;

    public HotAdapter(Context context, List<HomeBanner> datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when the ListView has no recycled view; its holder is stored
        // as the tag for later reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_hot_banner_row, null);
            holder.hotRowLL = convertView.findViewById(R.id.hotRowLL);
            holder.hotRowImageIV = convertView.findViewById(R.id.hotRowImageIV);
            holder.hotRowNameTV = convertView.findViewById(R.id.hotRowNameTV);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (lists != null) {
            HomeBanner bean = lists.get(position);
            // card_default shows while the image loads and stays if the load fails; dontAnimate
            // avoids a fade when a recycled row changes image.
            Glide.with(context).load(bean.img)
                    .dontAnimate()
                    .error(R.drawable.card_default)
                    .placeholder(R.drawable.card_default)
                    .into(holder.hotRowImageIV);
            holder.hotRowNameTV.setText(bean.name);
            // Bound on every call so the recycled row's tap reports its current position.
            holder.hotRowLL.setOnClickListener(new MyOnClickListener(position));
        }
        return convertView;
    }

    /**
     * 接口回调点击事件
     */
    class MyOnClickListener implements View.OnClickListener {

        private int position;

        private MyOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.hotRowLL:
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.OnItemTypeClick(position);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public interface OnItemClickListener {
        void OnItemTypeClick(int position);
    }

    /**
     * Read on each tap, so the listener can be set or replaced while the list is showing.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    static class ViewHolder {
        LinearLayout hotRowLL;
        ImageView hotRowImageIV;
        TextView hotRowNameTV;
    }
}
