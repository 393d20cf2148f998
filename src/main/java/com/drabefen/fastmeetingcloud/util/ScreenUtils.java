/*
 * Decides the device class once and locks activities to portrait on phones and landscape on
 * tablets. It also reports screen dimensions in pixels from the default display metrics. Width and
 * height are ordered by the current orientation, and the status bar height falls back to a fixed
 * dp value when the system dimension cannot be read.
 */
package com.drabefen.fastmeetingcloud.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.drabefen.fastmeetingcloud.receiver.HstApplication;

/**
 * 屏幕工具类
 */
public class ScreenUtils {
	/**
	 * This is computed once when the class loads, so HstApplication.getContext must already return
	 * a context by then. A device whose screen layout is large or extra-large counts as a tablet.
	 */
	private static boolean isPhone = !isTabletDevice(HstApplication.getContext());

	/**
	 * 设置屏幕方向（手机竖屏，平板横屏）
	 * 并调用setContentView()
	 *
	 */
	public static void setScreenOrientation(Activity activity, int layoutId) {
		int orientation = isPhone ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		activity.setRequestedOrientation(orientation);
		activity.setContentView(layoutId);
	}

	/**
	 * 判断横竖屏
	 */
	public static boolean isPortrait(final Context context) {
		Configuration configuration = context.getResources().getConfiguration();
		return (configuration.orientation == Configuration.ORIENTATION_PORTRAIT);
	}

	/**
	 * 判断设备是否是手机
     */
	public static boolean isPhone() {
		return isPhone;
	}

	/**
	 * 判断设备是手机还是平板，true，平板，false手机
	 *
	 * @param context 上下文参数
	 * @return true 平板
	 */
	private static boolean isTabletDevice(Context context) {
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}


	/**
	 * 取屏幕properties
	 * 
	 * @return DisplayMetrics
	 */
	private static DisplayMetrics getMetrics(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager mWm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		mWm.getDefaultDisplay().getMetrics(dm);
		return dm;
	}

	/**
	 * 取屏幕宽度
	 * 
	 * @return int pixels
	 */
	public static int getScreenWidth(Context context) {
		return ScreenUtils.getScreenSize(context)[0];
	}

	/**
	 * 取屏幕短边
	 */
	public static int getScreenShort(Context context) {
		DisplayMetrics dm = ScreenUtils.getMetrics(context);
		return (dm.widthPixels > dm.heightPixels) ? dm.heightPixels : dm.widthPixels;
	}

	/**
	 * 取屏幕尺寸
     */
	public static int[] getScreenSize(final Context context) {
		DisplayMetrics dm = ScreenUtils.getMetrics(context);
		int []size = new int[2];
		// The two metrics are sorted by the configured orientation: portrait gives short then
		// long, landscape gives long then short. E.g. 1080 by 1920 metrics read in landscape yield
		// width 1920 and height 1080.
		if (isPortrait(context)) {
			if (dm.widthPixels <= dm.heightPixels) {
				size[0] = dm.widthPixels;
				size[1] = dm.heightPixels;
			}else {
				size[0] = dm.heightPixels;
				size[1] = dm.widthPixels;
			}
		}else {
			if (dm.widthPixels <= dm.heightPixels) {
				size[0] = dm.heightPixels;
				size[1] = dm.widthPixels;
			}else {
				size[0] = dm.widthPixels;
				size[1] = dm.heightPixels;
			}

		}
		return size;
	}

	/**
	 * 取屏幕高度
	 * 
	 * @return int pixels
	 */
	public static int getScreenHeight(Context context) {
		return ScreenUtils.getScreenSize(context)[1];
	}

	/**
	 * 状态栏高度
	 * 
	 * @return int pixels
	 */
	public static int getStatusBarHeight() {
		int statusBarHeight = 0;
		try {
			Context app = HstApplication.getContext();
			Resources resources = app.getResources();
			int resourceId = resources.getIdentifier("status_bar_height",
					"dimen", "android");
			// getIdentifier yields 0 when the dimension is unknown, and reading id 0 throws. The
			// empty catch absorbs that, leaving the height at 0.
			statusBarHeight = resources.getDimensionPixelSize(resourceId);

		} catch (Exception e) {
		}
		if (statusBarHeight <= 0) {
			// The fallback is 24 dp converted to pixels, used whenever the lookup gave zero or
			// less.
			statusBarHeight = DensityUtil.dip2px(HstApplication.getContext(),
					24);
		}
		return statusBarHeight;
	}

}
