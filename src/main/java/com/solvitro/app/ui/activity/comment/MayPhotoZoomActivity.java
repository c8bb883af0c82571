/*
 * Shows the comment photos in a full-screen pager, opened at the tapped photo, and lets the user
 * delete photos and confirm. onPageSelected keeps mSelectPhotoPosition on the current page, and
 * that index decides which photo a delete removes. The list is edited in place and returned with
 * result 54 on confirm. Deleting the last photo returns at once with an empty list.
 */
package com.solvitro.app.ui.activity.comment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.solvitro.app.R;
import com.solvitro.app.ui.activity.BaseActivity;
import com.solvitro.app.ui.activity.comment.model.PhotoItemDetails;
import com.solvitro.app.utils.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MayPhotoZoomActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private static final String PAGENAME = "查看大图界面";
    private static final String TAG = MayPhotoZoomActivity.class.getSimpleName();
    private int mSelectPhotoPosition;
    private ViewPager mViewPager;
    private List<PhotoItemDetails> mDataList = new ArrayList<>();
    private Button mConfirmBtn;
    private Button mDeleteBtn;
    private MayPhotoZoomAdapter mPhotoZoomAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.photo_zoom_layout;
    }

    @Override
    protected void initExtraBundle() {
        super.initExtraBundle();
        mDataList = (List<PhotoItemDetails>) getIntent().getSerializableExtra("image_list");
        // Defaults to the first photo when no position is passed.
        mSelectPhotoPosition = getIntent().getIntExtra("current_img_position", 0);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTag(TAG);
        setPageName(PAGENAME);
        mViewPager = getViewById(R.id.viewpager);
        mConfirmBtn = getViewById(R.id.photo_bt_exit);
        mDeleteBtn = getViewById(R.id.photo_bt_del);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mPhotoZoomAdapter = new MayPhotoZoomAdapter(this, mDataList);
        mViewPager.setAdapter(mPhotoZoomAdapter);
        mViewPager.setCurrentItem(mSelectPhotoPosition);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mConfirmBtn.setOnClickListener(this);
        mDeleteBtn.setOnClickListener(this);
        mViewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photo_bt_exit: //确定按钮
                // Fast repeated taps are ignored, so one tap yields at most one result or one
                // deletion.
                if (!CommonUtils.isFastDoubleClick()) {
                    returnData();
                }
                break;
            case R.id.photo_bt_del: //删除按钮
                if (!CommonUtils.isFastDoubleClick()) {
                    // Deleting the only photo returns the cleared list at once instead of leaving
                    // an empty pager.
                    if (mDataList.size() == 1) {
                        mDataList.clear();
                        returnData();
                    } else {
                        // The photo is removed from the activity's list first; the adapter is then
                        // told to drop the same index and refresh.
                        removeImg(mSelectPhotoPosition);
                        mViewPager.removeAllViews();
                        mPhotoZoomAdapter.removeView(mSelectPhotoPosition);
                        mPhotoZoomAdapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    private void returnData() {
        Intent mIntent = new Intent();
        mIntent.putExtra("image_list", (Serializable) mDataList);
        // MayCommentActivity reads result 54 under request 53 and replaces its whole grid list
        // with this one.
        setResult(54, mIntent);
        finish();
    }

    private void removeImg(int location) {
        // This holds only when location is below the list size, so an out-of-range index removes
        // nothing.
        if (location + 1 <= mDataList.size()) {
            mDataList.remove(location);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the delete target on the page the user is viewing.
        mSelectPhotoPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
