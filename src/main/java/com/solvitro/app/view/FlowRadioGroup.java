package com.solvitro.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A LinearLayout that works as a radio group for every RadioButton inside it, also those that sit
 * in nested layouts: checking one unchecks the others, like {@link android.widget.RadioGroup}.
 */
public class FlowRadioGroup extends LinearLayout {

    private int mCheckedId = View.NO_ID;
    /**
     * Set while this group changes a button's state itself, so the child listener does not treat
     * that change as a new choice.
     */
    private boolean mProtectFromCheckedChange = false;
    private OnCheckedChangeListener mOnCheckedChangeListener;
    private final CompoundButton.OnCheckedChangeListener mChildListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Unchecking is ignored; only the newly checked button drives the group.
            if (mProtectFromCheckedChange || !isChecked) {
                return;
            }
            if (mCheckedId != View.NO_ID && mCheckedId != buttonView.getId()) {
                setCheckedStateForView(mCheckedId, false);
            }
            setCheckedId(buttonView.getId());
        }
    };

    public FlowRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Nested layouts arrive already filled when inflated, so their buttons are found here.
        trackRadioButtons(child);
    }

    private void trackRadioButtons(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            // Buttons without an id get a generated one, since the group tracks the checked button
            // by id only.
            if (button.getId() == View.NO_ID) {
                button.setId(View.generateViewId());
            }
            // This replaces any checked-change listener the button had before it was added.
            button.setOnCheckedChangeListener(mChildListener);
            // When several added buttons are already checked, the last one tracked stays checked
            // and the earlier ones are unchecked.
            if (button.isChecked()) {
                if (mCheckedId != View.NO_ID && mCheckedId != button.getId()) {
                    setCheckedStateForView(mCheckedId, false);
                }
                setCheckedId(button.getId());
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                trackRadioButtons(group.getChildAt(i));
            }
        }
    }

    /**
     * Checks the RadioButton with this id and unchecks the one checked before; the listener hears
     * of it unless the id was already checked.
     */
    public void check(int id) {
        // check(NO_ID) always clears and notifies, even when nothing was checked.
        if (id != View.NO_ID && id == mCheckedId) {
            return;
        }
        if (mCheckedId != View.NO_ID) {
            setCheckedStateForView(mCheckedId, false);
        }
        if (id != View.NO_ID) {
            setCheckedStateForView(id, true);
        }
        setCheckedId(id);
    }

    /** @return the id of the checked RadioButton, or {@link View#NO_ID} when none is checked. */
    public int getCheckedRadioButtonId() {
        return mCheckedId;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    private void setCheckedId(int id) {
        mCheckedId = id;
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(this, mCheckedId);
        }
    }

    private void setCheckedStateForView(int viewId, boolean checked) {
        // findViewById searches the whole subtree, so nested buttons are reached; an id no longer
        // found is skipped.
        View checkedView = findViewById(viewId);
        if (checkedView instanceof RadioButton) {
            mProtectFromCheckedChange = true;
            ((RadioButton) checkedView).setChecked(checked);
            mProtectFromCheckedChange = false;
        }
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(FlowRadioGroup group, int checkedId);
    }
}
