/*
 * Shows a carousel of three fixed guide banners, each a local image with a caption, and opens a
 * detail screen when one is tapped. initView builds the item list and passes it to
 * setBannerDataList. That method configures the banner's page holders, dot indicator, page
 * transformer, paging and auto-turning from the list size, then attaches the click handler. The
 * click handler opens the detail screen only when a user token is stored and sends the user to
 * login otherwise.
 */
package com.solvitro.app.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.solvitro.app.R;
import com.solvitro.app.ui.activity.MainActivity;
import com.solvitro.app.ui.activity.TextValueActivity;
import com.solvitro.app.utils.CommonUtils;
import com.solvitro.app.utils.StringUtils;
import com.solvitro.app.utils.UIUtils;
import com.solvitro.app.view.banner.ConvenientBanner;
import com.solvitro.app.view.banner.holder.CBViewHolderCreator;
import com.solvitro.app.view.banner.holder.Holder;
import com.solvitro.app.view.banner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 攻略
 */
public class StrategiFragment extends BaseFragment {

    private ConvenientBanner convenientBanner;
    private RelativeLayout fragment_strategi_title;
    /**
     * Banner items in display order; a page's index in this list is the position later reported to
     * the click listener.
     */
    private List<StrategiFragment.YnbanaerData> mbanaerList = new ArrayList<>();
    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_strategi;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        convenientBanner= getViewById(R.id.banner);
        convenientBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        fragment_strategi_title= getViewById(R.id.fragment_strategi_title);
        // The three items added here leave the list at size 3, so setBannerDataList takes the
        // auto-turning branch.
        mbanaerList.add(new StrategiFragment.YnbanaerData(R.drawable.banaerimg1, "Bagaimana Prosedur Lengkap Pengajuan KTA Agar Disetujui?"));
        mbanaerList.add(new StrategiFragment.YnbanaerData(R.drawable.banaerimgtwo, "Pinjaman Tanpa Kartu Kredit"));
        mbanaerList.add(new StrategiFragment.YnbanaerData(R.drawable.banaerimg3, "KTA Online, Solusi Praktis Bagi Masyarakat dengan Gaji di bawah 3 Juta"));
        setBannerDataList(mbanaerList);
    }

    private void setBannerDataList(List<StrategiFragment.YnbanaerData> bannerDataList) {
        // The creator is called to make a fresh NetworkImageHolderView for each page; the
        // indicator array gives the unselected dot first and the selected dot second.
        convenientBanner.setPages(
                new CBViewHolderCreator<StrategiFragment.NetworkImageHolderView>() {
                    @Override
                    public StrategiFragment.NetworkImageHolderView createHolder() {
                        return new NetworkImageHolderView();
                    }
                }, bannerDataList)
                .setPageIndicator(new int[]{R.drawable.dot_normal, R.drawable.dot_selected})
                .setPointViewVisible(true)
                .setPageTransformer(new ViewPager.PageTransformer() {
                    @Override
                    public void transformPage(View page, float position) {
                        // With MIN_SCALE 1.0 and MAX_SCALE 0.0, the scale is 1.0 in every branch;
                        // e.g. position 0.5 gives 1.0 + 0.0 * 0.5 = 1.0.
                        float MIN_SCALE = 1.0f;
                        float MAX_SCALE = 0.0f;
                        if (position < -1) {
                            page.setScaleX(MIN_SCALE);
                            page.setScaleY(MIN_SCALE);
                        } else if (position <= 1) { // [-1,1]
                            float scaleFactor = MIN_SCALE + MAX_SCALE
                                    * (1 - Math.abs(position));
                            page.setScaleX(scaleFactor);
                            // Pages right of centre shift 2 px left and pages left of centre shift
                            // 2 px right; e.g. position 0.5 gives translationX -2. At exactly 0 no
                            // translation is set, so the page keeps whatever translation it
                            // already had.
                            if (position > 0) {
                                page.setTranslationX(-scaleFactor * 2);
                            } else if (position < 0) {
                                page.setTranslationX(scaleFactor * 2);
                            }
                            page.setScaleY(scaleFactor);
                        } else { // (1,+Infinity]
                            page.setScaleX(MIN_SCALE);
                            page.setScaleY(MIN_SCALE);
                        }
                    }
                });
        // Two items show the dots but do not auto-turn; three or more also start turning with an
        // interval of 5000. A null, empty or one-item list falls to the else branch.
        if (bannerDataList != null && bannerDataList.size() > 1) {
            convenientBanner.setPointViewVisible(true);
            if (bannerDataList != null && bannerDataList.size() > 2) {
                convenientBanner.startTurning(5000);
            }
        } else {
            // 如果只有一张图片,则设置不能手动影响
            convenientBanner.setPointViewVisible(false);
            // Manual paging is switched off when there is at most one image, as the existing note
            // describes.
            convenientBanner.setManualPageable(false);
            convenientBanner.setIsClick(true);
        }
        convenientBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A tap that CommonUtils reports as a fast double click does nothing, so a quick
                // second tap cannot start a second screen.
                if (CommonUtils.isFastDoubleClick()) {
                } else {
                    UIUtils.utrack(StrategiFragment.this.getActivity(), "jiekuanliebiaobanner");
                    // The detail screen opens only when a user token is stored; otherwise
                    // MainActivity's login flow is started.
                    if (!StringUtils.isEmpty(UIUtils.getUserToken(StrategiFragment.this.getActivity()))) {
                        Intent intent=new Intent(StrategiFragment.this.activity, TextValueActivity.class);
                        // "banerid" carries the page index (0 to 2 for the current list), which
                        // TextValueActivity receives to choose its content.
                        intent.putExtra("banerid",position);
                        startActivity(intent);
                    } else {
                        MainActivity.getMainClass().goLogin("", "", 0);
                    }
                }
            }
        });
    }
    @Override
    protected void initData() {

    }

    /**
     * Binds one banner page. createView builds the views once, and UpdateUI fills them for the
     * item at a given position.
     */
    public class NetworkImageHolderView implements Holder<StrategiFragment.YnbanaerData> {
        private RoundedImageView imageView;
        private TextView text_banner;
        private RelativeLayout banaer_rl;

        @Override
        public View createView(Context context) {
            // The layout is inflated without a parent, and the banner attaches the returned view
            // itself.
            View view = LayoutInflater.from(context).inflate(R.layout.item_home_banner, null);
            imageView = view.findViewById(R.id.img_banner);
            text_banner = view.findViewById(R.id.text_banner);
            banaer_rl = view.findViewById(R.id.banaer_rl);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return view;
        }

        @Override
        public void UpdateUI(Context context, int position, StrategiFragment.YnbanaerData data) {
            // The image comes from the item's drawable resource id and the caption from its text;
            // no network loading takes place here.
            imageView.setImageResource(data.banaerimg);
            text_banner.setText(data.banaertext);

        }
    }

    /**
     * Pairs a drawable resource id with a caption for one banner page. It is an inner class, so
     * each instance holds a reference to the enclosing fragment.
     */
    class YnbanaerData {

        int banaerimg;
        String banaertext;


        public YnbanaerData(int banaerimg, String banaertext) {
            this.banaerimg = banaerimg;
            this.banaertext = banaertext;
        }
    }
}
