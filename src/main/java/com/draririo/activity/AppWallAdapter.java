/*
 * Backs a ListView of app-wall ads with rows built in code. The item list only grows: setItems
 * appends a page and tells the list to redraw, and getView fills a recycled or new row by finding
 * its icon, title and text through fixed view ids. Each image URL is the constructor's prefix plus
 * the ad's image path.
 */
package com.draririo.activity;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draririo.model.bean.AppWallAdInfo;
import com.draririo.util.BitmapUtil;
import com.loopj.android.image.SmartImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用墙列表（也用于详情界面的相关应用）：每行显示图标、标题和简介
 */
class AppWallAdapter extends BaseAdapter {
	/**
	 * Fixed ids let getView find the children of a recycled row; they only need to be unique
	 * within one row.
	 */
	private static final int iconId = 0x201;
	private static final int titleId = 0x202;
	private static final int textId = 0x203;

	private final Activity activity;
	private final String imageBaseUrl;
	private final List<AppWallAdInfo> items = new ArrayList<AppWallAdInfo>();

	AppWallAdapter(Activity activity, String imageBaseUrl) {
		this.activity = activity;
		// A null prefix becomes empty, because Java string concatenation would otherwise start
		// every URL with "null".
		this.imageBaseUrl = imageBaseUrl == null ? "" : imageBaseUrl;
	}

	/**
	 * 加入一页广告：第一页，以及之后每一页，接在已显示的广告后面
	 */
	void setItems(List<AppWallAdInfo> list) {
		items.addAll(list);
		// Without this call the list would not show the appended rows.
		notifyDataSetChanged();
	}

	/**
	 * Typed access for click handlers; ArrayList.get throws for a footer position, so callers
	 * check the position against getCount first.
	 */
	AppWallAdInfo getAdInfo(int position) {
		return items.get(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return items.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row must be one made by createRow, since its children are looked up by these
		// ids.
		View row = convertView != null ? convertView : createRow();
		AppWallAdInfo ad = items.get(position);
		SmartImageView icon = (SmartImageView) row.findViewById(iconId);
		// a reused row shows no icon of another ad while its own loads
		icon.setImageDrawable(null);
		icon.setImageUrl(imageBaseUrl + ad.getImagePath());
		((TextView) row.findViewById(titleId)).setText(ad.getTitle());
		((TextView) row.findViewById(textId)).setText(ad.getText());
		return row;
	}

	private View createRow() {
		int padding = BitmapUtil.dpToPx(activity, 8);
		LinearLayout row = new LinearLayout(activity);
		// AbsListView.LayoutParams, because the row is a direct child of the ListView.
		row.setLayoutParams(new AbsListView.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setPadding(padding, padding, padding, padding);

		int size = BitmapUtil.dpToPx(activity, 48);
		SmartImageView icon = new SmartImageView(activity);
		icon.setLayoutParams(new LinearLayout.LayoutParams(size, size));
		icon.setScaleType(ScaleType.FIT_CENTER);
		icon.setId(iconId);
		row.addView(icon);

		LinearLayout texts = new LinearLayout(activity);
		// Width 0 with weight 1: the texts take the space right of the 48 dp icon, and each single
		// line ends in an ellipsis.
		LinearLayout.LayoutParams textsLP = new LinearLayout.LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 1);
		textsLP.leftMargin = padding;
		texts.setLayoutParams(textsLP);
		texts.setOrientation(LinearLayout.VERTICAL);

		TextView title = new TextView(activity);
		title.setTextColor(Color.parseColor("#333333"));
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		title.setSingleLine(true);
		title.setEllipsize(TruncateAt.END);
		title.setId(titleId);
		texts.addView(title);

		TextView text = new TextView(activity);
		text.setTextColor(Color.parseColor("#999999"));
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		text.setSingleLine(true);
		text.setEllipsize(TruncateAt.END);
		text.setId(textId);
		texts.addView(text);

		row.addView(texts);
		return row;
	}
}
