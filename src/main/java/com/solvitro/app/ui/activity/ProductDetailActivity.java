/*
 * Drives one product page from a single detail request: the answer fills the views and sets
 * isCollected, and the product bean kept in a field is what goApply later reads. The favourite and
 * apply buttons both check for a stored user token first and otherwise go through the login
 * gateway of BaseActivity, passing where "ad" so a successful login opens a fresh copy of this
 * screen. loginAsked links that hand-off to onRestart, which closes this older copy once a token
 * exists. Back presses and the nav-bar left button share goBack, which decides whether the main
 * screen must be started before this one finishes.
 */
package com.solvitro.app.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.solvitro.app.R;
import com.solvitro.app.bean.LazyCardEntityResponse;
import com.solvitro.app.common.ConstantValue;
import com.solvitro.app.utils.ArithUtil;
import com.solvitro.app.utils.CommonUtils;
import com.solvitro.app.utils.GsonUtils;
import com.solvitro.app.utils.StringUtils;
import com.solvitro.app.utils.UIUtils;
import com.solvitro.app.webview.BorrowMoneyActivity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loan product detail. Shows the product named by the "productId" extra as the server describes
 * it (PRODUCT_DETAIL, whose state says whether the user has it among the favourites), lets the user
 * favourite or un-favourite it and apply for it; both need a login. "loanposition" (where the
 * product was tapped) goes with the detail request. Opened with a "position" extra (from the
 * favourites list, for result), un-favouriting returns result 1 with that position so the list
 * drops the row. Opened with where "ad" (a banner, a push or a login) as the first screen of its
 * task, leaving opens the main screen.
 */
public class ProductDetailActivity extends BaseActivity {
    private static final String TAG = ProductDetailActivity.class.getSimpleName();
    private static final String PAGENAME = "产品详情";

    private String productId;
    private String loanposition;
    private String where;
    /**
     * Defaults to 0, but the favourites result only uses it when the extra is present, which is
     * checked with hasExtra rather than by value.
     */
    private int position;

    /**
     * Null until the detail answer arrives; goApply returns without doing anything before that.
     */
    private LazyCardEntityResponse.YnHotLoanBeanV2 product;
    /**
     * Mirrors the server's state == 1 and chooses which collection endpoint changeCollection
     * calls.
     */
    private boolean isCollected;
    /**
     * Set when the login was opened from here; with "ad" the login reopens this product on top.
     */
    private boolean loginAsked;

