/*
 * Shows a list of photos as pages in a ViewPager-style pager, one full-size ImageView per photo.
 * The constructor builds every view up front and loads each photo's sourcePath into it through
 * ImageDisplayer. instantiateItem and destroyItem then only attach and detach those cached views.
 * The item returned to the pager is the view itself, which is why isViewFromObject compares by
 * identity.
 */
package com.solvitro.app.ui.activity.comment;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solvitro.app.ui.activity.comment.model.PhotoItemDetails;
import com.solvitro.app.ui.activity.comment.util.ImageDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * @category 浏览图片Adapter
 */
public class MayPhotoZoomAdapter extends PagerAdapter {

  /** 上下文对象 */
  private Context mContext;
  /** 展示图片集合 */
  private List<PhotoItemDetails> mDataList = new ArrayList<>();
  /**
   * One view per entry of mDataList, at the same index. Built once in the constructor and never
   * rebuilt.
   */
  private List<ImageView> mImgList = new ArrayList<>();

  /**
   * images must be non-null, since size() is called on it directly. An empty list gives a pager
   * with no pages.
   */
  public MayPhotoZoomAdapter(Context context, List<PhotoItemDetails> images) {
    mContext = context;
    mDataList = images;
    int imageArraySize = mDataList.size();
    for (int i = 0; i != imageArraySize; i++) {
      ImageView view = new ImageView(context);
      ImageDisplayer.getInstance(context).displayBmp(view, null, mDataList.get(i).sourcePath, false);
      view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      mImgList.add(view);
    }
  }

  @Override
  public int getCount() {
    return mDataList == null ? 0 : mDataList.size();
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    // Only removes the view when the cached list still has an entry at this position.
    if (mImgList.size() >= (position + 1)) {
      container.removeView(mImgList.get(position));
    }
  }

  @Override
  public int getItemPosition(Object object) {
    // Makes the pager drop and re-create every page on notifyDataSetChanged instead of keeping old
    // positions.
    return POSITION_NONE;
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {

    ImageView imageView = mImgList.get(position);

    container.addView(imageView);

    return imageView;
  }

  /**
   * Drops the cached view at position when one exists. mDataList, which getCount reads, is left
   * unchanged.
   */
  public void removeView(int position) {
    if (position + 1 <= mImgList.size()) {
      mImgList.remove(position);
    }

  }

}
