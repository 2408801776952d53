/*
 * Scales design-draft sizes and density units to pixels for the current screen, and rewrites view
 * sizes to match. Screen width and height are cached in static fields that loadScreenMetrics fills
 * from the application's default display; a value of 0 means "not loaded yet", so each scaling
 * method loads them on first use. The status bar height is cached the same way, read through
 * reflection. The sizing helpers write into the view's existing LayoutParams, which must be
 * non-null, and most then call requestLayout and invalidate so the new size is applied.
 */
package com.syletia.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.syletia.AppApplication;

import java.lang.reflect.Field;

public class DisplayUtils {

	/**
	 * Pixel size of the default display, cached. It is reloaded only while the value is still 0.
	 */
	private static int screenWidth;
	private static int screenHeight;

	/**
	 * Stays 0 when the reflective lookup fails, so later calls try the lookup again.
	 */
	private static int statusBarHeight;
	/**
	 * 以600为设计稿总宽，按屏幕宽度换算尺寸
	 * @param pixelSize 设计稿中的宽度
	 */

	public static float getWidthSize(float pixelSize){
		if (screenWidth==0) {
			loadScreenMetrics();
		}
		float MAX_WIDTH = 600;
		// MAX_WIDTH is a float, so the division is not truncated; for example, screenWidth 1080
		// and pixelSize 100 give 1080 / 600 * 100 = 180.
		float result = screenWidth / MAX_WIDTH * pixelSize;
		return result;
	}

