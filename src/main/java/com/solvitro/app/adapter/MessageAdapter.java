/*
 * Renders a feed of messages, each with avatar, nickname, post time, a text block and an optional
 * image grid, and turns taps into screen launches. getView picks binding helpers by the message's
 * type string: text and h5 rows get their own text handler plus the shared image grid handler,
 * loandetail rows use loan handlers that open a product detail screen, and loanaccountdetail rows
 * are cleared. The text, h5 and image tap paths build a url for the web screen, adding the user
 * token as a query parameter when tokenFlag is 1. Entries can be replaced in place through the two
 * modify methods.
 */
package com.solvitro.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solvitro.app.R;
import com.solvitro.app.bean.LazyCardEntityResponse;
import com.solvitro.app.ui.activity.ProductDetailActivity;
import com.solvitro.app.utils.DateUtils;
import com.solvitro.app.utils.StringUtils;
import com.solvitro.app.utils.UIUtils;
import com.solvitro.app.webview.HomeBannerWithUrlActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class MessageAdapter extends BaseAdapter {

    /**
     * The caller's list is kept as is, not copied, so the adapter and the caller share it.
     */
    private List<LazyCardEntityResponse.MessageBean> mCircleBeans;//数据源
    /**
     * Taken only in modify(int, ...) around the element replacement; getCount, getItem and getView
     * read the list without it.
     */
    private ReentrantReadWriteLock mLock;
    private Context mContext;
    private String type;
    /**
     * Rebuilt by dealImage from the image urls of whichever row it bound last.
     */
    private List<String> imgList = new ArrayList<>();

    public MessageAdapter(List<LazyCardEntityResponse.MessageBean> circleBean, Context context) {
        mCircleBeans = circleBean;
        mContext = context;
        mLock = new ReentrantReadWriteLock();
    }

    /**
     * Finds the first element equal to originData by equals and replaces it; if there is none,
     * nothing changes and no redraw happens.
     */
    public void modify(LazyCardEntityResponse.MessageBean originData, LazyCardEntityResponse.MessageBean newData) {
        if (mCircleBeans.contains(originData)) {
            modify(mCircleBeans.indexOf(originData), newData);
        }
    }

    /**
     * Replaces the element under the write lock; set throws for a position outside 0 to size-1,
     * and the finally block still releases the lock. The redraw is requested only after the lock
     * is released.
     */
    public void modify(int position, LazyCardEntityResponse.MessageBean newData) {
        ReentrantReadWriteLock.WriteLock writeLock = mLock.writeLock();
        try {
            writeLock.lock();
            mCircleBeans.set(position, newData);
        } finally {
            writeLock.unlock();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mCircleBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return mCircleBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever entries shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Child views are looked up once on inflate and cached in a holder on the row view's tag.
        if (convertView == null) {
            convertView = UIUtils.inflate(R.layout.item_message_recycle_circle);
            viewHolder = new ViewHolder();
            viewHolder.tv_nickname = convertView.findViewById(R.id.tv_nickname);
            viewHolder.iv_icon = convertView.findViewById(R.id.iv_icon);
            viewHolder.tv_dynamicDesc = convertView.findViewById(R.id.tv_dynamicDesc);
            viewHolder.tv_releaseTime = convertView.findViewById(R.id.tv_releaseTime);
            viewHolder.gridView = convertView.findViewById(R.id.gridView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final LazyCardEntityResponse.MessageBean bean = (LazyCardEntityResponse.MessageBean) getItem(position);
        if (bean != null) {
            System.out.println("头像结果："+bean.nicknameUrl);
            Glide.with(mContext).load(bean.nicknameUrl).dontAnimate().error(R.drawable.corner_bank).placeholder(R.drawable.corner_bank).into(viewHolder.iv_icon);
            viewHolder.tv_nickname.setText(bean.nickname);
            // The post time is shown with minute precision, as year-month-day hour:minute.
            viewHolder.tv_releaseTime.setText(DateUtils.formatData("yyyy-MM-dd HH:mm", bean.createTime));
            // Each branch resets the text block and the grid, since a recycled row may still hold
            // text, images or click listeners from a different message.
            if ("text".equals(bean.type)) {//文字
                dealTextwhenText(viewHolder, bean);
                dealImage(viewHolder, bean);


            } else if ("h5".equals(bean.type)) {//链接
                dealTextWhenH5(viewHolder, bean);

                dealImage(viewHolder,bean);

            } else if ("loandetail".equals(bean.type)) {//贷款列表
                dealTextWhenLoan(viewHolder, bean);

                dealImageWhenLoan(viewHolder, bean);

            } else if ("loanaccountdetail".equals(bean.type)) {//快捷列表
                // This type shows no text or photos: clear what a recycled row showed before.
                viewHolder.tv_dynamicDesc.setText("");
                viewHolder.tv_dynamicDesc.setOnClickListener(null);
                viewHolder.gridView.setVisibility(View.GONE);
            }

        }
        return convertView;
    }

    //贷款列表图片
    private void dealImageWhenLoan(ViewHolder viewHolder, final LazyCardEntityResponse.MessageBean bean) {
        // Every grid cell opens the same product detail screen for this message's mid, whichever
        // image was tapped.
        if (bean.images != null && bean.images.size() > 0) {
            viewHolder.gridView.setVisibility(View.VISIBLE);
            viewHolder.gridView.setAdapter(new MessageCircleGridAdapter(mContext, bean.images));
            viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(mContext, ProductDetailActivity.class);
                    // mid becomes a string by concatenation, and loanposition marks the message
                    // screen as the source.
                    intent.putExtra("productId",""+bean.mid);
                    intent.putExtra("loanposition","messagedetail");
                    mContext.startActivity(intent);
                }
            });
        }else{
            // Hiding the grid keeps a recycled row from showing another message's images.
            viewHolder.gridView.setVisibility(View.GONE);
        }
    }

    //贷款列表文字
    private void dealTextWhenLoan(ViewHolder viewHolder, final LazyCardEntityResponse.MessageBean bean) {
        //文字
        if (!StringUtils.isEmpty(bean.content)) {
            viewHolder.tv_dynamicDesc.setVisibility(View.VISIBLE);
            // Passing 0 to content length highlights the whole text in the fixed colour parsed
            // from the hex literal.
            final CharSequence highLightText = StringUtils.getHighLightText(bean.content, Color.parseColor("#0bbd59"), 0, bean.content.length());
            viewHolder.tv_dynamicDesc.setText(highLightText);
            // Tapping the text opens the same product detail screen as tapping an image.
            viewHolder.tv_dynamicDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ProductDetailActivity.class);
                    intent.putExtra("productId",""+bean.mid);
                    intent.putExtra("loanposition","messagedetail");
                    mContext.startActivity(intent);
                }
            });
        }else{
            // With empty content the text block is hidden; the VISIBLE call above restores it when
            // the row is reused.
            viewHolder.tv_dynamicDesc.setVisibility(View.GONE);
        }
    }

    //图片
    private void dealImage(ViewHolder viewHolder, final LazyCardEntityResponse.MessageBean bean) {
        if (bean.images != null && bean.images.size() > 0) {
            viewHolder.gridView.setVisibility(View.VISIBLE);
            // A new grid adapter is created on every bind, holding this message's image list.
            viewHolder.gridView.setAdapter(new MessageCircleGridAdapter(mContext, bean.images));
            imgList.clear();
            for (LazyCardEntityResponse.Image input : bean.images) {
                imgList.add(input.imgurl);
            }
            viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // use this row's own images, imgList only holds the last bound row
                    if (bean.images.size() > position) {
                        enterPhotoDetailed(bean, bean.images.get(position).imgurl);
                    }
                }
            });
        }else{
            viewHolder.gridView.setVisibility(View.GONE);
        }
    }

    //文字类型 文字
    private void dealTextwhenText(ViewHolder viewHolder, final LazyCardEntityResponse.MessageBean bean) {
        //文字
        if (!StringUtils.isEmpty(bean.content)) {
            viewHolder.tv_dynamicDesc.setVisibility(View.VISIBLE);

            if (!StringUtils.isEmpty(bean.contenturl)) {
                if (bean.content.contains(bean.contenturl)) {
                    // Only the first occurrence of contenturl is highlighted; for content "read
                    // ABC here" and contenturl "ABC", indexOf gives 5 and the range is 5 to 8.
                    final CharSequence highLightText = StringUtils.getHighLightText(bean.content, UIUtils.getColor(R.color.homecolor), bean.content.indexOf(bean.contenturl), bean.content.indexOf(bean.contenturl) + bean.contenturl.length());
                    viewHolder.tv_dynamicDesc.setText(highLightText);
                } else {
                    // contenturl is set but not found in content, so the whole text gets the fixed
                    // colour instead.
                    final CharSequence highLightText = StringUtils.getHighLightText(bean.content, Color.parseColor("#0bbd59"), 0, bean.content.length());
                    viewHolder.tv_dynamicDesc.setText(highLightText);
                }
                viewHolder.tv_dynamicDesc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // From getView this helper runs only for type text, so the url comes from
                        // contenturl.
                        Intent intent = new Intent(mContext, HomeBannerWithUrlActivity.class);
                        // With tokenFlag 1 the token goes on as a query parameter: "page" becomes
                        // "page?token=X" and "page?id=2" becomes "page?id=2&token=X"; an empty
                        // token leaves "token=" with no value.
                        if (bean.tokenFlag == 1) {//判断token
                            if ("h5".equals(bean.type)) {
                                intent.putExtra("url", bean.url + (bean.url.contains("?") ? "&" : "?") + "token=" + (!StringUtils.isEmpty(UIUtils.getUserToken(mContext)) ? UIUtils.getUserToken(mContext) : ""));
                            } else if ("text".equals(bean.type)) {
                                intent.putExtra("url", bean.contenturl + (bean.contenturl.contains("?") ? "&" : "?") + "token=" + (!StringUtils.isEmpty(UIUtils.getUserToken(mContext)) ? UIUtils.getUserToken(mContext) : ""));

                            }

                        } else {
                            if ("h5".equals(bean.type)) {
                                intent.putExtra("url", bean.url);
                            } else if ("text".equals(bean.type)) {
                                intent.putExtra("url", bean.contenturl);
                            }
                        }
                        // The headline is passed as the web screen's title.
                        intent.putExtra("title", bean.headline);
                        mContext.startActivity(intent);
                    }
                });
            } else {
                // Without contenturl the text is shown plain, and the listener is removed so a
                // recycled row does not keep a previous message's tap action.
                viewHolder.tv_dynamicDesc.setText(bean.content);
                viewHolder.tv_dynamicDesc.setOnClickListener(null);
            }
        }else{
            viewHolder.tv_dynamicDesc.setVisibility(View.GONE);
        }
    }

    //链接类型
    private void dealTextWhenH5(ViewHolder viewHolder, final LazyCardEntityResponse.MessageBean bean) {
        if (!StringUtils.isEmpty(bean.content)) {
            viewHolder.tv_dynamicDesc.setVisibility(View.VISIBLE);

            // The text is tappable only when url is set, and then the whole text gets the fixed
            // colour.
            if (!StringUtils.isEmpty(bean.url)) {
                final CharSequence highLightText = StringUtils.getHighLightText(bean.content, Color.parseColor("#0bbd59"), 0, bean.content.length());
                viewHolder.tv_dynamicDesc.setText(highLightText);
                viewHolder.tv_dynamicDesc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, HomeBannerWithUrlActivity.class);
                        // Same token rule as the text handler, applied to bean.url.
                        if (bean.tokenFlag == 1) {
                            if ("h5".equals(bean.type)) {
                                intent.putExtra("url", bean.url + (bean.url.contains("?") ? "&" : "?") + "token=" + (!StringUtils.isEmpty(UIUtils.getUserToken(mContext)) ? UIUtils.getUserToken(mContext) : ""));
                            }

                        } else {
                            if ("h5".equals(bean.type)) {
                                intent.putExtra("url", bean.url);
                            }
                        }
                        intent.putExtra("title", bean.headline);
                        mContext.startActivity(intent);
                    }
                });
            } else {
                viewHolder.tv_dynamicDesc.setText(bean.content);
                viewHolder.tv_dynamicDesc.setOnClickListener(null);
            }
        }else{
            viewHolder.tv_dynamicDesc.setVisibility(View.GONE);
        }
    }

    /**
     * Called with the tapped image's url; an empty url launches nothing. For h5 messages the
     * message's own url opens instead of the image url, while text messages open the image url.
     */
    protected void enterPhotoDetailed(LazyCardEntityResponse.MessageBean bean,String url) {
        if (!StringUtils.isEmpty(url)) {
            Intent intent = new Intent(mContext, HomeBannerWithUrlActivity.class);
            if (bean.tokenFlag == 1) {
                if ("h5".equals(bean.type)) {
                    intent.putExtra("url", bean.url + (bean.url.contains("?") ? "&" : "?") + "token=" + (!StringUtils.isEmpty(UIUtils.getUserToken(mContext)) ? UIUtils.getUserToken(mContext) : ""));

                } else if ("text".equals(bean.type)) {
                    intent.putExtra("url", url + (url.contains("?") ? "&" : "?") + "token=" + (!StringUtils.isEmpty(UIUtils.getUserToken(mContext)) ? UIUtils.getUserToken(mContext) : ""));

                }

            } else {
                if ("h5".equals(bean.type)) {
                    intent.putExtra("url", bean.url);
                } else if ("text".equals(bean.type)) {
                    intent.putExtra("url", url);
                }
            }
            intent.putExtra("title",bean.headline);
            // NEW_TASK lets startActivity work when mContext is not an Activity, such as an
            // application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    /**
     * Child views of one feed row, cached on the row view's tag.
     */
    private static class ViewHolder {
        TextView tv_nickname;
        TextView tv_dynamicDesc;
        TextView tv_releaseTime;
        GridView gridView;
        ImageView iv_icon;
    }
}
