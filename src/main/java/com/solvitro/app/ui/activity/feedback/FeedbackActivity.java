/*
 * Feedback chat screen. It loads pages of past feedback into a ListView through FeedbackAdapter,
 * posts typed text, and lets the user attach a photo from the camera or the album. The photo path
 * runs from the mAlertView action sheet to onItemClick, then openSystemCamera or openSystemPhoto,
 * then onActivityResult, then cropImageUri, then onActivityResult again with CROP_SMALL_PICTURE,
 * and finally commitFeedBack. mPhotoUri is the shared file that the camera and the crop step write
 * to. mInputContent and mCropImg are read by commitFeedBack. mDataList is shared with the adapter,
 * and mStartPage drives paging.
 */
package com.solvitro.app.ui.activity.feedback;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.solvitro.app.R;
import com.solvitro.app.bean.LazyCardEntityResponse;
import com.solvitro.app.common.ConstantValue;
import com.solvitro.app.refresh.OnRefreshListener;
import com.solvitro.app.refresh.PullRefreshLayout;
import com.solvitro.app.ui.activity.BaseActivity;
import com.solvitro.app.utils.CommonUtils;
import com.solvitro.app.utils.DeviceHardwareUtils;
import com.solvitro.app.utils.GsonUtils;
import com.solvitro.app.utils.SoftHideKeyBoardUtil;
import com.solvitro.app.utils.StringUtils;
import com.solvitro.app.utils.UIUtils;
import com.solvitro.app.view.alertview.AlertView;
import com.solvitro.app.view.alertview.OnItemClickListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 意见反馈
 * */
