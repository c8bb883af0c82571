/*
 * Shows a screen of seven numbered collapsible sections under a navigation bar whose only visible
 * button is a back arrow. Each section is built from a clickable header LinearLayout, an arrow
 * ImageView and a content LinearLayout. initView looks up the views and sets the starting state.
 * initListener sends every header tap to onClick, which uses the header's selected flag as the
 * section's open state and keeps the content visibility and arrow drawable in step with it.
 * Opening a closed section collapses any other open one, tapping an open header just closes it,
 * and the back button finishes the activity.
 */
package com.solvitro.app.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solvitro.app.R;

/**
 * Is both the activity and the single click listener for all seven headers, so onClick tells taps
 * apart only by the tapped view's id.
 */
public class AuthInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Header rows of sections 1 to 7; each row's selected flag is the only record of whether that
     * section is open, and nothing else in the class tracks which section is expanded.
     */
    private LinearLayout titleLL1, titleLL2, titleLL3, titleLL4, titleLL5, titleLL6, titleLL7;
    /**
     * Arrow of each section, switched between down_arrow for collapsed and downdown_arrow for
     * expanded through setBackgroundResource, not setImageResource.
     */
    private ImageView arrowIV1, arrowIV2, arrowIV3, arrowIV4, arrowIV5, arrowIV6, arrowIV7;
    /**
     * Third view of each numbered group, assigned from ids warnIV1 to warnIV7 in initView
     * alongside the others.
     */
    private ImageView warnIV1, warnIV2, warnIV3, warnIV4, warnIV5, warnIV6, warnIV7;
    /**
     * Body of each section, switched between VISIBLE and GONE; GONE removes it from layout, so the
     * rows below move up to close the gap.
     */
    private LinearLayout contentLL1, contentLL2, contentLL3, contentLL4, contentLL5, contentLL6, contentLL7;

    /**
     * Given to setPageName in initView; initData passes the same literal to setTitleForNavbar, so
     * changing one leaves the other unchanged.
     */
    private static final String PAGENAME = "个人信息认证";
    /**
     * Resolves to "AuthInfoActivity", the simple class name, and is handed to setTag in initView.
     */
    private static final String TAG = AuthInfoActivity.class.getSimpleName();

    /**
     * The returned layout must declare every id looked up in initView, each with the view type its
     * field expects.
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_authentification_personal_layout;
    }

    /**
     * Configures the navigation bar, binds the 28 view fields and sets the sections' starting open
     * or closed state.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        setTag(TAG);
        setPageName(PAGENAME);

        // Only the left button is shown; the right and secondary buttons are hidden, so
        // leftButtonClicked is the only navigation callback this screen uses.
        setVisibilityForNavButton(ButtonType.LEFT, true);
        setVisibilityForNavButton(ButtonType.RIGHT, false);
        setVisibilityForNavButton(ButtonType.SECONDARY, false);
        // The left button shows a back arrow, matching leftButtonClicked, which closes the screen.
        setImageForNavButton(ButtonType.LEFT, R.drawable.back_arrow_wt);
        // Takes a color resource id, while the next line passes a resolved ARGB int from
        // Color.BLACK; the two are plain ints and are not interchangeable.
        setTitleBarBackground(R.color.titleBar);
        setTitleColorForNavbar(Color.BLACK);

        // These lookups throw ClassCastException if the layout declares a different view type under
        // the same id.
        titleLL1 = getViewById(R.id.titleLL1);
        titleLL2 = getViewById(R.id.titleLL2);
        titleLL3 = getViewById(R.id.titleLL3);
        titleLL4 = getViewById(R.id.titleLL4);
        titleLL5 = getViewById(R.id.titleLL5);
        titleLL6 = getViewById(R.id.titleLL6);
        titleLL7 = getViewById(R.id.titleLL7);

        arrowIV1 = getViewById(R.id.arrowIV1);
        arrowIV2 = getViewById(R.id.arrowIV2);
        arrowIV3 = getViewById(R.id.arrowIV3);
        arrowIV4 = getViewById(R.id.arrowIV4);
        arrowIV5 = getViewById(R.id.arrowIV5);
        arrowIV6 = getViewById(R.id.arrowIV6);
        arrowIV7 = getViewById(R.id.arrowIV7);

        warnIV1 = getViewById(R.id.warnIV1);
        warnIV2 = getViewById(R.id.warnIV2);
        warnIV3 = getViewById(R.id.warnIV3);
        warnIV4 = getViewById(R.id.warnIV4);
        warnIV5 = getViewById(R.id.warnIV5);
        warnIV6 = getViewById(R.id.warnIV6);
        warnIV7 = getViewById(R.id.warnIV7);

        contentLL1 = getViewById(R.id.contentLL1);
        contentLL2 = getViewById(R.id.contentLL2);
        contentLL3 = getViewById(R.id.contentLL3);
        contentLL4 = getViewById(R.id.contentLL4);
        contentLL5 = getViewById(R.id.contentLL5);
        contentLL6 = getViewById(R.id.contentLL6);
        contentLL7 = getViewById(R.id.contentLL7);


        // Section 1 starts open, with its three views in the same state onClick writes when
        // opening, so the first tap on header 1 takes the "is selected" branch and collapses it.
        titleLL1.setSelected(true);
        contentLL1.setVisibility(View.VISIBLE);
        arrowIV1.setBackgroundResource(R.drawable.downdown_arrow);

        // Sections 2 to 6 are set collapsed explicitly; section 7 gets no call here, so its
        // starting state is whatever the layout declares.
        titleLL2.setSelected(false);
        contentLL2.setVisibility(View.GONE);
        arrowIV2.setBackgroundResource(R.drawable.down_arrow);

        titleLL3.setSelected(false);
        contentLL3.setVisibility(View.GONE);
        arrowIV3.setBackgroundResource(R.drawable.down_arrow);

        titleLL4.setSelected(false);
        contentLL4.setVisibility(View.GONE);
        arrowIV4.setBackgroundResource(R.drawable.down_arrow);

        titleLL5.setSelected(false);
        contentLL5.setVisibility(View.GONE);
        arrowIV5.setBackgroundResource(R.drawable.down_arrow);

        titleLL6.setSelected(false);
        contentLL6.setVisibility(View.GONE);
        arrowIV6.setBackgroundResource(R.drawable.down_arrow);

    }

    /**
     * Registers this activity on the seven headers only; the arrows and content areas get no
     * listener, so tapping an expanded body does not toggle it.
     */
    @Override
    protected void initListener() {
        // Runs the base class's listener setup before the header listeners are added.
        super.initListener();

        // Uses the fields assigned in initView; if they were still null here, setOnClickListener
        // would throw NullPointerException.
        titleLL1.setOnClickListener(this);
        titleLL2.setOnClickListener(this);
        titleLL3.setOnClickListener(this);
        titleLL4.setOnClickListener(this);
        titleLL5.setOnClickListener(this);
        titleLL6.setOnClickListener(this);
        titleLL7.setOnClickListener(this);
    }

    /**
     * Sets the navigation bar title to the same text that initView gave setPageName.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitleForNavbar("个人信息认证");
    }

    /**
     * Called for the left navigation button, the back arrow set in initView; the base handler runs
     * first, then finish() removes this activity from the back stack.
     */
    @Override
    protected void leftButtonClicked(View v) {
        super.leftButtonClicked(v);
        finish();
    }

    /**
     * Implements an accordion on the headers' selected flags: tapping a closed header opens its
     * section and closes every other section that is selected, and tapping an open header closes
     * it with no other change. The result is at most one open section, as long as at most one was
     * open beforehand.
     */
    @Override
    public void onClick(View v) {
        // Each case repeats the same toggle for its own index, so adding or removing a section
        // means editing every case and the field lists together.
        switch (v.getId()) {
            case R.id.titleLL1:
                // Reading the selected flag first decides between collapse and expand; the flag
                // has to be updated in the same step as visibility and arrow, or the next tap
                // would pick the wrong branch.
                if (titleLL1.isSelected()) {
                    titleLL1.setSelected(false);
                    contentLL1.setVisibility(View.GONE);
                    arrowIV1.setBackgroundResource(R.drawable.down_arrow);
                } else {
                    // Opening applies the same three calls as initView's open state: selected
                    // true, content VISIBLE, arrow downdown_arrow.
                    titleLL1.setSelected(true);
                    contentLL1.setVisibility(View.VISIBLE);
                    arrowIV1.setBackgroundResource(R.drawable.downdown_arrow);

                    // Each of the six checks changes only its own section and acts only if that
                    // section is selected, so already-closed sections are left untouched and the
                    // order of the checks does not change the result.
                    if (titleLL2.isSelected()) {
                        titleLL2.setSelected(false);
                        contentLL2.setVisibility(View.GONE);
                        arrowIV2.setBackgroundResource(R.drawable.down_arrow);
                    }
                    if (titleLL3.isSelected()) {
                        titleLL3.setSelected(false);
                        contentLL3.setVisibility(View.GONE);
                        arrowIV3.setBackgroundResource(R.drawable.down_arrow);
                    }
                    if (titleLL4.isSelected()) {
                        titleLL4.setSelected(false);
                        contentLL4.setVisibility(View.GONE);
                        arrowIV4.setBackgroundResource(R.drawable.down_arrow);
                    }
                    if (titleLL5.isSelected()) {
                        titleLL5.setSelected(false);
                        contentLL5.setVisibility(View.GONE);
                        arrowIV5.setBackgroundResource(R.drawable.down_arrow);
                    }
                    if (titleLL6.isSelected()) {
                        titleLL6.setSelected(false);
                        contentLL6.setVisibility(View.GONE);
                        arrowIV6.setBackgroundResource(R.drawable.down_arrow);
                    }
                    if (titleLL7.isSelected()) {
                        titleLL7.setSelected(false);
                        contentLL7.setVisibility(View.GONE);
                        arrowIV7.setBackgroundResource(R.drawable.down_arrow);
                    }
                }
                break;
            // Section 2 follows the same rules: a second tap on an open header 2 leaves every
            // section collapsed.
            case R.id.titleLL2:
                if (titleLL2.isSelected()) {
                    titleLL2.setSelected(false);
                    contentLL2.setVisibility(View.GONE);
                    arrowIV2.setBackgroundResource(R.drawable.down_arrow);
                } else {
                    // Example: with section 1 open, tapping header 2 selects 2, shows contentLL2
                    // and sets downdown_arrow, then the titleLL1 check finds it selected and
                    // collapses section 1; checks 3 to 7 find nothing selected and skip.
                    titleLL2.setSelected(true);
                    contentLL2.setVisibility(View.VISIBLE);
                    arrowIV2.setBackgroundResource(R.drawable.downdown_arrow);

                    if (titleLL1.isSelected()) {
                        titleLL1.setSelected(false);
                        contentLL1.setVisibility(View.GONE);
                        arrowIV1.setBackgroundResource(R.drawable.down_arrow);
                    }
                    if (titleLL3.isSelected()) {
                        titleLL3.setSelected(false);
                        contentLL3.setVisibility(View.GONE);
                        arrowIV3.setBackgroundResource(R.drawable.down_arrow);
                    }
                    if (titleLL4.isSelected()) {
                        titleLL4.setSelected(false);
                        contentLL4.setVisibility(View.GONE);
                        arrowIV4.setBackgroundResource(R.drawable.down_arrow);
                    }
                    if (titleLL5.isSelected()) {
                        titleLL5.setSelected(false);
                        contentLL5.setVisibility(View.GONE);
                        arrowIV5.setBackgroundResource(R.drawable.down_arrow);
                    }
                    if (titleLL6.isSelected()) {
                        titleLL6.setSelected(false);
                        contentLL6.setVisibility(View.GONE);
                        arrowIV6.setBackgroundResource(R.drawable.down_arrow);
                    }
                    if (titleLL7.isSelected()) {
                        titleLL7.setSelected(false);
                        contentLL7.setVisibility(View.GONE);
                        arrowIV7.setBackgroundResource(R.drawable.down_arrow);
                    }
                }
                break;
            // Same toggle for section 3; opening it closes sections 1, 2 and 4 to 7.
            case R.id.titleLL3:
                if (titleLL3.isSelected()) {
                    titleLL3.setSelected(false);
                    contentLL3.setVisibility(View.GONE);
                    arrowIV3.setBackgroundResource(R.drawable.down_arrow);
                } else {
                    titleLL3.setSelected(true);
                    contentLL3.setVisibility(View.VISIBLE);
                    arrowIV3.setBackgroundResource(R.drawable.downdown_arrow);

                    if (titleLL1.isSelected()) {
                        titleLL1.setSelected(false);
                        contentLL1.setVisibility(View.GONE);
                        arrowIV1.setBackgroundResource(R.drawable.down_arrow);
                    }
                    if (titleLL2.isSelected()) {
                        titleLL2.setSelected(false);
                        contentLL2.setVisibility(View.GONE);
                        arrowIV2.setBackgroundResource(R.drawable.down_arrow);
                    }
                    if (titleLL4.isSelected()) {
                        titleLL4.setSelected(false);
                        contentLL4.setVisibility(View.GONE);
                        arrowIV4.setBackgroundResource(R.drawable.down_arrow);
                    }
                    if (titleLL5.isSelected()) {
                        titleLL5.setSelected(false);
                        contentLL5.setVisibility(View.GONE);
                        arrowIV5.setBackgroundResource(R.drawable.down_arrow);
                    }
                    if (titleLL6.isSelected()) {
                        titleLL6.setSelected(false);
                        contentLL6.setVisibility(View.GONE);
                        arrowIV6.setBackgroundResource(R.drawable.down_arrow);
                    }
                    if (titleLL7.isSelected()) {
                        titleLL7.setSelected(false);
                        contentLL7.setVisibility(View.GONE);
                        arrowIV7.setBackgroundResource(R.drawable.down_arrow);
                    }
                }
                break;
            // Section 4 lists its close checks in the order 1, 3, 2, 5, 6, 7; because the checks
            // are independent, this gives the same result as ascending order.
            case R.id.titleLL4:
                if (titleLL4.isSelected()) {
                    titleLL4.setSelected(false);
                    contentLL4.setVisibility(View.GONE);
                    arrowIV4.setBackgroundResource(R.drawable.down_arrow);
                } else {
                    titleLL4.setSelected(true);
                    contentLL4.setVisibility(View.VISIBLE);
                    arrowIV4.setBackgroundResource(R.drawable.downdown_arrow);

                    // Only the section that was open before the tap can pass one of these checks,
                    // since the previous taps left at most one selected.
                    if (titleLL1.isSelected()) {
                        titleLL1.setSelected(false);
                        contentLL1.setVisibility(View.GONE);
                        arrowIV1.setBackgroundResource(R.drawable.down_arrow);
                    }
                    if (titleLL3.isSelected()) {
                        titleLL3.setSelected(false);
                        contentLL3.setVisibility(View.GONE);
                        arrowIV3.setBackgroundResource(R.drawable.down_arrow);
                    }
                    if (titleLL2.isSelected()) {
                        titleLL2.setSelected(false);
                        contentLL2.setVisibility(View.GONE);
                        arrowIV2.setBackgroundResource(R.drawable.down_arrow);
                    }
                    if (titleLL5.isSelected()) {
                        titleLL5.setSelected(false);
                        contentLL5.setVisibility(View.GONE);
                        arrowIV5.setBackgroundResource(R.drawable.down_arrow);
                    }
                    if (titleLL6.isSelected()) {
                        titleLL6.setSelected(false);
                        contentLL6.setVisibility(View.GONE);
                        arrowIV6.setBackgroundResource(R.drawable.down_arrow);
                    }
                    if (titleLL7.isSelected()) {
                        titleLL7.setSelected(false);
                        contentLL7.setVisibility(View.GONE);
                        arrowIV7.setBackgroundResource(R.drawable.down_arrow);
                    }
                }
                break;
            // Same toggle for section 5, with checks in the order 1, 3, 4, 2, 6, 7.
            case R.id.titleLL5:
                if (titleLL5.isSelected()) {
                    titleLL5.setSelected(false);
                    contentLL5.setVisibility(View.GONE);
                    arrowIV5.setBackgroundResource(R.drawable.down_arrow);
                } else {
                    titleLL5.setSelected(true);
                    contentLL5.setVisibility(View.VISIBLE);
                    arrowIV5.setBackgroundResource(R.drawable.downdown_arrow);

                    if (titleLL1.isSelected()) {
                        titleLL1.setSelected(false);
                        contentLL1.setVisibility(View.GONE);
                        arrowIV1.setBackgroundResource(R.drawable.down_arrow);
                    }
                    if (titleLL3.isSelected()) {
                        titleLL3.setSelected(false);
                        contentLL3.setVisibility(View.GONE);
                        arrowIV3.setBackgroundResource(R.drawable.down_arrow);
                    }
                    if (titleLL4.isSelected()) {
                        titleLL4.setSelected(false);
                        contentLL4.setVisibility(View.GONE);
                        arrowIV4.setBackgroundResource(R.drawable.down_arrow);
                    }
                    if (titleLL2.isSelected()) {
                        titleLL2.setSelected(false);
                        contentLL2.setVisibility(View.GONE);
                        arrowIV2.setBackgroundResource(R.drawable.down_arrow);
                    }
                    if (titleLL6.isSelected()) {
                        titleLL6.setSelected(false);
                        contentLL6.setVisibility(View.GONE);
                        arrowIV6.setBackgroundResource(R.drawable.down_arrow);
                    }
                    if (titleLL7.isSelected()) {
                        titleLL7.setSelected(false);
                        contentLL7.setVisibility(View.GONE);
                        arrowIV7.setBackgroundResource(R.drawable.down_arrow);
                    }
                }
                break;
            // Same toggle for section 6, with checks in the order 1, 3, 4, 5, 2, 7.
            case R.id.titleLL6:
                if (titleLL6.isSelected()) {
                    titleLL6.setSelected(false);
                    contentLL6.setVisibility(View.GONE);
                    arrowIV6.setBackgroundResource(R.drawable.down_arrow);
                } else {
                    titleLL6.setSelected(true);
                    contentLL6.setVisibility(View.VISIBLE);
                    arrowIV6.setBackgroundResource(R.drawable.downdown_arrow);

                    if (titleLL1.isSelected()) {
                        titleLL1.setSelected(false);
                        contentLL1.setVisibility(View.GONE);
                        arrowIV1.setBackgroundResource(R.drawable.down_arrow);
                    }
                    if (titleLL3.isSelected()) {
                        titleLL3.setSelected(false);
                        contentLL3.setVisibility(View.GONE);
                        arrowIV3.setBackgroundResource(R.drawable.down_arrow);
                    }
                    if (titleLL4.isSelected()) {
                        titleLL4.setSelected(false);
                        contentLL4.setVisibility(View.GONE);
                        arrowIV4.setBackgroundResource(R.drawable.down_arrow);
                    }
                    if (titleLL5.isSelected()) {
                        titleLL5.setSelected(false);
                        contentLL5.setVisibility(View.GONE);
                        arrowIV5.setBackgroundResource(R.drawable.down_arrow);
                    }
                    if (titleLL2.isSelected()) {
                        titleLL2.setSelected(false);
                        contentLL2.setVisibility(View.GONE);
                        arrowIV2.setBackgroundResource(R.drawable.down_arrow);
                    }
                    if (titleLL7.isSelected()) {
                        titleLL7.setSelected(false);
                        contentLL7.setVisibility(View.GONE);
                        arrowIV7.setBackgroundResource(R.drawable.down_arrow);
                    }
                }
                break;
            // Same toggle for section 7, the one initView leaves in its layout state. If section 7
            // starts selected, a first tap closes it instead of opening it.
            case R.id.titleLL7:
                if (titleLL7.isSelected()) {
                    titleLL7.setSelected(false);
                    contentLL7.setVisibility(View.GONE);
                    arrowIV7.setBackgroundResource(R.drawable.down_arrow);
                } else {
                    // Opening section 7 checks sections 1 to 6 in order and collapses whichever
                    // one is selected.
                    titleLL7.setSelected(true);
                    contentLL7.setVisibility(View.VISIBLE);
                    arrowIV7.setBackgroundResource(R.drawable.downdown_arrow);

                    if (titleLL1.isSelected()) {
                        titleLL1.setSelected(false);
                        contentLL1.setVisibility(View.GONE);
                        arrowIV1.setBackgroundResource(R.drawable.down_arrow);
                    }
                    if (titleLL2.isSelected()) {
                        titleLL2.setSelected(false);
                        contentLL2.setVisibility(View.GONE);
                        arrowIV2.setBackgroundResource(R.drawable.down_arrow);
                    }
                    if (titleLL3.isSelected()) {
                        titleLL3.setSelected(false);
                        contentLL3.setVisibility(View.GONE);
                        arrowIV3.setBackgroundResource(R.drawable.down_arrow);
                    }
                    if (titleLL4.isSelected()) {
                        titleLL4.setSelected(false);
                        contentLL4.setVisibility(View.GONE);
                        arrowIV4.setBackgroundResource(R.drawable.down_arrow);
                    }
                    if (titleLL5.isSelected()) {
                        titleLL5.setSelected(false);
                        contentLL5.setVisibility(View.GONE);
                        arrowIV5.setBackgroundResource(R.drawable.down_arrow);
                    }
                    if (titleLL6.isSelected()) {
                        titleLL6.setSelected(false);
                        contentLL6.setVisibility(View.GONE);
                        arrowIV6.setBackgroundResource(R.drawable.down_arrow);
                    }
                }
                break;
            // Any other view id is ignored; initListener registers this activity only on the seven
            // headers.
            default:
                break;
        }
    }
}
