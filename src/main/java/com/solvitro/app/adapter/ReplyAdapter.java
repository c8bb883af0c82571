/*
 * Adapts reply details to a ListView and reuses each row's views through a ViewHolder kept in the
 * row's tag. Each row shows the author's nickname and avatar, the creation time as a yyyy-MM-dd
 * date, and either the plain content or a 回复 line with both nicknames colored. Taps on a row's
 * itemRL go to the listener set through setOnItemClickListener. updateList swaps the whole list
 * and redraws.
 */
package com.solvitro.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solvitro.app.R;
import com.solvitro.app.base.MyBaseAdapter;
import com.solvitro.app.bean.LazyCardEntityResponse;
import com.solvitro.app.utils.DateUtils;
import com.solvitro.app.utils.StringUtils;

import java.util.List;

/**
 * 评论回复页面的Adapter;
 */
@SuppressLint("SimpleDateFormat")
public class ReplyAdapter extends MyBaseAdapter<LazyCardEntityResponse.ReplyDetail, ListView> {

	public ReplyAdapter(Context context, List<LazyCardEntityResponse.ReplyDetail> datas) {
		super(context, datas);
	}

	public interface OnItemClickListener {
		void OnItemTypeClick(int position);
	}

	private OnItemClickListener mOnItemClickListener;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder ;
		
		// A row is inflated and its views looked up only when no recycled view is offered.
		// Otherwise the holder saved in the tag is reused.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_comment_layout, null);
			//吐槽人头像
			holder.iv_icon = convertView.findViewById(R.id.iv_icon);
			//吐槽人昵称
			holder.tv_nickname = convertView.findViewById(R.id.tv_nickname);
			//吐槽人吐槽时间
			holder.tv_releaseTime = convertView.findViewById(R.id.tv_releaseTime);
			//吐槽人吐槽的内容
			holder.replyContentTV = convertView.findViewById(R.id.replyContentTV);
			holder.itemRL = convertView.findViewById(R.id.itemRL);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		if (lists != null) {
			holder.tv_nickname.setText(lists.get(position).user.nickname);
			holder.tv_releaseTime.setText(DateUtils.formatData("yyyy-MM-dd",lists.get(position).createtime));

			Glide.with(context).load(lists.get(position).user.img).into(holder.iv_icon);


			// Plain content is shown only when replyid is 0 and comments is null. Every other
			// entry reads comments.user.nickname, so such entries need comments set.
			if (lists.get(position).replyid==0&&lists.get(position).comments==null){
				//设置回复的内容textview中的内容。
				holder.replyContentTV.setText(lists.get(position).content);
			}else {

				//给回复的TextView 中的内容添加颜色
				//key值
				String[] str = new String[] {lists.get(position).user.nickname,lists.get(position).comments.user.nickname};
				//要改变的值
				String text =lists.get(position).user.nickname+" 回复 "+lists.get(position).comments.user.nickname+":"+lists.get(position).content;
				// Both nicknames are passed as keywords to StringUtils.setKeyWordColor with color
				// #2a9fe3. For "A 回复 B:hi", A and B are the keywords.
				holder.replyContentTV.setText(StringUtils.setKeyWordColor(Color.parseColor("#2a9fe3"),text,str));
			}

			// The listener is rebuilt on every call because a reused row may now stand for a
			// different position.
			holder.itemRL.setOnClickListener(new MyOnClickListener(position, holder));

		}
		return convertView;
	}

	static class ViewHolder {
		//吐槽人头像
		ImageView iv_icon;
		//吐槽人昵称
		TextView tv_nickname;
		//吐槽人吐槽时间
		TextView tv_releaseTime;
		//1、被回复人的名字
		//2、吐槽人吐槽的内容
		TextView replyContentTV;
		RelativeLayout itemRL;

	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.mOnItemClickListener = onItemClickListener;

	}

	/**
	 * Keeps the given list reference without copying it. notifyDataSetChanged then makes the
	 * ListView call getView again.
	 */
	public void updateList(List<LazyCardEntityResponse.ReplyDetail> datas){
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
			switch (view.getId()) {
				case R.id.itemRL:
					if (mOnItemClickListener != null) {
						mOnItemClickListener.OnItemTypeClick(position);
					}
					break;
			}
		}
	}

}