	public static int getStatusBarHeight(Context context) {
		if (statusBarHeight == 0) {
			try {
				// Reads the resource id from a hidden platform class by reflection. Any exception
				// is printed and leaves the cache at 0, and 0 is what gets returned.
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object obj = c.newInstance();
				Field field = c.getField("status_bar_height");
				// The field holds an int resource id; it is turned into a pixel size through the
				// caller's resources.
				int x = Integer.parseInt(field.get(obj).toString());
				statusBarHeight = context.getResources().getDimensionPixelSize(x);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return statusBarHeight;
	}
	/**
	 * 以1000为设计稿总高，按屏幕高度换算尺寸
	 * @param pixelSize 设计稿中的高度
	 */
	public static float getHeightSize(float pixelSize){

		if (screenHeight==0) {
			loadScreenMetrics();
		}
		float MAX_HEIGHT = 1000;
		// For example, screenHeight 1920 and pixelSize 50 give 1920 / 1000 * 50 = 96.
		float result = screenHeight / MAX_HEIGHT * pixelSize;
		return result;
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive results to the nearest integer; for
		// example, 100px at density 3 gives 33.33 + 0.5, which becomes 33.
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int Dp2Px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// For example, 10dp at density 2.75 gives 27.5 + 0.5 = 28.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int  sp2px (Context context,float spValue){
		// scaledDensity also includes the user's font scale, so the result grows with larger
		// system text.
		final float scale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * scale + .5f);
	}

	private static void loadScreenMetrics(){
		DisplayMetrics dm = new DisplayMetrics();
		// Uses the application context, so no Context parameter is needed; both cached dimensions
		// are set in one call.
		WindowManager windowManager = (WindowManager) AppApplication.getApp().getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}
	public static int getWidthPixels(){
		if (screenWidth==0) {
			loadScreenMetrics();
		}
		return  screenWidth;
	}

	public static int getHeightPixels(){
		if (screenWidth==0) {
			loadScreenMetrics();
		}
		return  screenHeight;
	}

	/**
	 * 根据比例设置view的宽高
	 * @param view 根据分辨率和缩放比例改变尺寸
	 */
	public static void changeWH(View view ,int w ,int h){
		// Height is scaled on the 1000-unit grid and width on the 600-unit grid, so the drawn
		// aspect ratio follows the screen's shape, not the input ratio.
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.height = (int)getHeightSize(h);
		params.width = (int)getWidthSize(w);
		view.requestLayout();
		view.invalidate();
	}

	public static void changeVWH(View view ,int w ,int h){
		ViewGroup.LayoutParams params = view.getLayoutParams();
		// Values are raw pixels with no scaling applied.
		params.height = h;
		params.width = w;
		view.requestLayout();
		view.invalidate();
	}

	public static void changeH(View view,int h){
		// Of the resizing helpers, this one alone returns quietly on a null view.
		if (view == null) {return ;}
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.height = (int)getHeightSize(h);
		view.requestLayout();
		view.invalidate();

	}
	
	public static void changeW(View view,int w){
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.width = (int)getWidthSize(w);
		view.requestLayout();
		view.invalidate();

	}

	public static void changeImageHW(View view,float h,float w){
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (screenWidth==0) {
			loadScreenMetrics();
		}

		int width = screenWidth;
		// Fills the full screen width and keeps the h:w ratio; for example, width 1080 with w 16
		// and h 9 gives a height of 607.
		params.height = (int)(width/w*h);
		params.width = width;
		view.requestLayout();
		view.invalidate();
	}
	public static void changeImageHW(View view,int left,float h,float w){
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (screenWidth==0) {
			loadScreenMetrics();
		}
		int width = screenWidth;
		// left is taken off both sides; for example, 1080 - 2 * 30 = 1020, and with h 3 and w 4
		// the height is 765.
		width = width- 2 * left ;
		params.height = (int)(width/w*h);
		params.width = width;
		view.requestLayout();
		view.invalidate();
	}

	/**
	 * Same result as the overload above, with the margin parameter moved to the end.
	 */
	public static void changeImageHW1(View view,float h,float w ,int left){
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (screenWidth==0) {
			loadScreenMetrics();
		}
		int width = screenWidth;
		width = width- 2 * left ;
		params.height = (int)(width/w*h);
		params.width = width;
		view.requestLayout();
		view.invalidate();
	}

	public static void changeViewH(View view,int H){
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.height = H;
		view.requestLayout();
		view.invalidate();
	}

	public static void changeViewW(View view,int W){
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.width = W;
		view.requestLayout();
		view.invalidate();
	}

	public static int getViewH(View view){
		// UNSPECIFIED specs with no size limit make the view report the size it wants. This runs a
		// full measure pass on each call.
		view.measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
		return view.getMeasuredHeight();
	}

	public static int getViewW(View view){
		view.measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
		return view.getMeasuredWidth();
	}

	public static void setListViewHeightBasedOnChildren(ListView listView) {  
        // 获取ListView对应的Adapter  

        ListAdapter listAdapter = listView.getAdapter();   
        if (listAdapter == null) {  
        return;  
        }  
        int totalHeight = 0;  
        // Each item is built fresh with a null convertView and measured with 0, 0, which means
        // UNSPECIFIED in both directions.
        for (int i = 0; i < listAdapter.getCount(); i++){ // listAdapter.getCount()返回数据项的数目  

        View listItem = listAdapter.getView(i, null, listView);  
        listItem.measure(0, 0); // 计算子项View 的宽高  
        totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度  
        }  

        ViewGroup.LayoutParams params = listView.getLayoutParams();  
        // n items have n - 1 dividers, and Math.max keeps an empty adapter at 0. For example, 3
        // items of 100 with a 2px divider give 304.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));  
        // listView.getDividerHeight()获取子项间分隔符的高度  
        // params.height设置ListView完全显示需要的高度  
        listView.setLayoutParams(params);  
	}

	public static int getScreenOnYOverHeight(View view) {

		// getY is relative to the parent and includes translation. The result is the screen height
		// minus the view's bottom edge in those coordinates, and it can be negative.
		float top = view.getY() +view.getHeight() ;
		int h = getHeightPixels();
		return (int) (h - top);
	}
	public static  void changeViewAuto1080(View view,int width,int height)
	{
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (screenWidth==0) {
			loadScreenMetrics();
		}
		int du = screenWidth;
		float f = 1080;
		// Both sides use the width ratio against 1080, so the aspect ratio is kept; for example,
		// on a 720-wide screen, 540x300 becomes 360x200.
		params.width = (int)(du / f * width);

		params.height = (int)(du / f * height);
		view.requestLayout();
		view.invalidate();
	}

	public static  void changeViewAuto1280(View view ,int width,int height)
	{
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (screenWidth==0) {
			loadScreenMetrics();
		}
		int du = screenWidth;
		float f = 1280;
		// Same as the 1080 version with a 1280 base; for example, on a 720-wide screen, 640
		// becomes 360.
		params.width = (int)(du / f * width);

		params.height = (int)(du / f * height);
		view.requestLayout();
		view.invalidate();
	}

	public static  void changeViewScale(View view ,int scale,int scale1 ,int scale2)
	{
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (screenWidth==0) {
			loadScreenMetrics();
		}
		// scale divides the screen width, and 0 or less means full width. Height uses integer
		// math, width * scale2 / scale1; for example, 1080 / 2 = 540 and 540 * 9 / 16 = 303. A
		// scale1 of 0 throws ArithmeticException.
		if (scale > 0) {
			params.width = screenWidth / scale ;
		}else
		{
			params.width = screenWidth;
		}
		
		params.height = (params.width* scale2) /scale1;
		
		view.requestLayout();
		view.invalidate();
	}


	public static  void changeViewScale(View view ,int scale,int scale1 ,int scale2 ,int maxW)
	{
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (screenWidth==0) {
			loadScreenMetrics();
		}
		if (scale > 0) {
			params.width = screenWidth / scale ;
		}else
		{
			params.width = screenWidth;
		}

		// A positive maxW replaces the scaled width with screenWidth - maxW; for example, 1080 -
		// 60 = 1020. The height ratio is then applied to that width.
		if (maxW > 0) {
			params.width = screenWidth - maxW;
		}


		params.height = (params.width* scale2) /scale1;

		view.requestLayout();
		view.invalidate();
	}
}
