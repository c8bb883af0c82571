// Stand-in for Android-PickerView 3.x com.bigkoo.pickerview.OptionsPickerView (not available): a
// dialog at the bottom of the screen with one scrolling list per level (one or two linked levels);
// the second level's list is the one that belongs to the first level's pick. Confirming reports the
// picked indexes to the listener (0 for an unused level); cancelling reports nothing.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private final Context context;
    private final Builder builder;
    private final Dialog dialog;
    private final LinearLayout wheels;
    private final List<Level> levels = new ArrayList<>();
    private List<List<T>> options2Items;

    private OptionsPickerView(Builder builder) {
        this.builder = builder;
        context = builder.context;
        float density = context.getResources().getDisplayMetrics().density;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button cancel = new Button(context);
        cancel.setText("Cancel");
        TextView title = new TextView(context);
        title.setText(builder.titleText);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.BLACK);
        title.setTextSize(18);
        Button confirm = new Button(context);
        confirm.setText("OK");
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm);
        View divider = new View(context);
        divider.setBackgroundColor(builder.dividerColor);
        wheels = new LinearLayout(context);
        root.addView(bar);
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Math.max(1, (int) density)));
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (220 * density)));

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(builder.outSideCancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (OptionsPickerView.this.builder.listener != null) {
                    OptionsPickerView.this.builder.listener.onOptionsSelect(
                            picked(0), picked(1), picked(2), null);
                }
            }
        });
    }

    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        this.options2Items = options2Items;
        wheels.removeAllViews();
        levels.clear();
        addLevel(options1Items);
        if (options2Items != null) {
            addLevel(secondLevelFor(0));
        }
    }

    public void show() {
        dialog.show();
    }

    private int picked(int level) {
        return level < levels.size() ? levels.get(level).picked : 0;
    }

    private List<T> secondLevelFor(int option1) {
        if (option1 < options2Items.size() && options2Items.get(option1) != null) {
            return options2Items.get(option1);
        }
        return Collections.emptyList();
    }

    private void addLevel(List<T> items) {
        final Level level = new Level(items);
        final int index = levels.size();
        levels.add(level);
        ListView list = new ListView(context);
        list.setAdapter(level);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Here a row is picked by tapping it, unlike the library's wheels, which pick the
                // row scrolled to the centre; picking in the first level resets the second to its
                // first row.
                level.pick(position);
                if (index == 0 && levels.size() > 1) {
                    levels.get(1).setItems(secondLevelFor(position));
                }
            }
        });
        wheels.addView(list, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    /** One list's items and its pick; the picked row shows in the centre colour. */
    private class Level extends BaseAdapter {

        private List<T> items;
        private int picked;

        Level(List<T> items) {
            this.items = items;
        }

        void setItems(List<T> items) {
            this.items = items;
            picked = 0;
            notifyDataSetChanged();
        }

        void pick(int position) {
            picked = position;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
            int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
            text.setPadding(padding, padding, padding, padding);
            text.setGravity(Gravity.CENTER);
            text.setTextSize(builder.contentTextSize);
            Object item = items.get(position);
            text.setText(item instanceof IPickerViewData
                    ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item));
            text.setTextColor(position == picked ? builder.textColorCenter : Color.GRAY);
            text.setBackgroundColor(position == picked ? 0xFFEEEEEE : Color.TRANSPARENT);
            return text;
        }
    }

    public static class Builder {

        private final Context context;
        private final OnOptionsSelectListener listener;
        private String titleText = "";
        private int dividerColor = Color.LTGRAY;
        private int textColorCenter = Color.BLACK;
        private int contentTextSize = 18;
        private boolean outSideCancelable = true;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        /** The colour of the line under the title bar. */
        public Builder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        /** The text colour of the picked rows. */
        public Builder setTextColorCenter(int textColorCenter) {
            this.textColorCenter = textColorCenter;
            return this;
        }

        /** The text size of the rows, in sp. */
        public Builder setContentTextSize(int contentTextSize) {
            this.contentTextSize = contentTextSize;
            return this;
        }

        /** Whether a touch outside the dialog closes it. */
        public Builder setOutSideCancelable(boolean outSideCancelable) {
            this.outSideCancelable = outSideCancelable;
            return this;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<>(this);
        }
    }
}
