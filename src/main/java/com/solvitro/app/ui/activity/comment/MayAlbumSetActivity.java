/*
 * Lists the device's image albums, as returned by ImageFetcher, and opens MayPhotoListActivity for
 * the album the user taps. The "can_add_image_size" limit, default 9, is passed through unchanged.
 * When the photo list finishes with result 50 for request 49, this screen returns 47 with that
 * same data intent and closes, so the original caller receives the picks directly. The back arrow
 * returns 48.
 */
package com.solvitro.app.ui.activity.comment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solvitro.app.R;
import com.solvitro.app.ui.activity.BaseActivity;
import com.solvitro.app.ui.activity.comment.model.AlbumItemDetails;
import com.solvitro.app.ui.activity.comment.util.ImageFetcher;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MayAlbumSetActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView mListView;
    /**
     * Starts as an empty list so the bounds check in onItemClick is valid even before initData
     * replaces it.
     */
    private List<AlbumItemDetails> mDataList = new ArrayList<>();
    private MayAlbumSetAdapter mAlbumSetAdapter;
    private ImageFetcher mImageFetcher;
    private int mAvailableSize;
    private static final String TAG = MayAlbumSetActivity.class.getSimpleName();
    private static final String PAGENAME = "选择相册界面";

    @Override
    protected int getLayoutResId() {
        return R.layout.album_set_layout;
    }

    @Override
    protected void initExtraBundle() {
        super.initExtraBundle();
        mAvailableSize = getIntent().getIntExtra("can_add_image_size", 9);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTag(TAG);
        setPageName(PAGENAME);
        setVisibilityForNavButton(ButtonType.LEFT, true);
        setVisibilityForNavButton(ButtonType.RIGHT, false);
        setVisibilityForNavButton(ButtonType.SECONDARY, false);
        setImageForNavButton(ButtonType.LEFT, R.drawable.back_arrow_wt);

        setTitleForNavbar("相册");
        mListView = getViewById(R.id.albumListView);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mImageFetcher = ImageFetcher.getInstance(getApplicationContext());
        // The adapter is built from this returned list, so positions in the list view match
        // indexes into mDataList.
        mDataList = mImageFetcher.getImagesBucketList(false);
        mAlbumSetAdapter = new MayAlbumSetAdapter(this, mDataList);
        mListView.setAdapter(mAlbumSetAdapter);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mListView.setOnItemClickListener(this);
    }

    @Override
    protected void leftButtonClicked(View v) {
        super.leftButtonClicked(v);
        setResult(48);
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or beyond the album count are ignored, so a tap there cannot index past the
        // list.
        if (position < mDataList.size()) {
            Intent mIntent = new Intent(this, MayPhotoListActivity.class);
            // The cast selects the Serializable overload of putExtra; the list's runtime type must
            // implement Serializable, or the cast throws.
            mIntent.putExtra("image_list", (Serializable) mDataList.get(position).imageList);
            mIntent.putExtra("buck_name", mDataList.get(position).bucketName);
            mIntent.putExtra("can_add_image_size", mAvailableSize);
            // Request code 49 is what onActivityResult matches to recognise the photo list's
            // reply.
            startActivityForResult(mIntent, 49);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as the user backing out of the photo list, leaves this screen
        // open so another album can be chosen.
        if (requestCode == 49 && resultCode == 50) {
            setResult(47, data);
            finish();
        }
    }
}
