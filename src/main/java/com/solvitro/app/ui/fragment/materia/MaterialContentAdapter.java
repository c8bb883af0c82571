/*
 * Binds a list of guide entries to list rows, showing each entry's image, title, read count and
 * publish date. The adapter keeps the list reference it is given, so a caller can change that list
 * and then call updateGuideDataList to redraw the rows. Passing true to updateGuideDataList hides
 * every row but keeps the data. Rows are recycled through a holder kept in each view's tag.
 */
package com.solvitro.app.ui.fragment.materia;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solvitro.app.R;
import com.solvitro.app.bean.LazyCardEntityResponse;
import com.solvitro.app.utils.DateUtils;

import java.util.List;

public class MaterialContentAdapter extends BaseAdapter {
	private Context mContext;
	private List<LazyCardEntityResponse.GuideDetails> mDataList;
	/**
	 * When true, getCount reports zero so the list shows nothing, while mDataList is left
	 * untouched.
	 */
	private boolean mIsClean;

	public MaterialContentAdapter(Context pContext, List<LazyCardEntityResponse.GuideDetails> pDataList) {
		mContext = pContext;
		mDataList = pDataList;
	}

	public void updateGuideDataList(boolean pIsClean) {
		mIsClean = pIsClean;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return !mIsClean && mDataList != null ? mDataList.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		return mDataList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View pConvertView, ViewGroup pViewGroup) {
		MaterialViewHolder mViewHolder;
		if (pConvertView == null) {
			// A new row is inflated only when no recycled view is offered; its children are cached
			// in the tag so later reuses skip findViewById.
			pConvertView = View.inflate(mContext, R.layout.material_content_item_layout, null);
			mViewHolder = new MaterialViewHolder(pConvertView);
			pConvertView.setTag(mViewHolder);
		} else {
			mViewHolder = (MaterialViewHolder) pConvertView.getTag();
		}
		final LazyCardEntityResponse.GuideDetails mDetails = mDataList.get(i);
		Glide.with(mContext).load(mDetails.auximg).crossFade(1000).into(mViewHolder.mItemImg);
		mViewHolder.mItemName.setText(mDetails.title);
		mViewHolder.mReadNum.setText(mDetails.pv + "阅读");
		// A createtime of zero or less means there is no date; INVISIBLE rather than GONE keeps
		// the row's layout space.
		if (mDetails.createtime > 0) {
			mViewHolder.mPublishTime.setVisibility(View.VISIBLE);
			mViewHolder.mPublishTime.setText(DateUtils.getStringDateByFormat(mDetails.createtime, "yyyy-MM-dd"));
		} else {
			mViewHolder.mPublishTime.setVisibility(View.INVISIBLE);
		}
		return pConvertView;
	}

	private class MaterialViewHolder {
		private ImageView mItemImg;
		private TextView mReadNum, mItemName, mPublishTime;

		public MaterialViewHolder(View pItemView) {
			if (pItemView != null) {
				mItemImg = pItemView.findViewById(R.id.itemImg);
				mItemName = pItemView.findViewById(R.id.itemTitle);
				mReadNum = pItemView.findViewById(R.id.readNum);
				mPublishTime = pItemView.findViewById(R.id.publishTime);
			}
		}
	}
}