    private ImageView logoIV;
    private TextView nameTV;
    private TextView titleTV;
    private TextView amountTV;
    private TextView rateLabelTV;
    private TextView rateTV;
    private TextView deadlineTV;
    private TextView approvalTV;
    private LinearLayout descriptionLL;
    private TextView descriptionTV;
    private LinearLayout conditionLL;
    private TextView conditionTV;
    private LinearLayout repaymentLL;
    private TextView repaymentTV;
    private TextView favouriteTV;
    private TextView applyTV;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_product_detail_screen;
    }

    @Override
    protected void initExtraBundle() {
        super.initExtraBundle();
        productId = getIntent().getStringExtra("productId");
        loanposition = getIntent().getStringExtra("loanposition");
        where = getIntent().getStringExtra("where");
        position = getIntent().getIntExtra("position", 0);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTag(TAG);
        setPageName(PAGENAME);
        // Each of these calls also makes the bar visible; only the back arrow shows, on a dark
        // background with a white title.
        setVisibilityForNavButton(ButtonType.LEFT, true);
        setVisibilityForNavButton(ButtonType.RIGHT, false);
        setVisibilityForNavButton(ButtonType.SECONDARY, false);
        setImageForNavButton(ButtonType.LEFT, R.drawable.back_arrow_wt);
        setTitleColorForNavbar(Color.WHITE);
        setTitleBarBackground(R.color.text_424454);

        logoIV = getViewById(R.id.pdLogoIV);
        nameTV = getViewById(R.id.pdNameTV);
        titleTV = getViewById(R.id.pdTitleTV);
        amountTV = getViewById(R.id.pdAmountTV);
        rateLabelTV = getViewById(R.id.pdRateLabelTV);
        rateTV = getViewById(R.id.pdRateTV);
        deadlineTV = getViewById(R.id.pdDeadlineTV);
        approvalTV = getViewById(R.id.pdApprovalTV);
        descriptionLL = getViewById(R.id.pdDescriptionLL);
        descriptionTV = getViewById(R.id.pdDescriptionTV);
        conditionLL = getViewById(R.id.pdConditionLL);
        conditionTV = getViewById(R.id.pdConditionTV);
        repaymentLL = getViewById(R.id.pdRepaymentLL);
        repaymentTV = getViewById(R.id.pdRepaymentTV);
        favouriteTV = getViewById(R.id.pdFavouriteTV);
        applyTV = getViewById(R.id.pdApplyTV);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A generic title shows until the detail answer replaces it with the product name.
        setTitleForNavbar(UIUtils.getString(R.string.screens_pd_title));
        getProductDetail();
    }

    @Override
    protected void initListener() {
        super.initListener();
        favouriteTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastDoubleClick drops taps it judges too quick after the last one, so a double
                // tap does not send two requests.
                if (!CommonUtils.isFastDoubleClick()) {
                    // Login state is judged only by whether a token is stored.
                    if (StringUtils.isEmpty(UIUtils.getUserToken(ProductDetailActivity.this))) {
                        toLogin();
                    } else {
                        changeCollection();
                    }
                }
            }
        });
        applyTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtils.isFastDoubleClick()) {
                    if (StringUtils.isEmpty(UIUtils.getUserToken(ProductDetailActivity.this))) {
                        toLogin();
                    } else {
                        goApply();
                    }
                }
            }
        });
    }

    /**
     * 产品详情
     */
    private void getProductDetail() {
        // Checked here as well as in loadData so the loading dialog is not shown when no request
        // will go out.
        if (hasNet) {
            Map<String, String> mParams = new HashMap<>();
            mParams.put("id", productId);
            mParams.put("position", loanposition);
            mParams.put("token", UIUtils.getUserToken(this));
            showLoading(UIUtils.getString(R.string.progressing));
            loadData("POST", ConstantValue.PRODUCT_DETAIL, CacheMode.NO_CACHE, mParams, new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    dismissLoading();
                    if (200 == response.code()) {
                        LazyCardEntityResponse.YnLoanDetailV2 detail = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.YnLoanDetailV2.class);
                        // A body without cont leaves the views and both buttons as the layout set
                        // them.
                        if (detail != null && detail.cont != null) {
                            showProduct(detail.cont);
                        }
                    } else {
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
                    UIUtils.handleFailure(context, response);
                }
            });
        } else {
            showNetError();
        }
    }

    private void showProduct(LazyCardEntityResponse.YnHotLoanBeanV2 bean) {
        product = bean;
        // The same bank image serves as placeholder and error image, so the logo slot is filled
        // while loading and when the load fails; dontAnimate drops the fade.
        requestManager.load(bean.logo).dontAnimate()
                .error(R.drawable.corner_bank)
                .placeholder(R.drawable.corner_bank)
                .into(logoIV);
        nameTV.setText(bean.name);
        titleTV.setText(bean.title == null ? "" : bean.title);
        // Falls back to the generic title when the product has no name.
        setTitleForNavbar(bean.name == null ? UIUtils.getString(R.string.screens_pd_title) : bean.name);

        // Whole rupiah, grouped by thousands: "Rp min - max", or only the highest amount.
        if (bean.maxMoney != null && bean.minMoney != null) {
            // Example: minMoney 500000 and maxMoney 2000000.4 become "500,000" and "2,000,000"
            // before going into the range string.
            amountTV.setText(String.format(UIUtils.getString(R.string.screens_amount_range), money(bean.minMoney), money(bean.maxMoney)));
        } else if (bean.maxMoney != null) {
            amountTV.setText(String.format(UIUtils.getString(R.string.screens_max_amount), money(bean.maxMoney)));
        } else {
            amountTV.setText("");
        }
        // As in the hot list, a monthly rate wins over a daily one.
        if (bean.monthRate != null) {
            rateLabelTV.setText(UIUtils.getString(R.string.yuelilv));
            rateTV.setText(bean.monthRate + "%");
        } else if (bean.dayRate != null) {
            rateLabelTV.setText(UIUtils.getString(R.string.rililv));
            rateTV.setText(bean.dayRate + "%");
        } else {
            rateLabelTV.setText(UIUtils.getString(R.string.rililv));
            rateTV.setText("");
        }
        deadlineTV.setText(bean.deadlineStr == null ? "" : bean.deadlineStr);
        approvalTV.setText(bean.approvalTimeStr == null ? "" : bean.approvalTimeStr);
        showBlock(descriptionLL, descriptionTV, bean.description);
        showBlock(conditionLL, conditionTV, bean.borrowCondition);
        showBlock(repaymentLL, repaymentTV, bean.repaymentExplan);

        favouriteTV.setEnabled(true);
        applyTV.setEnabled(true);
        // A null state counts as not favourited.
        showCollected(bean.state != null && bean.state == 1);
    }

    private String money(BigDecimal value) {
        // Half-up rounding to whole units: 1499.5 gives 1500 and 1499.4 gives 1499, and the digits
        // then get their commas.
        return ArithUtil.addComma3(value.setScale(0, BigDecimal.ROUND_HALF_UP).toString());
    }

    private void showBlock(LinearLayout block, TextView textView, String text) {
        // An empty text hides the whole block, label included, instead of leaving an empty
        // section.
        if (StringUtils.isEmpty(text)) {
            block.setVisibility(View.GONE);
        } else {
            block.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }

    private void showCollected(boolean collected) {
        isCollected = collected;
        // setSelected switches the button between its two states, and the label follows the same
        // flag.
        favouriteTV.setSelected(collected);
        favouriteTV.setText(UIUtils.getString(collected ? R.string.screens_pd_unfavourite : R.string.screens_pd_favourite));
    }

    /**
     * 收藏 / 取消收藏: the answer carries the product's new state.
     */
    private void changeCollection() {
        Map<String, String> mParams = new HashMap<>();
        mParams.put("id", productId);
        mParams.put("token", UIUtils.getUserToken(this));
        // Captured before the request so the endpoint matches the state the user saw when tapping.
        final boolean remove = isCollected;
        loadData("POST", remove ? ConstantValue.COLLECTION_REMOVE : ConstantValue.COLLECTION_ADD, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (200 == response.code()) {
                    LazyCardEntityResponse.YnLoanDetailV2 detail = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.YnLoanDetailV2.class);
                    if (detail != null && detail.cont != null) {
                        // The new state comes from the answer rather than from flipping the old
                        // flag, so the button shows what the server reports.
                        showCollected(detail.cont.state != null && detail.cont.state == 1);
                        showToast(UIUtils.getString(isCollected ? R.string.screens_pd_favourite_done : R.string.screens_pd_unfavourite_done));
                        // The favourites list that opened this screen drops the row only while
                        // the product stays un-favourited.
                        if (getIntent().hasExtra("position")) {
                            // Example: opened from the favourites list at position 4,
                            // un-favouriting sets result 1 with position 4; favouriting again
                            // before leaving replaces it with RESULT_CANCELED, so the row stays.
                            if (isCollected) {
                                setResult(RESULT_CANCELED);
                            } else {
                                Intent data = new Intent();
                                data.putExtra("position", position);
                                setResult(1, data);
                            }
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
            public void onError(Response<String> response) {
                super.onError(response);
                UIUtils.handleFailure(context, response);
            }
        });
    }

    /**
     * 申请: records the application, then opens the lender the way its androidStatus says: 3 its
     * app, 1 or 2 the in-app lender page, 4 any viewer or else the Play Store.
     */
    private void goApply() {
        // Does nothing before the detail answer or when the server sent no androidStatus; a status
        // other than 1 to 4 still sends the record but opens nothing.
        if (product == null || product.androidStatus == null) {
            return;
        }
        // The record goes out before the lender opens and whether or not any screen can handle the
        // link.
        goRecord();
        int status = product.androidStatus;
        if (3 == status) {
            Intent urlintent = new Intent(Intent.ACTION_VIEW, Uri.parse(product.androidUrl));
            // The first activity able to view the url is targeted explicitly, so no chooser
            // appears; when none matches, nothing opens.
            List<ResolveInfo> activities = getPackageManager().queryIntentActivities(urlintent, PackageManager.GET_INTENT_FILTERS);
            if (activities.size() > 0) {
                urlintent.setClassName(activities.get(0).activityInfo.packageName, activities.get(0).activityInfo.name);
                urlintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(urlintent);
            }
        } else if (1 == status || 2 == status) {
            Intent borrowIntent = new Intent(this, BorrowMoneyActivity.class);
            borrowIntent.putExtra("title", product.name);
            borrowIntent.putExtra("url", product.androidUrl);
            // BorrowMoneyActivity reads id and tid with getStringExtra.
            borrowIntent.putExtra("id", "" + product.id);
            borrowIntent.putExtra("tid", "" + product.tid);
            borrowIntent.putExtra("urlstatus", product.androidStatus);
            startActivity(borrowIntent);
        } else if (4 == status) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(product.androidUrl));
            // resolveActivity guards each startActivity, which would throw when no app can handle
            // the url.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            } else {
                intent.setData(Uri.parse("https://play.google.com/store/apps/details"));
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * The application record behind the "my applications" list; its answer is ignored.
     */
    private void goRecord() {
        Map<String, String> mParams = new HashMap<>();
        mParams.put("lid", productId);
        // position is fixed to "loandetail" here, unlike the detail request, which sends the
        // opener's loanposition.
        mParams.put("position", "loandetail");
        mParams.put("token", UIUtils.getUserToken(this));
        loadData("POST", ConstantValue.RECORD_USER, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
            }
        });
    }

    /**
     * The login gateway; with where "ad" a successful login opens this product again.
     */
    private void toLogin() {
        // Set before goLogin so onRestart knows a return to this screen may follow a login.
        loginAsked = true;
        goLogin(productId, "ad", 0);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // After a login the product is open again on top; this older copy steps aside once the
        // user comes back to it.
        if (loginAsked && !StringUtils.isEmpty(UIUtils.getUserToken(this))) {
            // Without a token (login cancelled or failed) this copy stays and the flag is kept, so
            // a later successful login still closes it.
            finish();
        }
    }

    @Override
    protected void leftButtonClicked(View v) {
        super.leftButtonClicked(v);
        goBack();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // BACK is routed through goBack, which may open the main screen, and reported as handled
        // so the default finish does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void goBack() {
        // When nothing lies below this screen in its task, for example when opened straight from a
        // push, MainActivity is started first so going back does not leave the app.
        if ("ad".equals(where) && isTaskRoot()) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }
}
