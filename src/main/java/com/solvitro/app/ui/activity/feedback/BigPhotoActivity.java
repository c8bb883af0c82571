/*
 * Full-screen viewer for one image. It reads the image URL from the launching intent, loads it
 * into a single ImageView with Glide, and closes when the image is tapped. FeedbackAdapter starts
 * it when a message image is tapped.
 */
package com.solvitro.app.ui.activity.feedback;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.solvitro.app.R;
import com.solvitro.app.ui.activity.BaseActivity;

public class BigPhotoActivity extends BaseActivity {
  private static final String TAG = BigPhotoActivity.class.getSimpleName();
  /** 地址 */
  private String mImageViewUrl;

  @Override
  protected void initExtraBundle() {
    super.initExtraBundle();
    // The "photoUrl" key must match the extra FeedbackAdapter puts into the intent. If the extra
    // is missing, the value is null.
    mImageViewUrl = getIntent().getStringExtra("photoUrl");
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_bigphoto_layout;
  }

  @Override
  protected void initView(Bundle savedInstanceState) {
    initBigPhotoView();
  }

  @Override
  protected void initData(Bundle savedInstanceState) {

  }

  private void initBigPhotoView(){
    // A tap anywhere on the image finishes the activity, so the image also serves as the close
    // button.
    ImageView mBigImageView = findViewById(R.id.bigphoto_feedback);
    Glide.with(this).load(mImageViewUrl).into(mBigImageView);
    mBigImageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
  }
}
