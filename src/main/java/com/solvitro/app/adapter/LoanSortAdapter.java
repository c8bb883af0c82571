package com.solvitro.app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solvitro.app.R;
import com.solvitro.app.base.MyBaseAdapter;

import java.util.List;

/**
 * Single-choice list of labels (loan sorts or loan types), used in the sort and type popups and
 * in the main screen's sort drawer. clearSelection(position) marks the chosen row; the caller
 * then redraws. In the popups the ListView's own item listener takes the taps; in the drawer the
 * rows report taps to the OnPaixuItemClickListener, so rows take clicks only once one is set.
 */
public class LoanSortAdapter extends MyBaseAdapter<String, ListView> {

    /**
     * Row shown as chosen; -1 until a choice is made.
     */
    private int selectedPosition = -1;
    /**
     * Null means popup use: rows stay unclickable and the ListView takes the taps.
     */
    private OnPaixuItemClickListener mPaixuOnItemClickListener;

    public LoanSortAdapter(Context context, List<String> datas) {
        super(context, datas);
    }

    /**
     * Marks position as the chosen row and every other row as not chosen.
     */
    public void clearSelection(int position) {
        // This does not redraw; the caller calls notifyDataSetChanged. A value that is no row's
        // index, like -1, leaves every row unmarked.
        selectedPosition = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_loan_sort_row, null);
            holder.sortRowLL = convertView.findViewById(R.id.sortRowLL);
            holder.sortRowNameTV = convertView.findViewById(R.id.sortRowNameTV);
            holder.sortRowMarkTV = convertView.findViewById(R.id.sortRowMarkTV);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (lists != null) {
            holder.sortRowNameTV.setText(lists.get(position));
            // Name style, mark and activated state are all set on every bind, so a recycled row
            // never keeps another row's choice.
            boolean selected = position == selectedPosition;
            // "activated", not "selected": the ListView resets its rows' selected state.
            holder.sortRowLL.setActivated(selected);
            holder.sortRowNameTV.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
            // INVISIBLE keeps the mark's space, so the row's layout does not shift when the choice
            // moves.
            holder.sortRowMarkTV.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
            if (mPaixuOnItemClickListener != null) {
                // The listener is created per bind so a recycled row reports its current position.
                holder.sortRowLL.setOnClickListener(new MyOnClickListener(position));
            } else {
                // A clickable row would swallow the taps the popups' ListView listens for.
                holder.sortRowLL.setOnClickListener(null);
                // setOnClickListener turns clickable on even for a null listener, so clickable has
                // to be turned off after it.
                holder.sortRowLL.setClickable(false);
            }
        }
        return convertView;
    }

    /**
     * 接口回调点击事件
     */
    class MyOnClickListener implements View.OnClickListener {

        private int position;

        private MyOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.sortRowLL:
                    if (mPaixuOnItemClickListener != null) {
                        mPaixuOnItemClickListener.OnPaixuItemTypeClick(position);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * position indexes the list of labels passed to the constructor.
     */
    public interface OnPaixuItemClickListener {
        void OnPaixuItemTypeClick(int position);
    }

    /**
     * Rows already shown pick the listener up on their next redraw, so the adapter redraws here.
     */
    public void setPaixuOnItemClickListener(OnPaixuItemClickListener onPaixuItemClickListener) {
        this.mPaixuOnItemClickListener = onPaixuItemClickListener;
        notifyDataSetChanged();
    }

    static class ViewHolder {
        LinearLayout sortRowLL;
        TextView sortRowNameTV;
        TextView sortRowMarkTV;
    }
}
