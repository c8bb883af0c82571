/*
 * Adapts today's optimization entries to a ListView, each row showing an image loaded with Glide,
 * a title and a description. Row views are looked up once and kept in a ViewHolder in the row's
 * tag. Taps on a row's itemLL report the row position to the listener set through
 * setOnItemClickListener.
 */
package com.solvitro.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solvitro.app.R;
import com.solvitro.app.base.MyBaseAdapter;
import com.solvitro.app.bean.LazyCardEntityResponse;

import java.util.List;

/**
 * 今日优选列表的Adapter;
 */
@SuppressLint("SimpleDateFormat")
public class TodayOptimizationAdapter extends MyBaseAdapter<LazyCardEntityResponse.OptimizationRewardDetail, ListView> {

	public TodayOptimizationAdapter(Context context, List<LazyCardEntityResponse.OptimizationRewardDetail> datas) {
		super(context, datas);
	}

	public interface OnItemClickListener {
		void OnItemTypeClick(int position);
	}

	private OnItemClickListener mOnItemClickListener;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder ;
		
		// A row is inflated only when the ListView offers no recycled one. A recycled row brings
		// its holder back through getTag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.today_optimization_listview_item, null);
			//图片
			holder.todayIV = convertView.findViewById(R.id.todayIV);
			//标题
			holder.todayTitleTV = convertView.findViewById(R.id.todayTitleTV);
			//描述
			holder.todayDecTV = convertView.findViewById(R.id.todayDecTV);
			holder.itemLL = convertView.findViewById(R.id.itemLL);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		if (lists != null) {
			Glide.with(context).load(lists.get(position).img).dontAnimate().into(holder.todayIV);
			holder.todayTitleTV.setText(lists.get(position).title);
			holder.todayDecTV.setText(lists.get(position).description);
			// A new listener is made on each call so that a recycled row reports its current
			// position, not the one it first showed.
			holder.itemLL.setOnClickListener(new MyOnClickListener(position, holder));

		}
		return convertView;
	}

	static class ViewHolder {
		//图片
		ImageView todayIV;
		//标题
		TextView todayTitleTV;
		//描述
		TextView todayDecTV;
		LinearLayout itemLL;

	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.mOnItemClickListener = onItemClickListener;

	}

	/**
	 * Keeps the given list reference without copying it, so later edits to datas show on the next
	 * redraw.
	 */
	public void updateList(List<LazyCardEntityResponse.OptimizationRewardDetail> datas){
		lists = datas;
		notifyDataSetChanged();
	}
	class MyOnClickListener implements View.OnClickListener {
		private int position;
		private ViewHolder mViewHolder;

		private MyOnClickListener(int position, ViewHolder mViewHolder) {
			this.position = position;
			this.mViewHolder = mViewHolder;
		}

		@Override
		public void onClick(View view) {
			// Only the itemLL id is handled, and a click from any other view is ignored.
			switch (view.getId()) {
				case R.id.itemLL:
					if (mOnItemClickListener != null) {
						mOnItemClickListener.OnItemTypeClick(position);
					}
					break;
			}
		}
	}

}
