/*
 * Shows a swipeable set of photos whose urls come in as an intent extra, loading each page through
 * the Glide request manager set up in BaseActivity. The extras are read in initExtraBundle before
 * the layout exists, the pager gets its adapter in initData, and a page-change listener added
 * afterwards keeps the counter text in step with the current page.
 */
package com.solvitro.app.ui.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvitro.app.R;

/**
 * Full-screen viewer for a comment's photos: one page per url of the "image_urls" extra, starting
 * at "image_index", with "n/total" under the pages. Tapping a photo closes the viewer.
 */
public class ImagePagerActivity extends BaseActivity {
    private static final String TAG = ImagePagerActivity.class.getSimpleName();
    private static final String PAGENAME = "图片浏览";

    private String[] imageUrls;
    private int imageIndex;
    private ViewPager mViewPager;
    private TextView mIndexTV;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_image_pager_screen;
    }

    @Override
    protected void initExtraBundle() {
        super.initExtraBundle();
        imageUrls = getIntent().getStringArrayExtra("image_urls");
        // A missing extra becomes an empty array, so the adapter reports zero pages and later code
        // needs no null check.
        if (imageUrls == null) {
            imageUrls = new String[0];
        }
        imageIndex = getIntent().getIntExtra("image_index", 0);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTag(TAG);
        setPageName(PAGENAME);
        // The nav bar is left unset, so it stays hidden: the photos use the whole screen.
        mViewPager = getViewById(R.id.imagePagerVP);
        mIndexTV = getViewById(R.id.imagePagerIndexTV);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mViewPager.setAdapter(new ImageAdapter());
        // An index outside the array is ignored and the pager stays on page 0; for example index 5
        // with three urls opens the first photo.
        if (imageIndex >= 0 && imageIndex < imageUrls.length) {
            mViewPager.setCurrentItem(imageIndex);
        }
        // Called directly because the page listener is only attached later in initListener.
        showIndex(mViewPager.getCurrentItem());
    }

    @Override
    protected void initListener() {
        super.initListener();
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
    }

    private void showIndex(int position) {
        // With no photos the counter is blank rather than "1/0".
        if (imageUrls.length == 0) {
            mIndexTV.setText("");
        } else {
            mIndexTV.setText((position + 1) + "/" + imageUrls.length);
        }
    }

    private class ImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageUrls.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is a fresh ImageView, removed again in destroyItem; isViewFromObject
            // relies on the returned object being that same view.
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Loaded through the activity's request manager, so the loads are tied to this
            // activity's lifecycle.
            requestManager.load(imageUrls[position]).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
