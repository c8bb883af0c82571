/*
 * Binds help-article beans to recycled list rows and sends row taps to a listener the screen sets.
 * getView reuses a ViewHolder kept as the row view's tag and rebinds the title and answer from the
 * bean at the given position. Each bind attaches a click listener carrying that position. The
 * listener field is read on each tap, so it can be set after the rows appear.
 */
package com.solvitro.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solvitro.app.R;
import com.solvitro.app.base.MyBaseAdapter;
import com.solvitro.app.bean.LazyCardEntityResponse.HelpCenterBean;

import java.util.List;

/**
 * Help-article rows: the question as the title and its short answer below it. A tap on the row
 * reports its position; the screen opens the article's page.
 */
public class HelpCenterAdapter extends MyBaseAdapter<HelpCenterBean, ListView> {

    /**
     * Null until setOnItemClickListener is called; taps do nothing before then.
     */
    private OnItemClickListener mOnItemClickListener;

    public HelpCenterAdapter(Context context, List<HelpCenterBean> datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and view lookups happen only for a new row; a recycled row brings its holder
        // as its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_help_center_row, null);
            holder.helpRowLL = convertView.findViewById(R.id.helpRowLL);
            holder.helpRowTitleTV = convertView.findViewById(R.id.helpRowTitleTV);
            holder.helpRowContentTV = convertView.findViewById(R.id.helpRowContentTV);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (lists != null) {
            HelpCenterBean bean = lists.get(position);
            holder.helpRowTitleTV.setText(bean.title);
            // A null or empty answer hides the answer line so the title stands alone; both
            // branches set visibility because a recycled row may have been hidden for the previous
            // article.
            if (bean.content == null || bean.content.length() == 0) {
                holder.helpRowContentTV.setVisibility(View.GONE);
            } else {
                holder.helpRowContentTV.setVisibility(View.VISIBLE);
                holder.helpRowContentTV.setText(bean.content);
            }
            // Replaced on every bind so a recycled row reports its current position.
            holder.helpRowLL.setOnClickListener(new MyOnClickListener(position));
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
                case R.id.helpRowLL:
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.OnItemTypeClick(position);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public interface OnItemClickListener {
        void OnItemTypeClick(int position);
    }

    /**
     * The field is read at tap time, so this may be called after the rows are drawn.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    static class ViewHolder {
        LinearLayout helpRowLL;
        TextView helpRowTitleTV;
        TextView helpRowContentTV;
    }
}
