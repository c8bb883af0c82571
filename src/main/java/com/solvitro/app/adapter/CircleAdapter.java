/*
 * Fills a list of comment entries, binding each CommentDetail to a recycled row through a
 * ViewHolder. For each row, getView turns the entry's photo JSON into CommentPhoto objects and
 * shows them in a nested CircleGridAdapter. Tapping a photo opens ImagePagerActivity with full
 * image URLs and the tapped index. Taps on the comment area go to the listener set through
 * setOnContentItemClickListener. modify replaces an entry under the write lock and then asks the
 * list to redraw.
 */
package com.solvitro.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.solvitro.app.R;
import com.solvitro.app.bean.LazyCardEntityResponse.CommentDetail;
import com.solvitro.app.bean.LazyCardEntityResponse.CommentPhoto;
import com.solvitro.app.common.ConstantValue;
import com.solvitro.app.ui.activity.ImagePagerActivity;
import com.solvitro.app.utils.DateUtils;
import com.solvitro.app.utils.GsonUtils;
import com.solvitro.app.utils.StringUtils;
import com.solvitro.app.utils.UIUtils;
import com.solvitro.app.view.MyGridView;
import com.solvitro.app.view.starbar.StarBar;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class CircleAdapter extends BaseAdapter {


    /**
     * Held by reference exactly as passed in, not copied. getCount and getItem read it directly,
     * without taking mLock.
     */
    private List<CommentDetail> mCircleBeans;//列表数据
    private Context mContext;
    private OnContentItmClickListener mOnContentItemClickListener;
    /**
     * Scratch list shared by all rows and refilled on each bind. Each row's click handler captures
     * its own array built from it, so a later refill does not change the URLs of rows already
     * bound.
     */
    private List<String> imgList = new ArrayList<String>();
    private String type;
    /**
     * Taken only around the set in modify(int, CommentDetail). The read paths in this adapter
     * never acquire it.
     */
    private ReentrantReadWriteLock mLock;


    public CircleAdapter(List<CommentDetail> circleBeans, Context context, String tag) {
        mCircleBeans = circleBeans;
        mContext = context;
        type = tag;
        mLock = new ReentrantReadWriteLock();
    }

    /**
     * Finds the entry by equals(). If the old entry is absent, nothing changes and no redraw
     * happens. If it appears more than once, indexOf picks the first match.
     */
    public void modify(CommentDetail oldCircleBeans,
                                                    CommentDetail newCircleBeans) {
        if(mCircleBeans.contains(oldCircleBeans)) {
            final int index = mCircleBeans.indexOf(oldCircleBeans);
            modify(index, newCircleBeans);
        }
    }
    /**
     * The index must lie inside the list, or set throws IndexOutOfBoundsException and the finally
     * still releases the lock. The redraw is requested only after the lock is released.
     */
    public void modify(int index, CommentDetail newBean) {
        final ReentrantReadWriteLock.WriteLock lock = mLock.writeLock();
        try {
            lock.lock();
            mCircleBeans.set(index, newBean);
        } finally {
            lock.unlock();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mCircleBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return mCircleBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when entries change.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder mViewHolder;
        // Views are inflated and looked up once per row view, then cached on the view's tag.
        // Recycled views skip the findViewById calls.
        if (convertView == null) {
            convertView = UIUtils.inflate(R.layout.item_recycle_circle);
            mViewHolder = new ViewHolder();
            mViewHolder.tv_nickname = convertView
                    .findViewById(R.id.tv_nickname);
            mViewHolder.iv_icon = convertView
                    .findViewById(R.id.iv_icon);
            mViewHolder.tv_dynamicDesc = convertView
                    .findViewById(R.id.tv_dynamicDesc);
            mViewHolder.tv_releaseTime = convertView
                    .findViewById(R.id.tv_releaseTime);
            mViewHolder.tv_goodCount = convertView
                    .findViewById(R.id.tv_goodCount);
            mViewHolder.tv_commentCount = convertView
                    .findViewById(R.id.tv_commentCount);
            mViewHolder.priseLL = convertView
                    .findViewById(R.id.priseLL);
            mViewHolder.repeatLL = convertView
                    .findViewById(R.id.repeatLL);
            mViewHolder.commemtLL = convertView
                    .findViewById(R.id.commemtLL);

            mViewHolder.priseIV = convertView.findViewById(R.id.priseIV);
            mViewHolder.starBar = convertView.findViewById(R.id.starBar);
            mViewHolder.gridView = convertView
                    .findViewById(R.id.gridView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        mViewHolder.starBar.setOnlyIndicator(true);
        final CommentDetail bean = (CommentDetail) getItem(position);
        // A null entry leaves the recycled row showing whatever it displayed before.
        if (bean != null) {
            Glide.with(mContext)
                    .load(bean.user.img)//加载网络图片
                    .into(mViewHolder.iv_icon);

            mViewHolder.tv_nickname.setText(bean.user.nickname);
            if(StringUtils.isEmpty(bean.content)){
                mViewHolder.tv_dynamicDesc.setVisibility(View.GONE);
            }else {
                mViewHolder.tv_dynamicDesc.setVisibility(View.VISIBLE);
                mViewHolder.tv_dynamicDesc.setText(bean.content);
            }

            // Caps the rating at five stars: a score of 7 shows 5.0, while a score of 3 is passed
            // through as 3.
            if(bean.score > 5){
                mViewHolder.starBar.setStarMark(5.0f);
            }else {
                mViewHolder.starBar.setStarMark(bean.score);
            }
            // createtime is formatted as a year-month-day date through DateUtils.
            mViewHolder.tv_releaseTime.setText(DateUtils.formatData("yyyy-MM-dd", bean.createtime));
            mViewHolder.tv_goodCount.setText(String.valueOf(bean.supportnum));
            mViewHolder.tv_commentCount.setText(String.valueOf(bean.replynum));
            // Only a status of exactly 1 shows the pressed thumb icon. Any other value shows the
            // normal one.
            if(1 == bean.status){
                mViewHolder.priseIV.setImageResource(R.drawable.prise_press);
            }else {
                mViewHolder.priseIV.setImageResource(R.drawable.prise_normal);
            }
            //json 转 list
            Type type = new TypeToken<ArrayList<CommentPhoto>>() {}.getType();
            // The TypeToken carries the generic element type so Gson can build CommentPhoto
            // objects rather than untyped maps.
            final ArrayList<CommentPhoto> jsonObjs = (ArrayList<CommentPhoto>) GsonUtils.json2List(bean.auximgstr, type);
            // A null result or an empty list hides the grid, so recycled rows don't show the
            // previous entry's photos.
            if(jsonObjs!=null && jsonObjs.size()>0){
                mViewHolder.gridView.setVisibility(View.VISIBLE);
                // A fresh grid adapter is made on every bind, sized by the photo count, as
                // CircleGridAdapter lays out one photo differently from several.
                mViewHolder.gridView.setAdapter(new CircleGridAdapter(mContext, jsonObjs));
                imgList.clear();
                for (CommentPhoto item : jsonObjs) {
                    // url is relative to the server: the image viewer gets BASE_URL + url, as the
                    // grid's tiles load it.
                    imgList.add(ConstantValue.BASE_URL + item.url);
                }
                // A per-row snapshot of the URLs, captured by the listener below, because imgList
                // is overwritten when the next row binds.
                final String[] urls = imgList.toArray(new String[imgList.size()]);
                mViewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Here position is the tapped tile's index in the grid, which shadows the
                        // row position, so the viewer opens on that photo.
                        enterPhotoDetailed(urls, position);
                    }
                });
            }else{
                mViewHolder.gridView.setVisibility(View.GONE);
            }

            // Only the comment area gets this handler. It captures the row position at bind time.
            mViewHolder.commemtLL.setOnClickListener(new MyOnClickListener(position, mViewHolder));
        }
        return convertView;
    }

    /**
     * Passes the URL array and the start index as the extras "image_urls" and "image_index". These
     * are the keys the viewer activity receives them under.
     */
    protected void enterPhotoDetailed(String[] urls, int position) {
        Intent intent = new Intent(mContext, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        mContext.startActivity(intent);
    }

    private static class ViewHolder {
        TextView tv_nickname;
        ImageView iv_icon;
        TextView tv_dynamicDesc;
        TextView tv_releaseTime;
        TextView tv_goodCount;
        TextView tv_commentCount;

        LinearLayout priseLL;
        LinearLayout repeatLL;
        LinearLayout commemtLL;

        StarBar starBar;
        MyGridView gridView;
        ImageView priseIV;
    }


    /**
     * 接口回调点击事件
     */
    class MyOnClickListener implements View.OnClickListener {

        private int position;
        private ViewHolder mViewHolder;

        /**
         * The holder is stored, but onClick uses only the position.
         */
        private MyOnClickListener(int position, ViewHolder holder) {
            this.position = position;
            this.mViewHolder = holder;
        }

        @Override
        public void onClick(View v) {
            // Dispatches on the clicked view's id. The handler is attached only to commemtLL, so
            // the default branch is reached only if it is attached elsewhere.
            switch (v.getId()) {

                //评论
                case R.id.commemtLL:
                    // Without a registered listener the tap is ignored.
                    if (mOnContentItemClickListener != null) {
                        mOnContentItemClickListener.OnContentItmClickListener(position);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public interface OnContentItmClickListener {
        void OnContentItmClickListener(int position);
    }

    /**
     * Replaces any earlier listener. Passing null makes comment taps do nothing.
     */
    public void setOnContentItemClickListener(OnContentItmClickListener onItemClickListener) {
        this.mOnContentItemClickListener = onItemClickListener;
    }

}
