/*
 * Lays out its children left to right in wrapping rows and animates them in and out as a group.
 * bindData turns each adapter item into a hidden child, and a handler then shows each one with a
 * zoom-in, staggered 50 ms apart. allZoomOut runs the reverse and reports through a callback once
 * the first child finishes. onMeasure sets each child's padding and measures it, and onLayout
 * places children using those measured sizes. Tapping a child opens a whitelist dialog for the
 * AppInfo stored as its tag.
 */
package com.cy.batterymanage.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.BribeNo.battery.R;
import com.androidquery.AQuery;
import com.cy.batterymanage.dialog.DialogAddWhiteList;
import com.cy.betterymanage.logic.AppInfo;
import com.cy.common.ICallBack;
import com.cy.common.Json;

public class AutoRelineView extends ViewGroup {
	/**
	 * Filled from dimension resources in init; these fields are static, so every instance shares
	 * the values read last.
	 */
	private static int PADDING_HOR = 0;
	private static int PADDING_VERTICAL = 0;
	private static final int TEXT_MARGIN = 0;
	private static int SIDE_MARGIN = 0;

	private ICallBack _finishCallBack;

	public AutoRelineView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public AutoRelineView(Context context) {
		super(context);
		init(context);
	}

	public AutoRelineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	// 初始化
	private void init(Context context) {
		PADDING_HOR = (int)context.getResources().getDimension(R.dimen.panding_hor);
		SIDE_MARGIN = (int)context.getResources().getDimension(R.dimen.side_magin);
		PADDING_VERTICAL = (int)context.getResources().getDimension(R.dimen.panding_ver);
	}

	/**
	 * Places each child with its right edge at the running x. Example: width 300, side margin 10,
	 * children 100 wide: the first spans 10 to 110 and the second 110 to 210; the third would
	 * reach 310, so it wraps to row 2 at 10 to 110. Each child's bottom is its own height times
	 * its row.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// l left r right t top b bottom
		int childCount = this.getChildCount();
		int x = SIDE_MARGIN;// 每布局一个控件后，更新控件位置
		int y = 0;
		int autualWidth = r - l;
		int row = 1;
		for (int i = 0; i < childCount; i++) {
			View view = this.getChildAt(i);
			// 取得view的宽高
			int viewWidth = view.getMeasuredWidth();
			int viewHeight = view.getMeasuredHeight();
			x = x + viewWidth + TEXT_MARGIN; // x用于控件布局
			if (x > autualWidth) { // 当控件的位置超出了本控件的宽度，需要进行换行
				x = viewWidth + SIDE_MARGIN;
				row++;
			}
			y = viewHeight * (row) + TEXT_MARGIN * (row);
			if (i == 0) {
				view.layout(x - viewWidth + TEXT_MARGIN, y - viewHeight, x
						+ TEXT_MARGIN, y);
			} else {
				view.layout(x - viewWidth, y - viewHeight, x, y);
			}

		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int specWidth = MeasureSpec.getSize(widthMeasureSpec);
		// 元素 开始 x轴位置 (the same start and wrap as onLayout, so both count the same rows)
		int x = SIDE_MARGIN;
		// 元素 开始 y轴位置
		int y = 0;
		// view的总个数
		int childCount = this.getChildCount();
		// 行数
		int row = 1;

		// 实际的宽度：最大宽度-左间隔-右间隔
		int autulWidht = specWidth - SIDE_MARGIN * 2;

		// Holds the tallest child seen so far over all rows, not per row; the height is this value
		// times the row count, so two rows of children up to 40 high measure 80.
		int rowMaxHeight = 0;
		// 设置每个view的 间隔
		for (int index = 0; index < childCount; index++) {
			// 取到指定位置的view
			View childrenView = this.getChildAt(index);
			// 设置padding值
			childrenView.setPadding(PADDING_HOR, PADDING_VERTICAL, PADDING_HOR,
					PADDING_VERTICAL);
			// measure(0, 0) passes an unspecified spec of size 0, so each child takes its wanted
			// size, padding included.
			childrenView.measure(0, 0);
			// 取得view的宽高
			int viewWidth = childrenView.getMeasuredWidth();
			int viewHeight = childrenView.getMeasuredHeight();

			x += viewWidth + TEXT_MARGIN;
			if (rowMaxHeight < viewHeight)
				rowMaxHeight = viewHeight;
			// 当 所在行的宽度大于最大宽度时候换行
			if (x > autulWidht) {
				x = viewWidth + SIDE_MARGIN;
				row++;
			}
			y = (rowMaxHeight + TEXT_MARGIN) * (row);
		}

		// 设置自定义View的宽高
		this.setMeasuredDimension(autulWidht, y);

	}

	/**
	 * One AQuery per adapter item, in child order; the indexes match the handler message codes.
	 */
	AQuery[] aqs;

