/*
 * Binds hot-loan entries into RecyclerView cards and forwards taps on a card's header to one
 * registered listener. No setter replaces the list, so callers fill it through getList(), and
 * getItemCount and onBindViewHolder read that same list. Each bind sets the card height by
 * position parity, loads the logo, fills the text fields and attaches a click listener holding
 * that position.
 */
package com.solvitro.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solvitro.app.R;
import com.solvitro.app.bean.LazyCardEntityResponse;
import com.solvitro.app.utils.ArithUtil;
import com.solvitro.app.utils.UIUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.ViewHolder> {
    /**
     * Starts empty rather than null, so getItemCount is 0 until a caller adds items through
     * getList().
     */
    private List<LazyCardEntityResponse.YnHotLoanBean> lists = new ArrayList<>();

    private List<Integer> mHeights;
    private Context context;

    public interface OnHomerecycleItemClickListener {
        void OnHomeRecycleItemTypeClick(int position);
    }

    private OnHomerecycleItemClickListener onhomerecycleItemClick;

    public MyRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_second_layout, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Replaces mHeights with one value per item of mList. Math.random() is in [0, 1), so each
     * height is an int from 400 to 899; 0.5 gives 650.
     */
    public void getRandomHeight(List<LazyCardEntityResponse.YnHotLoanBean> mList) {
        mHeights = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            mHeights.add((int) (400 + Math.random() * 500));
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (lists != null) {
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            // Even positions get 600 and odd ones 700, so position 3 gets 700. The height is set
            // on every bind because a recycled view keeps its previous item's height.
            if (position % 2 == 0) {
                layoutParams.height = 600;
            } else {
                layoutParams.height = 700;
            }
            holder.itemView.setLayoutParams(layoutParams);

            Glide.with(context).load(lists.get(position).logo).dontAnimate().error(R.drawable.corner_bank).placeholder(R.drawable.corner_bank).into(holder.iv_icon);
            holder.productNameTV.setText(lists.get(position).name);
            holder.shenpiTimeTV.setText(lists.get(position).approvalTimeStr+"");
            holder.dedadLineTV.setText(lists.get(position).deadlineStr+"");

            // A card with neither rate shows none, not the one a recycled view showed last.
            holder.llTV.setText("");
            holder.lilvTV.setText("");
            if (lists.get(position).dayRate!=null){
                holder.llTV.setText(UIUtils.getString(R.string.rililv));
                holder.lilvTV.setText(lists.get(position).dayRate+"%");
            }

            // This check runs after the dayRate one, so when both rates are present the monthly
            // label and value overwrite the daily ones.
            if (lists.get(position).monthRate!=null){
                holder.llTV.setText(UIUtils.getString(R.string.yuelilv));
                holder.lilvTV.setText(lists.get(position).monthRate+"%");
            }
            // maxMoney goes through its string form into a BigDecimal and is rounded half-up to
            // whole units before ArithUtil.addComma3 gets it, so 1234.5 becomes "1235".
            holder.moneyAmountTV.setText(ArithUtil.addComma3(new BigDecimal(String.valueOf(lists.get(position).maxMoney)).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));

            // A new listener is made on each bind so that it reports this bind's position.
            holder.headRL.setOnClickListener(new HomeOnClickListener(position, holder));
        }
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    /**
     * Reports the captured position only for clicks whose view id is headRL. Any other id falls
     * through the switch and does nothing.
     */
    class HomeOnClickListener implements View.OnClickListener {
        private int position;
        private ViewHolder mViewHolder;

        private HomeOnClickListener(int position, ViewHolder mViewHolder) {
            this.position = position;
            this.mViewHolder = mViewHolder;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.headRL:
                    if (onhomerecycleItemClick != null) {
                        onhomerecycleItemClick.OnHomeRecycleItemTypeClick(position);
                    }
                    break;
            }
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_icon;
        TextView productNameTV,shenpiTimeTV,lilvTV,llTV,dedadLineTV,moneyAmountTV;
        RelativeLayout headRL,itemRL;

        public ViewHolder(View view) {
            super(view);

            iv_icon = view.findViewById(R.id.iv_icon);
            productNameTV = view.findViewById(R.id.productNameTV);
            shenpiTimeTV = view.findViewById(R.id.shenpiTimeTV);
            lilvTV = view.findViewById(R.id.lilvTV);
            llTV = view.findViewById(R.id.llTV);
            dedadLineTV = view.findViewById(R.id.dedadLineTV);
            moneyAmountTV = view.findViewById(R.id.moneyAmountTV);
            headRL = view.findViewById(R.id.headRL);
            itemRL = view.findViewById(R.id.itemRL);

        }
    }


    public void setOnItemClickListener(OnHomerecycleItemClickListener onItemClickListener) {
        this.onhomerecycleItemClick = onItemClickListener;
    }

    /**
     * Returns the adapter's own list, not a copy. After changing it, the caller must call a notify
     * method so the RecyclerView redraws.
     */
    public List<LazyCardEntityResponse.YnHotLoanBean> getList() {
        return lists;
    }
}