public class FeedbackActivity extends BaseActivity
    implements View.OnClickListener, OnItemClickListener,OnRefreshListener {

  private static final String TAG = FeedbackActivity.class.getSimpleName();
  private static final String PAGENAME ="意见反馈界面";

  /** 获取系统相机返回 */
  private static final int CAMERA_INTENT_REQUEST = 0xFF02;
  /** 获取系统相册返回 */
  private static final int SYS_INTENT_REQUEST = 0xFF01;
  /** 裁剪返回码 */
  private static final int CROP_SMALL_PICTURE = 5;

  /** 上传图片转摄像头拍摄的图片名称 */
  private static final String FEEDBACK_IMAGE_NAME = "feedback" + System.currentTimeMillis() + ".jpg";

  /** 上传图片上拉 、点击弹窗 */
  private AlertView mAlertView;

  /** 点击拍照相机ImageView */
  private ImageView mCameraImg;
  /** 点击发送控件 */
  private TextView mSendView;

  /** 获取系统相机path */
  private Uri mPhotoUri;

  /** 中间聊天内容列表 */
  private ListView mContentListView;

  /**
   * History is requested only when this token is non-empty.
   */
  private String mToken;
  /** 下拉刷新控件 */
  private PullRefreshLayout mRefreshLayout;
  /** 聊天内容输入 */
  private EditText mInputEditText;
  private FeedbackAdapter mFeedbackAdapter;
  /**
   * The same list object is handed to FeedbackAdapter. Both the history fetch and the commit
   * callback change it in place and then notify the adapter.
   */
  private List<LazyCardEntityResponse.FeedbackDetails> mDataList = new ArrayList<>();
  /**
   * Sent as "pno". It is reset to 1 on pull-down and incremented on pull-up.
   */
  private int mStartPage = 1;

  /**
   * Kept in step with the edit text by the watcher in initListener and cleared after each send.
   */
  private String mInputContent;
  /**
   * Base64 JPEG of the cropped photo. It is set only between decoding the crop output and posting
   * it, then set back to null.
   */
  private String mCropImg;

  /** imageview 方向 */
  private boolean mDirection;

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_feedback_layout;
  }

  @Override
  protected void initExtraBundle() {
    super.initExtraBundle();

    /* 当界面因键盘弹起变形时调用 */
    SoftHideKeyBoardUtil.assistActivity(this);
  }

  @Override
  protected void initView(Bundle savedInstanceState) {
    setTag(TAG);
    setPageName(PAGENAME);
    initFeedBackView();

    // An action sheet with a cancel button and two entries. Index 0 is take photo and index 1 is
    // album. Taps come back to onItemClick because this activity is the listener.
    mAlertView = new AlertView("上传图片",
            null, UIUtils.getString(R.string.cancel),
        new String[] {
                UIUtils.getString(R.string.take_photo),  UIUtils.getString(R.string.fromalbum)},
        null, context, AlertView.Style.ActionSheet, this);
  }

  /**
   * Sets up a nav bar that shows only the left back button, and looks up the views that the
   * listeners and network callbacks use.
   */
  private void initFeedBackView() {
    setTitleForNavbar(UIUtils.getString(R.string.yijianfankui));
    setVisibilityForNavButton(ButtonType.LEFT, true);
    setVisibilityForNavButton(ButtonType.RIGHT, false);
    setVisibilityForNavButton(ButtonType.SECONDARY, false);
    setImageForNavButton(ButtonType.LEFT, R.drawable.back_arrow_wt);
    setTitleColorForNavbar(Color.BLACK);
    setTitleBarBackground(R.color.white);
    mRefreshLayout = getViewById(R.id.refresh_layout);
    mContentListView = getViewById(R.id.feedbackListView);
    mCameraImg = getViewById(R.id.left_camera);
    mSendView = getViewById(R.id.text_send);
    mInputEditText = getViewById(R.id.ed_center);
  }

  @Override
  protected void initListener() {
    super.initListener();
    mRefreshLayout.setOnRefreshListener(this);
    mCameraImg.setOnClickListener(this);
    mSendView.setOnClickListener(this);

    // Only afterTextChanged does any work. It copies the current text into mInputContent, so
    // commitFeedBack sees what is typed without reading the EditText.
    mInputEditText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        if(s == null){
          mInputContent = null;
        }else {
          mInputContent = s.toString();

        }
      }
    });
  }

  @Override
  protected void initData(Bundle savedInstanceState) {
    // The adapter gets mDataList by reference before any data arrives. The first fetch asks for
    // page mStartPage, which is 1 at this point.
    mToken = UIUtils.getUserToken(FeedbackActivity.this);
    mFeedbackAdapter = new FeedbackAdapter(this, mDataList);
    mContentListView.setAdapter(mFeedbackAdapter);

    if(!StringUtils.isEmpty(mToken)){
      getFeedBackHistoryList(this,mStartPage);
    }

  }

  @Override
  protected void leftButtonClicked(View v) {
    super.leftButtonClicked(v);
    // Sets the same result code as the back-key path in onKeyDown, so both ways out report the
    // same result.
    setResult(80230);
    finish();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean toReturn = false;
    // Consumes only the key-down of back. Other keys and actions go to the default handling.
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
      setResult(80230);
      finish();
      toReturn = true;
    } else {
      toReturn = super.onKeyDown(keyCode, event);
    }
    return toReturn;
  }

  @Override
  public void onClick(View v) {

    switch (v.getId()){
      case R.id.left_camera:
        // isFastDoubleClick acts as a debounce, so a quick second tap neither reopens the sheet
        // nor posts twice.
        if (!CommonUtils.isFastDoubleClick()) {
          /** 隐藏软键盘 */
          InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
          imm.hideSoftInputFromWindow(mInputEditText.getWindowToken(), 0);
          /** 弹出dialog选择摄像头和相册  */
          mAlertView.show();
        }
        break;
      case R.id.text_send:
        if (!CommonUtils.isFastDoubleClick()) {
          // commitFeedBack builds its parameters at once from mInputContent, so clearing the text
          // afterwards does not change the request. Clearing also fires the watcher, which sets
          // mInputContent to an empty string before it is set to null.
          commitFeedBack();
          mInputEditText.getText().clear();
          mInputContent = null;
        }
        break;
    }
  }

  @Override
  public void onItemClick(Object object, int position) {
    // Only results from this sheet are handled, and position -1 is ignored. Index 0 opens the
    // camera and index 1 opens the album.
    if (object == mAlertView && position != -1) {
      if (position == 0) {
        // If the camera check fails, the user sees a permission hint instead of the camera
        // opening.
        if (!DeviceHardwareUtils.isCameraCanUse()) {
          showToast(UIUtils.getString(R.string.open_camera_permission));
        } else {
          openSystemCamera();
        }

      }
      if (1 == position) {
        openSystemPhoto();
      }
    }
  }

  /**----------------------------打开相机----------------------------*/
  private void openSystemCamera()  {
    // The photo is written to the root of external storage, so a missing or unmounted card stops
    // the flow here.
    String sdStatus = Environment.getExternalStorageState();
    /** 检查sd card是否存在  */
    if (!sdStatus.equals(android.os.Environment.MEDIA_MOUNTED)) {
      showToast("SD卡不可用");
    } else {
      int status = ActivityCompat.checkSelfPermission(getApplicationContext(),
          Manifest.permission.CAMERA);
      // With permission granted, the camera writes the full-size photo to mPhotoUri. The
      // CAMERA_INTENT_REQUEST result then crops that file.
      if (status == PackageManager.PERMISSION_GRANTED) {
        mPhotoUri =  Uri.parse("file:///" + Environment.getExternalStorageDirectory()
            .getPath() + "/" + FEEDBACK_IMAGE_NAME);
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);
        startActivityForResult(cameraIntent, CAMERA_INTENT_REQUEST);
      } else if (ActivityCompat.shouldShowRequestPermissionRationale(this,
          Manifest.permission.CAMERA)) {
        ActivityCompat.requestPermissions(this,
            new String[] { Manifest.permission.CAMERA }, 0);
      } else {
        showToast("请在设置中打开相机权限，否则无法使用该功能");
      }
    }
  }

  /** 打开系统相册 */
  private void openSystemPhoto() {
    // The album path also sets mPhotoUri, because the crop step writes its output to this file
    // even when the source is a picked image.
    mPhotoUri =  Uri.parse("file:///" + Environment.getExternalStorageDirectory()
        .getPath() + "/" + FEEDBACK_IMAGE_NAME);

    Intent intentFromGallery = new Intent();
    // 设置文件类型
    intentFromGallery.setType("image/*");
    // ACTION_PICK on the external images collection returns the picked image's Uri in the result
    // intent's data.
    intentFromGallery.setAction(Intent.ACTION_PICK);
    intentFromGallery.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    startActivityForResult(intentFromGallery, SYS_INTENT_REQUEST);
  }

  /**
   * 裁剪图片
   * */
  private void cropImageUri(Uri uri, int outputX,
      int outputY, int requestCode) {
    // Asks for a square 1:1 crop scaled to outputX by outputY, written as JPEG to mPhotoUri.
    // Because return-data is false, the image is not returned in the intent, and the result
    // handler reads it back from mPhotoUri.
    Intent cropIntent = new Intent("com.android.camera.action.CROP");
    cropIntent.setDataAndType(uri, "image/*");
    cropIntent.putExtra("crop", "true");
    cropIntent.putExtra("aspectX", 1);
    cropIntent.putExtra("aspectY", 1);
    cropIntent.putExtra("outputX", outputX);
    cropIntent.putExtra("outputY", outputY);
    cropIntent.putExtra("scale", true);
    cropIntent.putExtra("return-data", false);
    cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);
    cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
    cropIntent.putExtra("noFaceDetection", true); // no face detection
    startActivityForResult(cropIntent, requestCode);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Results other than RESULT_OK are ignored, so cancelling the camera, the album or the crop
    // ends the flow with nothing posted.
    if (resultCode == Activity.RESULT_OK) {
      switch (requestCode){
        case SYS_INTENT_REQUEST:
          if (data != null) {
            // The picked image is cropped to 300x300. Its output replaces whatever file is at
            // mPhotoUri.
            Uri originalUri = data.getData();
            cropImageUri(originalUri, 300, 300,
                CROP_SMALL_PICTURE);
          }
          break;
        case CAMERA_INTENT_REQUEST:
          // The camera result needs no data from the intent, because the photo is already at
          // mPhotoUri.
          cropImageUri(mPhotoUri, 300, 300,
              CROP_SMALL_PICTURE);
          break;
        case CROP_SMALL_PICTURE:
          // Reads the cropped file back from the same mPhotoUri that cropImageUri gave as the
          // output.
          if (mPhotoUri != null) {
            Bitmap bitmap = null;
            try {
              /** 裁剪成功，通过mPhotoUri载入Bitmap对象 */
              InputStream in = getContentResolver().openInputStream(mPhotoUri);
              bitmap = BitmapFactory.decodeStream(in);
              in.close();
              // decodeStream returns null for bytes that are not an image. That case is turned
              // into an IOException so the single catch below handles it.
              if (bitmap == null) {
                throw new IOException("Crop output is not an image: " + mPhotoUri);
              }

              /** 图片压缩 */
              ByteArrayOutputStream out = new ByteArrayOutputStream();
              // The JPEG is re-compressed at quality 50 before encoding, to keep the posted string
              // small.
              bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
              out.flush();
              out.close();
              // Base64.DEFAULT wraps its output every 76 characters. The newlines are stripped so
              // "img" is sent as one line.
              mCropImg = Base64.encodeToString(out.toByteArray(), Base64.DEFAULT).replaceAll("\n", "");

            } catch (IOException e) {
              e.printStackTrace();
              // Nothing is posted when the crop output cannot be read or decoded.
              showToast(UIUtils.getString(R.string.upload_picture_error));
              break;
            }
            // Posts the image together with any text still in the input, then clears mCropImg so a
            // later text-only send does not resend the image.
            commitFeedBack();
            mCropImg = null;
            if(bitmap != null){
              // The bitmap is no longer needed once the Base64 string holds the bytes.
              bitmap.recycle();
            }
          }
          break;
          default:break;
      }
    }
  }

  /**
   * 意见反馈 数据列表
   * */

  private void getFeedBackHistoryList(Context mContext, final int page) {
    // "pno" comes from the field mStartPage rather than from page. page only decides whether the
    // list is replaced.
    HashMap<String, String> mParams = new HashMap<>();
    mParams.put("pno",""+mStartPage);
    // Each page asks for 20 entries.
    mParams.put("size","20");
    loadData("POST",ConstantValue.FEEDBACKLIST, CacheMode.FIRST_CACHE_THEN_REQUEST, mParams,
        new StringCallback() {
          @Override
          public void onStart(Request<String, ? extends Request> request) {
            super.onStart(request);
            showLoading(UIUtils.getString(R.string.progressing));
          }


          @Override
          public void onSuccess(Response<String> response) {
            System.out.println("意见反馈结果："+response.body());
            LazyCardEntityResponse.FeedbackResponse feedbackResponse = GsonUtils
                    .json2bean(response.body(), LazyCardEntityResponse.FeedbackResponse.class);

            // Only a 200 response updates the list. Other codes are parsed as a YnError, and its
            // message is shown.
            if (200 == response.code()) {
              if(feedbackResponse != null){
                // An empty or missing list leaves mDataList untouched, even on page 1, so a
                // refresh that returns nothing keeps the old rows.
                if(feedbackResponse.list != null && feedbackResponse.list.size() > 0){
                  // Page 1 replaces the rows, and later pages are appended after them. For
                  // example, pull-down loads page 1 fresh, and one pull-up then adds page 2 below
                  // it.
                  if (page == 1) {
                    mDataList.clear();
                  }
                  mDataList.addAll(feedbackResponse.list);
                  mFeedbackAdapter.notifyDataSetChanged();
                }
              }
            } else {
              LazyCardEntityResponse.YnError ynError = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.YnError.class);
              if (ynError != null) {
                showToast(ynError.errorMsg);
              }
            }
          }

          @Override
          public void onFinish() {
            super.onFinish();
            dismissLoading();
            // Runs after success or error, so the loading dialog and the refresh indicator always
            // stop.
            mRefreshLayout.onRefreshComplete();
          }

          @Override
          public void onError(Response<String> response) {
            super.onError(response);
          }
        });
  }

  /**
   * 意见反馈提交键盘内容和上传照片
   */
  private void commitFeedBack() {
    // "content" and "img" are sent only when non-empty. An empty map is still posted.
    HashMap<String,String> mParams = new HashMap<>();
    if(!StringUtils.isEmpty(mInputContent)){
      mParams.put("content", mInputContent);
    }
    if(!StringUtils.isEmpty(mCropImg)){
      mParams.put("img", mCropImg);
    }
    // NO_CACHE means every send goes to the network, with no cached reply.
    loadData("POST", ConstantValue.ADD_FEEDBACK, CacheMode.NO_CACHE,  mParams,
        new StringCallback() {
          @Override
          public void onStart(Request<String, ? extends Request> request) {
            super.onStart(request);
            showLoading(UIUtils.getString(R.string.progressing));
          }

          @Override
          public void onSuccess(Response<String> response) {

            // On 200, the created message in cont is appended to the end of the shared list, and
            // the list scrolls to that last row.
            if (200 == response.code()) {
              LazyCardEntityResponse.FeedbackRequest mRequest = GsonUtils.json2bean(response.body(),
                      LazyCardEntityResponse.FeedbackRequest.class);
              if(mRequest != null){
                if(mRequest.cont != null && mRequest.cont != null){
                  mDataList.add(mRequest.cont);
                  if(mFeedbackAdapter !=null){
                    mFeedbackAdapter.notifyDataSetChanged();
                  }else {
                    mFeedbackAdapter = new FeedbackAdapter(context, mDataList);
                    mContentListView.setAdapter(mFeedbackAdapter);
                  }

                  /** 设置listview的选择项 */
                  mContentListView.setSelection(mFeedbackAdapter.getCount() - 1);
                }else {

                  // A reply without cont is reported through responseDataFail, and the list is
                  // left as it was.
                  UIUtils.responseDataFail();
                }
              }
            } else {
              // Non-200 replies are parsed as a YnError, and its message is shown when parsing
              // succeeds.
              LazyCardEntityResponse.YnError ynError = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.YnError.class);
              if (ynError != null) {
                showToast(ynError.errorMsg);
              }

            }
          }

          @Override
          public void onError(Response<String> response) {
            super.onError(response);
          }

          @Override
          public void onFinish() {
            super.onFinish();
            // Closes the dialog that onStart opened, whatever the outcome.
            dismissLoading();
          }
        });
  }

  @Override
  public void onPullDownRefresh() {
    // Starting again at page 1 makes a successful reply replace the current rows.
    mStartPage = 1;
    getFeedBackHistoryList(this, mStartPage);
  }

  @Override
  public void onPullUpRefresh() {
    // The page is incremented before the request and stays incremented if the request fails or
    // returns nothing. For example, from page 1, two pull-ups ask for pno 2 and then pno 3.
    ++mStartPage;
    getFeedBackHistoryList(this, mStartPage);
  }
}
