/*
 * Shows one album's photos in a grid and lets the user pick up to mAvailableSize of them. The
 * photo list, album name and number of free slots arrive as intent extras. Each tap flips an
 * item's isSelected flag, which MayPhotoListAdapter draws, and also adds the item to or removes it
 * from mSelectedImgs, keyed by imageId. The finish button returns the picks under "image_list"
 * with result 50, and the back button returns result 51 with no data.
 */
package com.solvitro.app.ui.activity.comment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.solvitro.app.R;
import com.solvitro.app.ui.activity.BaseActivity;
import com.solvitro.app.ui.activity.comment.model.PhotoItemDetails;
import com.solvitro.app.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MayPhotoListActivity extends BaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener{
    private static final String PAGENAME="选择照片界面";
    private static final String TAG= MayPhotoListActivity.class.getSimpleName();
    private List<PhotoItemDetails> mDataList=new ArrayList<>();
    private GridView mGridView;
    private String mAlbumSetName;
    private Button mFinishButton;
    private MayPhotoListAdapter mPhotoListAdapter;
    private int mAvailableSize;
    /**
     * Keyed by imageId, so its size is the count of picks; that count drives both the limit check
     * and the button label.
     */
    private HashMap<String, PhotoItemDetails> mSelectedImgs = new HashMap<>();
    @Override
    protected int getLayoutResId() {
        return R.layout.photo_list_layout;
    }

    @Override
    protected void initExtraBundle() {
        super.initExtraBundle();
        // The list is replaced by the passed one; if the extra is missing it becomes null.
        mDataList= (List<PhotoItemDetails>) getIntent().getSerializableExtra("image_list");
        mAlbumSetName=getIntent().getStringExtra("buck_name");
        if (StringUtils.isEmpty(mAlbumSetName)){
            mAlbumSetName="选择照片";
        }
        // Falls back to 9 free slots when the caller sends no count.
        mAvailableSize=getIntent().getIntExtra("can_add_image_size", 9);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTag(TAG);
        setPageName(PAGENAME);
        setVisibilityForNavButton(ButtonType.LEFT, true);
        setVisibilityForNavButton(ButtonType.RIGHT, false);
        setVisibilityForNavButton(ButtonType.SECONDARY, false);
        setImageForNavButton(ButtonType.LEFT, R.drawable.back_arrow_wt);
        setTitleForNavbar(mAlbumSetName);
        mGridView= getViewById(R.id.gridView);
        mFinishButton= getViewById(R.id.finish_btn);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The label reads picked/allowed; for example, 2 picks with 5 free slots shows 完成(2/5).
        mFinishButton.setText("完成(" + mSelectedImgs.size() + "/" + mAvailableSize + ")");
        mPhotoListAdapter=new MayPhotoListAdapter(this,mDataList);
        mGridView.setAdapter(mPhotoListAdapter);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mGridView.setOnItemClickListener(this);
        mFinishButton.setOnClickListener(this);
    }

    @Override
    protected void leftButtonClicked(View v) {
        super.leftButtonClicked(v);
        setResult(51);
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps outside the list range are ignored.
        if (position < mDataList.size()) {
            PhotoItemDetails item = mDataList.get(position);

            if (item.isSelected) {
                item.isSelected = false;
                mSelectedImgs.remove(item.imageId);
            } else {
                // Only new picks are blocked at the limit; deselecting always works. With a limit
                // of 2, a third pick is refused until one of the first two is dropped.
                if (mSelectedImgs.size() >= mAvailableSize) {
                    this.showToast("最多选择" + mAvailableSize + "张图片");
                    return;
                } else {
                    item.isSelected = true;
                    mSelectedImgs.put(item.imageId, item);
                }
            }

            mFinishButton.setText("完成(" + mSelectedImgs.size() + "/" + mAvailableSize + ")");
            // Redraws the grid so the adapter shows the flipped isSelected state.
            mPhotoListAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.finish_btn:
                if (mSelectedImgs==null||mSelectedImgs.size()==0){
                    this.showToast("请选择照片");
                    return;
                }
                Intent mIntent=new Intent();
                // Built from HashMap values, so the returned order follows the map's iteration
                // order, not the grid order.
                mIntent.putExtra("image_list",new ArrayList<PhotoItemDetails>(mSelectedImgs.values()));
                setResult(50,mIntent);
                finish();
                break;
            default:break;
        }
    }
}
