/*
 * Renders feedback messages as chat rows. Flag 0 puts the text and image on the right side, and
 * flag 1 puts them on the left. A row with a non-zero createtime also shows a formatted timestamp,
 * and tapping an image opens BigPhotoActivity with its URL. The adapter keeps the caller's list by
 * reference, so the caller's changes show up after notifyDataSetChanged.
 */
package com.solvitro.app.ui.activity.feedback;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solvitro.app.R;
import com.solvitro.app.bean.LazyCardEntityResponse;
import com.solvitro.app.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FeedbackAdapter extends BaseAdapter {

  /** 上下文 */
  private Context mContext;
  /** 列表数据 */
  private List<LazyCardEntityResponse.FeedbackDetails> mDataList;

  public FeedbackAdapter(Context context, List<LazyCardEntityResponse.FeedbackDetails> dataList) {
    mContext = context;
    // Keeps the list reference itself, so FeedbackActivity's later add and clear calls are seen
    // here.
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
    // The position doubles as the id, so ids are not stable when rows are inserted before others.
    return position;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    ViewHolder mViewHolder = null;
    // Rows are recycled. A new row is inflated and given a ViewHolder once, and reused rows get
    // theirs back from the tag.
    if (null == convertView) {
      convertView = View.inflate(mContext, R.layout.item_feedback_layout, null);

      mViewHolder = new ViewHolder(convertView);
      convertView.setTag(mViewHolder);
    } else {
      mViewHolder = (ViewHolder) convertView.getTag();
    }

    // Every part is hidden first, because recycled rows keep the visibility of their earlier
    // message. The time uses INVISIBLE so it keeps its space, and the side views use GONE.
    mViewHolder.mFeedbackTime.setVisibility(View.INVISIBLE);
    mViewHolder.mLeftImg.setVisibility(View.GONE);
    mViewHolder.mLeftText.setVisibility(View.GONE);
    mViewHolder.mRightImg.setVisibility(View.GONE);
    mViewHolder.mRightText.setVisibility(View.GONE);

        // Flag 0 fills the right side and flag 1 the left. Any other flag leaves both sides
        // hidden, so only the time can show.
        if (mDataList.get(position).flag == 0) {
          if(!StringUtils.isEmpty(mDataList.get(position).img)){
            mViewHolder.mRightImg.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(mDataList.get(position).img).into(mViewHolder.mRightImg);

            // The listener is set on each bind and captures this row's position. A recycled view
            // therefore always opens the image of the message it currently shows.
            mViewHolder.mRightImg.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                Intent intent = new Intent(mContext, BigPhotoActivity.class);
                intent.putExtra("photoUrl",mDataList.get(position).img);
                mContext.startActivity(intent);
              }
            });
          }
          if(!StringUtils.isEmpty(mDataList.get(position).content)){
            mViewHolder.mRightText.setVisibility(View.VISIBLE);
            mViewHolder.mRightText.setText(mDataList.get(position).content);
          }
        } else if (mDataList.get(position).flag == 1) {
          if(!StringUtils.isEmpty(mDataList.get(position).img)){
            mViewHolder.mLeftImg.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(mDataList.get(position).img).into(mViewHolder.mLeftImg);

            mViewHolder.mLeftImg.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                Intent intent = new Intent(mContext,BigPhotoActivity.class);
                intent.putExtra("photoUrl",mDataList.get(position).img);
                mContext.startActivity(intent);
              }
            });
          }
          if(!StringUtils.isEmpty(mDataList.get(position).content)){
            mViewHolder.mLeftText.setVisibility(View.VISIBLE);
            mViewHolder.mLeftText.setText(mDataList.get(position).content);
          }
        }

    if(!StringUtils.isEmpty(mDataList.get(position).createtime+"")){
      // A createtime of 0 leaves the time hidden. Any other value is read as milliseconds since
      // the epoch.
      if(mDataList.get(position).createtime != 0){
        mViewHolder.mFeedbackTime.setVisibility(View.VISIBLE);
        Date date = new Date(mDataList.get(position).createtime);
        // Formats the time in the device's default locale and time zone as yyyy-MM-dd HH:mm:ss. A
        // new formatter is built for each row.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault() );
        String createTime = sdf.format(date);
        mViewHolder.mFeedbackTime.setText(createTime);
      }
    }
    return convertView;
  }

  /**
   * Caches the row's views so findViewById runs only once per inflated row, not on every getView.
   */
  public class ViewHolder {
    /** 整个条目 */
    private RelativeLayout mItemLayout;

    /** 反馈时间 */
    private TextView mFeedbackTime;

    /** 左侧放照片布局 */
    private ImageView mLeftImg;

    /** 左侧放文本布局 */
    private TextView mLeftText;

    /** 右侧放照片布局 */
    private ImageView mRightImg;
    /** 右侧放文本布局 */
    private TextView mRightText;

    public ViewHolder(View itemView) {
      mItemLayout = itemView.findViewById(R.id.relative_item);

      mFeedbackTime = itemView.findViewById(R.id.tv_time);

      mLeftImg = itemView.findViewById(R.id.leftImageview);
      mLeftText = itemView.findViewById(R.id.lefttextview);

      mRightImg = itemView.findViewById(R.id.rightImageview);
      mRightText = itemView.findViewById(R.id.righttextview);
    }

  }
}
