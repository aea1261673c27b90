package com.zaltaro.sdk;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.widget.ImageView;

public class FloatImageView extends ImageView {

	private float startX;// 手指按下时相对View的X坐标
	private float startY;// 手指按下时相对View的Y坐标
	private float downX;// 手指按下和最新的X坐标
	private float downY;// 手指按下和最新的Y坐标
	private float firstDownX;// 手指按下时的X坐标
	private float firstDownY;// 手指按下时的Y坐标
	private float statubarHeight;
	private int floatSize; // 悬浮窗大小
	private int floatDiffSize; // 贴边隐藏时的偏移量
	private int screenHeight;
	private boolean isKeepSide = false;
	private Handler mHandler;
	private float floatY;

	public FloatImageView(Context context) {
		super(context);
		statubarHeight = ResourceUtils.getStatuBarHeight(context);
		floatSize = ResourceUtils.getDimensionPixelSize(context, "float_view_size");
		// The hide offset is 45% of the float size. For example, 100 px gives 45, so a hidden view
		// sits 45 px past the left edge.
		floatDiffSize = (int) (ResourceUtils.getDimensionPixelSize(context, "float_view_size") * 0.45);

		// 获取屏幕高度
		screenHeight = context.getResources().getDisplayMetrics().heightPixels;

		// 初始化Handler
		mHandler = new Handler();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startX = event.getX();// 获取手指按下时的坐标
			startY = event.getY();// 获取手指按下时的坐标
			firstDownX = event.getRawX();// 手指按下时的屏幕坐标，与抬起时比较用来判断是否点击
			firstDownY = event.getRawY();// 手指按下时的屏幕坐标
			downX = event.getRawX();
			downY = event.getRawY();
			break;

		// A tap is recognised only when no ACTION_MOVE changed the raw coordinates, because the
		// values are compared exactly.
		case MotionEvent.ACTION_UP:
			// 单击进入详情
			if (firstDownX == downX && firstDownY == downY) {
				isKeepSide = true;
				// floatY stays 0 until the first location update, so the first tap docks the view at
				// half the screen height.
				if (floatY == 0) {
					floatY = screenHeight / 2;
				}
				updataFloatLocation(0, floatY);
				if (isDetailOpen())
					MyWindowManager.closeDetail();
				else {
					// 打开详情时不自动贴边隐藏
					isKeepSide = false;
					MyWindowManager.openDetail();
				}
			}
			// 拖动后抬起，贴回左侧边
			if (Math.abs(downX - startX) > 0 && firstDownX != downX && !isDetailOpen()) {
				isKeepSide = true;
				float updateY = downY - startY;
				if (updateY < statubarHeight) {
					updateY = statubarHeight;
				}
				if (updateY > screenHeight - statubarHeight) {
					updateY = screenHeight - statubarHeight - floatSize;
				}
				updataFloatLocation(0, updateY);

			}
			break;
		case MotionEvent.ACTION_MOVE:
			downX = event.getRawX();
			downY = event.getRawY();
			// 如果是单击的话不刷新View的位置 ，消除按下抬起间微小移动值 影响体验
			if (!isDetailOpen() && (!(firstDownX == downX && firstDownY == downY))) {
				isKeepSide = false;
				updataFloatLocation(downX - startX, downY - startY);
			}
			break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 判断详情是否打开
	 * 
	 * @return
	 */
	private boolean isDetailOpen() {
		return MyWindowManager.isDetailOpen();
	}

	/**
	 * 更新坐标，并判断是否固定在侧边，用于隐秘效果
	 * 
	 * @param x
	 * @param y
	 */
	private void updataFloatLocation(float x, float y) {
		MyWindowManager.updataFloatLocation(x, y);
		floatY = y;
		if (isKeepSide) {
			// Each call posts a new task and does not remove older ones. The task rechecks
			// isKeepSide and reads floatY when it runs, so a later drag or an open detail stops the
			// hide.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (isKeepSide && MyWindowManager.getIv_float() != null)
						MyWindowManager.updataFloatLocation(-floatDiffSize, floatY);
				}
			}, 5000);
		}
	}

}