	/**
	 * initHandler must run before any message is posted. Item i is tagged with adapter.getItem(i),
	 * hidden, and scheduled to appear after i * 50 ms, so ten items finish appearing at 450 ms.
	 * Clicks reach clickItem by name, so it must stay public and take a View.
	 */
	public void bindData(BaseAdapter adapter) {
		initHandler();
		aqs = new AQuery[adapter.getCount()];
		for (int i = 0; i < aqs.length; i++) {
			AQuery aq = new AQuery(adapter.getView(i, null, this));
			aq.tag(adapter.getItem(i)).visibility(View.GONE);
			aqs[i] = aq;
			handler.sendEmptyMessageDelayed(i, i * 50);
			aq.clicked(this, "clickItem");
			this.addView(aq.getView());
		}
	}

	private Handler handler;
	private Handler zoomOutHandler;
	private boolean isRunning;

	private void initHandler() {
		if (handler == null) {
			handler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					int index = msg.what;
					zoonInAnim(index);
					return false;
				}
			});
		}
		if (zoomOutHandler == null) {
			zoomOutHandler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					int index = msg.what;
					zoomOutAnim(index);
					return false;
				}
			});
		}
	}

	/**
	 * Expects the clicked view to be a RelativeLayout holding sp_opt_item_logo, with a tag set by
	 * bindData; the dialog's result hides that logo.
	 */
	public void clickItem(final View v) {
		final ImageView image = (ImageView) ((RelativeLayout) v)
				.findViewById(R.id.sp_opt_item_logo);
		DialogAddWhiteList whiteList = new DialogAddWhiteList(getContext(),
				(AppInfo) v.getTag(), new ICallBack() {

					@Override
					public void result(Json json) {
						image.setVisibility(View.GONE);
					}
				}, image);
		whiteList.show();
	}

	private void zoonInAnim(int index) {
		// Guards against a message index beyond the current array.
		if (aqs.length > index) {
			aqs[index].visibility(View.VISIBLE);
			aqs[index].animate(R.anim.zoomin);
		}
	}

	// 全部缩小
	public void allZoomOut(ICallBack finishCallBack) {
		if (!this.isRunning) {
			isRunning = true;
			this._finishCallBack = finishCallBack;
			// With no icon to zoom out, nothing would report the end.
			if (aqs.length == 0) {
				isRunning = false;
				finishCallBack.result(null);
			}
			for (int i = 0; i < aqs.length; i++) {
				zoomOutHandler.sendEmptyMessageDelayed(i, (aqs.length - i) * 50);
			}
		}
	}

	private void zoomOutAnim(int index) {
		if (aqs.length > index) {
			if (index == 0) {
				aqs[index].animate(R.anim.zoomout, new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						isRunning = false;
						if (_finishCallBack != null) {
							_finishCallBack.result(null);
						}
					}
				});
			} else if (index < aqs.length) {
				aqs[index].animate(R.anim.zoomout);
			}
		}
	}

}
