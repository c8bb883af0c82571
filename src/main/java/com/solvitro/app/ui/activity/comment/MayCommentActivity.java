/*
 * Lets the user write a comment with a star score and up to nine photos, then posts it. The photo
 * grid is backed by mGridDataList, which is the same list handed to MayCommentGridAdapter. Tapping
 * the trailing add tile opens an action sheet for camera or album, and tapping a photo opens
 * MayPhotoZoomActivity. onActivityResult merges each screen's result back into the list by request
 * code: 46 for the album, 52 for the camera and 53 for the zoom view. The secondary nav button
 * turns the list into files and sends them as Base64, with the text, score, ids, a nonce and a
 * signature, in one POST; a 200 response sets result 41 and closes.
 */
package com.solvitro.app.ui.activity.comment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.solvitro.app.R;
import com.solvitro.app.bean.LazyCardEntityResponse;
import com.solvitro.app.common.ConstantValue;
import com.solvitro.app.ui.activity.BaseActivity;
import com.solvitro.app.ui.activity.comment.model.PhotoItemDetails;
import com.solvitro.app.utils.Base64Util;
import com.solvitro.app.utils.DeviceHardwareUtils;
import com.solvitro.app.utils.GsonUtils;
import com.solvitro.app.utils.SignUtils;
import com.solvitro.app.utils.SoftKeyBoardUtils;
import com.solvitro.app.utils.StringUtils;
import com.solvitro.app.utils.UIUtils;
import com.solvitro.app.view.alertview.AlertView;
import com.solvitro.app.view.alertview.OnItemClickListener;
import com.solvitro.app.view.starbar.StarBar;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MayCommentActivity extends BaseActivity implements AdapterView.OnItemClickListener, OnItemClickListener {
    private static final String PAGENAME = "发布评论界面";
    private static final String TAG = MayCommentActivity.class.getSimpleName();
    private TextView mStartName;
    private StarBar mStarBar;
    private EditText mEditText;
    private GridView mGridView;
    private TextView mTipView;
    private String mInputContent;
    private String mImgContent;
    private AlertView mAlertView;
    private MayCommentGridAdapter mCommentGridAdapter;
    /**
     * Shared by reference with the grid adapter, so edits here show up after notifyDataSetChanged
     * without rebinding the adapter.
     */
    private List<PhotoItemDetails> mGridDataList = new ArrayList<>();
    private String mCommentType; // 评论类型
    private String mCommentId;   // 评论对象id
    /**
     * File the camera was told to write to; it is set just before the camera launches and read
     * back when request 52 returns.
     */
    private String mCapturePath = "";
    /**
     * Rebuilt from the grid list on every publish tap, in grid order, and read by putAddComment to
     * build the img params.
     */
    private List<File> mImgContentList=new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.may_comment_layout;
    }

    @Override
    protected void initExtraBundle() {
        super.initExtraBundle();
        // Either extra may be absent and so null; putAddComment then leaves out the matching type
        // or refid param.
        mCommentType = getIntent().getStringExtra("commentType");
        mCommentId = getIntent().getStringExtra("commentId");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTag(TAG);
        setPageName(PAGENAME);
        setVisibilityForNavButton(ButtonType.LEFT, true);
        setVisibilityForNavButton(ButtonType.RIGHT, false);
        setVisibilityForNavButton(ButtonType.SECONDARY, true);
        setImageForNavButton(ButtonType.LEFT, R.drawable.back_arrow_wt);
        setTitleForNavbar("评论");
        setSecondaryTitleForNavbar("发布");

        mStartName = getViewById(R.id.startName);
        mStarBar = getViewById(R.id.starBar);
        // The bar starts at three whole stars; whatever it holds at publish time is sent as the
        // string form of getStarMark.
        mStarBar.setStarMark(3.0f);
        mStarBar.setIntegerMark(true);
        mStarBar.setOnlyIndicator(false);
        mEditText = getViewById(R.id.inputContent);
        mGridView = getViewById(R.id.photoGridView);
        mTipView = getViewById(R.id.photoTip);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Only these two types change the score label; any other type keeps the label's text from
        // the layout.
        if ("cardcomments".equals(mCommentType)) {
            mStartName.setText("卡片评分");
        } else if ("loancomments".equals(mCommentType)) {
            mStartName.setText("产品评分");
        }

        // The two buttons are indexed 0 for the camera and 1 for the album, matching the position
        // checks in onItemClick(Object, int).
        mAlertView = new AlertView("上传图片", null, UIUtils.getString(R.string.cancel), new String[]{UIUtils.getString(R.string.take_photo), UIUtils.getString(R.string.fromalbum)}, null, context, AlertView.Style.ActionSheet, this);
        mCommentGridAdapter = new MayCommentGridAdapter(this, mGridDataList);
        mGridView.setAdapter(mCommentGridAdapter);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mGridView.setOnItemClickListener(this);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps mInputContent in step with the box after every edit, so the publish check
                // needs no view lookup.
                if (s == null) {
                    mInputContent = null;
                } else {
                    mInputContent = s.toString();
                }
            }
        });
    }

    @Override
    protected void leftButtonClicked(View v) {
        super.leftButtonClicked(v);
        finish();
    }

    @Override
    protected void secondButtonClicked(View v) {
        super.secondButtonClicked(v);
        // Publishing is refused only when both the text and the photo list are empty; text alone
        // or photos alone is enough.
        if (StringUtils.isEmpty(mInputContent) && (mGridDataList == null || mGridDataList.size() == 0)) {
            showToast("请输入您评论的内容和图片");
            return;
        } else {
            // The file list is cleared first because getUploadPhoto appends; without this, a
            // second tap would send the earlier photos twice.
            mImgContent=null;
            mImgContentList.clear();
            // Must run before putAddComment, which encodes whatever mImgContentList holds at that
            // moment.
            getUploadPhoto();
            putAddComment();
        }
    }

    /**
     * 获取GridView 里面数据集的个数
     *
     * @return
     */
    private int getGridDataSize() {
        return mGridDataList == null ? 0 : mGridDataList.size();
    }

    /**
     * 获取可以添加照片的可用张数 总共9张
     */
    private int getAvailableSize() {
        // For example, 7 photos leave 9 - 7 = 2 slots; a negative result is clamped to 0.
        int availSize = 9 - mGridDataList.size();
        if (availSize < 0) {
            availSize = 0;
        }
        return availSize;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position equal to the photo count is the add tile, which the adapter puts after the last
        // photo. With nine photos the adapter drops that tile, so this branch cannot be reached by
        // a tap.
        if (position == getGridDataSize()) {
            if (mAlertView != null) {
                SoftKeyBoardUtils.hideSoftKeyBoard(context, mEditText);
                mAlertView.show();
            }
        } else {
            Intent intent = new Intent(this, MayPhotoZoomActivity.class);
            // The whole list is passed. The zoom screen returns the possibly shortened list with
            // result 54, handled under request 53.
            intent.putExtra("image_list", (Serializable) mGridDataList);
            intent.putExtra("current_img_position", position);
            startActivityForResult(intent, 53);
        }
    }

    @Override
    public void onItemClick(Object object, int position) {
        // A position of -1 falls to the else branch, which only dismisses the sheet.
        if (object == mAlertView && position != -1) {
            //拍照
            if (position == 0) {
                // The hardware check runs first, and takePhoto then checks the runtime CAMERA
                // permission separately.
                if (!DeviceHardwareUtils.isCameraCanUse()) {
                    showToast(UIUtils.getString(R.string.open_camera_permission));
                } else {
                    takePhoto();
                }
            }
            //从相册中选择
            if (1 == position) {
                Intent mIntent = new Intent(this, MayAlbumSetActivity.class);
                mIntent.putExtra("can_add_image_size", getAvailableSize());
                startActivityForResult(mIntent, 46);
            }

            mAlertView.dismiss();
        } else {
            mAlertView.dismiss();
        }
    }

    /**
     * 开启相机
     */
    public void takePhoto() {
        int status = ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA);
        if (status == PackageManager.PERMISSION_GRANTED) {
            Intent openCameraIntent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            // Each capture gets a new file named by the current time in milliseconds, under
            // CommentCaptureImg in external storage.
            File vFile = new File(Environment.getExternalStorageDirectory()
                    + "/CommentCaptureImg/", String.valueOf(System.currentTimeMillis())
                    + ".jpg");
            File vDirPath = null;
            // When the file is new, its folder is created so the camera can write there; an
            // existing file of the same name is deleted instead.
            if (!vFile.exists()) {
                vDirPath = vFile.getParentFile();
                vDirPath.mkdirs();
            } else {
                if (vFile.exists()) {
                    vFile.delete();
                }
            }
            // The path is stored before the camera starts, because the request-52 result carries
            // no path of its own.
            mCapturePath = vFile.getPath();
            Uri cameraUri = Uri.fromFile(vFile);
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            startActivityForResult(openCameraIntent,
                    52);
        } else {
            // The permission is requested only when the system says a rationale should be shown;
            // otherwise a toast sends the user to settings.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                        0);
            } else {
                showToast("请在设置中打开相机权限，否则无法使用该功能");
            }
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The album flow answers with custom result 47 and an "image_list" extra; the picked
        // photos are appended after the existing ones.
        if (requestCode == 46) {        //相册返回的数据
            if (resultCode == 47) {
                List<PhotoItemDetails> photoList = (List<PhotoItemDetails>) data.getSerializableExtra("image_list");
                mGridDataList.addAll(photoList);
                updateGridData();
                hidePhotoTip();
            }
        } else if (requestCode == 52) {   // 相机返回的数据
            // A camera photo is added only while fewer than nine are held and the capture returned
            // RESULT_OK; a cancelled capture leaves the list unchanged.
            if (mGridDataList.size() < 9) {
                if (resultCode == Activity.RESULT_OK && !StringUtils.isEmpty(mCapturePath)) {
                    PhotoItemDetails itemDetails = new PhotoItemDetails();
                    itemDetails.sourcePath = mCapturePath;
                    mGridDataList.add(itemDetails);
                    updateGridData();
                    hidePhotoTip();
                }
            }
        } else if (requestCode == 53) {    //大图浏览返回的数据
            // Result 54 carries the full edited list, so it replaces the grid list instead of
            // being appended to it.
            if (resultCode == 54) {
                List<PhotoItemDetails> photoList = (List<PhotoItemDetails>) data.getSerializableExtra("image_list");
                mGridDataList.clear();
                mGridDataList.addAll(photoList);
                updateGridData();
                hidePhotoTip();
            }
        }
    }

    /**
     * 照片满9张的时候  隐藏提示语句
     */
    private void hidePhotoTip() {
        // The tip shows for any count under nine and hides at exactly nine.
        if (mGridDataList.size() == 9) {
            mTipView.setVisibility(View.INVISIBLE);
        } else {
            mTipView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新 gridView
     */
    private void updateGridData() {
        if (mCommentGridAdapter != null) {
            mCommentGridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 组装发布评论的请求参数
     */
    private void putAddComment() {
        // With no network only the error is shown and no request is built.
        if (!hasNet) {
            showNetError();
        } else {
            Map<String, String> mParams = new HashMap<String, String>();
            if (!StringUtils.isEmpty(mCommentType)) {
                mParams.put("type", mCommentType);
            }
            if (!StringUtils.isEmpty(mCommentId)) {
                mParams.put("refid", mCommentId);
            }
            if (!StringUtils.isEmpty(mInputContent)) {
                // The posted text is read live from the box, which afterTextChanged keeps equal to
                // mInputContent.
                mParams.put("content", mEditText.getText().toString());
            }
            // A token is added only when the user has a non-empty one.
            if (!StringUtils.isEmpty(UIUtils.getUserToken(this))) {
                mParams.put("token", UIUtils.getUserToken(context));
            }
            if (mStarBar != null) {
                mParams.put("score", mStarBar.getStarMark() + "");
            }
            // The photos go as Base64 params img0…img8, in grid order.
            for (int i = 0; i < mImgContentList.size(); i++) {
                mParams.put("img" + i, getImgBase64(mImgContentList.get(i)));
            }
            mParams.put("noncestr", SignUtils.getRandom());
            // getSign receives the map after every other entry, the nonce included, has been put,
            // so the sign entry must stay last.
            mParams.put("sign", SignUtils.getSign(mParams));
            loadData("POST", ConstantValue.COMMENT_ADD, CacheMode.NO_CACHE, mParams, new StringCallback() {
                @Override
                public void onStart(Request<String, ? extends Request> request) {
                    super.onStart(request);
                    showLoading(UIUtils.getString(R.string.progressing));
                }

                @Override
                public void onSuccess(Response<String> response) {
                    dismissLoading();
                    if (200 == response.code()) {
                        // Result 41 makes the comment list reload, so the new comment shows first.
                        setResult(41);
                        finish();
                    } else {
                        // A non-200 body is parsed as YnError; if parsing yields null, no message
                        // is shown and the screen stays open.
                        LazyCardEntityResponse.YnError ynError = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.YnError.class);
                        if (ynError != null) {
                            showToast(ynError.errorMsg);
                        }
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    dismissLoading();
                    // Transport failures are handed to UIUtils.handleFailure after the loading
                    // dialog is dismissed.
                    UIUtils.handleFailure(context, response);
                }
            });
        }
    }

    /**
     * The file's bytes as Base64, or null (the param is then left out) if it cannot be read.
     */
    private String getImgBase64(File file) {
        // The buffer is sized to the file's length, and readFully either fills it completely or
        // throws.
        byte[] bytes = new byte[(int) file.length()];
        try {
            DataInputStream in = new DataInputStream(new FileInputStream(file));
            in.readFully(bytes);
            in.close();
        } catch (IOException e) {
            return null;
        }
        return Base64Util.encode(bytes);
    }

    private void getUploadPhoto(){
        // Album and camera items both carry sourcePath, so every grid entry maps to one File in
        // the same order.
        if (mGridDataList != null && mGridDataList.size() != 0) {
            for (int i=0;i<mGridDataList.size();i++) {
                String path = mGridDataList.get(i).sourcePath;
                File file=new File(path);
                mImgContentList.add(file);
            }
        }
    }
}
