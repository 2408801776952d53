/*
 * Draws a horizontal slider with evenly spaced tick marks, a draggable white thumb with a gray
 * ring, and a label for the selected index above it. onSizeChanged turns the view width into tick
 * positions and a step width, and onDraw and onTouchEvent read those values. So layout must
 * happen, and setString must have supplied the labels, before the first draw. Dragging snaps the
 * current index to the nearest tick. Releasing animates the thumb onto that tick and reports the
 * index to the listener. The size constants are static, so every instance shares them and each
 * constructor overwrites them with dp conversions.
 */
package com.syletia.customview;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.syletia.app.R;
import com.syletia.utils.DisplayUtils;

/**
 * 自定义的滑块选择器
 */
public class SlideSelectView extends View {
	/**
	 * Cast to Activity in onMeasure, so the view must be created with an Activity context.
	 */
	private final Context context;

	private static float textGap = 15f;// 顶部文本与滑块的间距
	// thumb选中的圆环
	private static float outerCircleRadius = 23f;
	// 移动滑块的半径
	private static float thumbRadius = 22f;

	// 水平方向的边距
	private static float horizontalPadding = 33f;

	private float[] positions;
	private float viewWidth;
	private float viewHeight;

	private final TextPaint textPaint;
	private final Paint linePaint;

	private float textSize;
	private String[] texts;
	private final int itemCount;
	/**
	 * Gap between neighbouring ticks. With width 400, padding 32 and 5 items it is (400 - 64) / 4
	 * = 84.
	 */
	private float stepWidth;

	// down的x坐标
	private float downX;
	private float textWidth;
	private float thumbX; // thumb的x坐标
	// 表示down事件是否在thumb内部
	private boolean touchOnThumb;

	private int currentPosition;

	/**
	 * Thumb x at release, used as the fixed base for the release animation offsets.
	 */
	private float animStartX;
	private ValueAnimator animator;

	private OnSelectListener listener;

	public interface OnSelectListener {
		void onSelect(int selectIndex);
	}

	public SlideSelectView(Context context) {
		// Null attrs makes the styled attributes fall back to their defaults of 5 items and 10sp
		// text.
		this(context, null);
		textGap = DisplayUtils.Dp2Px(context, 8f);
		thumbRadius = DisplayUtils.Dp2Px(context, 9.5f);
		outerCircleRadius = DisplayUtils.Dp2Px(context, 10f);
		horizontalPadding = DisplayUtils.Dp2Px(context, 16f);
	}

	public SlideSelectView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		textGap = DisplayUtils.Dp2Px(context, 8f);
		thumbRadius = DisplayUtils.Dp2Px(context, 9.5f);
		outerCircleRadius = DisplayUtils.Dp2Px(context, 10f);
		horizontalPadding = DisplayUtils.Dp2Px(context, 16f);

		TypedArray a = context
				.obtainStyledAttributes(attrs, R.styleable.SlideSelectView);
		// Index 0 of the styleable is the tick count and must equal the label count passed to
		// setString.
		itemCount = a.getInt(0, 5);
		textSize = a
				.getInt(1, (int) TypedValue
						.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
								getResources().getDisplayMetrics()));
		a.recycle();
		
		linePaint = new Paint();
		linePaint.setColor(Color.GRAY);
		linePaint.setAntiAlias(true);
		
		textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG
				| Paint.DITHER_FLAG);
		textPaint.setColor(Color.GRAY);
		textPaint.setTextSize(textSize);
		// Starts on the middle tick, so 5 items select index 2.
		currentPosition = itemCount / 2;
	}

	public void setString(String[] texts){
		this.texts = texts;
		// Only the first label is measured, and that width centres every label. An empty array
		// fails here before the length check runs.
		textWidth = textPaint.measureText(this.texts[0]);
		if(itemCount != texts.length){
			throw new IllegalArgumentException("the count of small circle must be equal to the text array length !");
		}
	}
	
	public int getCurrentPosition() {
		return currentPosition;
	}

	public void setCurrentPosition(int currentPosition) {
		// Neither thumbX nor the screen is updated here, so the thumb only moves to this index at
		// the next size change.
		this.currentPosition = currentPosition;
	}

	public void setOnSelectListener(OnSelectListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Both positions and texts are indexed here, so onSizeChanged and setString must already
		// have run.
		int len = itemCount;

		float y = viewHeight / 2;
		// 绘制一条横线
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(2);
		canvas.drawLine(horizontalPadding, y, viewWidth - horizontalPadding, y, linePaint);

		// 绘制线上的刻度
		linePaint.setStyle(Paint.Style.FILL);
		linePaint.setStrokeWidth(2);
		
		float ry = 12f;// y偏移量
		for (int i = 0; i < len; i++) {
			// Each tick rises ry pixels from the centre line, because y grows downward.
			canvas.drawLine(positions[i], (viewHeight / 2 ), positions[i], (viewHeight / 2 - ry), linePaint);
		}
		// 绘制顶部当前时间文本
		canvas.drawText(texts[currentPosition], positions[currentPosition] - textWidth / 2, viewHeight/ 2 - thumbRadius - textGap, textPaint);
		// 绘制thumb
		linePaint.setStyle(Paint.Style.FILL);
		linePaint.setStrokeWidth(2);
		// The paint turns white for the thumb and back to gray for the ring, which keeps the next
		// frame's line and ticks gray.
		linePaint.setColor(Color.WHITE);
		canvas.drawCircle(thumbX, viewHeight / 2, thumbRadius, linePaint);
		// 绘制圆环
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(2);
		linePaint.setColor(Color.GRAY);
		canvas.drawCircle(thumbX, viewHeight / 2, outerCircleRadius, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		// Only horizontal distance is checked, so a press anywhere in the column above or below
		// the thumb still grabs it.
		case MotionEvent.ACTION_DOWN:
			// 记录下按下时的坐标
			downX = event.getX();
			// 判断是否按在thumb上
			touchOnThumb = Math.abs(downX - thumbX) <= thumbRadius;
			break;
		case MotionEvent.ACTION_MOVE:
			// 在thumb上按下，并且没有超过水平边界
			if (touchOnThumb) {
				// x有效范围
				if (event.getX() >= horizontalPadding && (event.getX() <= viewWidth - horizontalPadding)) {
					thumbX = event.getX();
					// Counts half-steps from the left edge, and (position + 1) / 2 rounds to the
					// nearest tick. With padding 32 and step 84, x = 150 gives 118 / 42 = 2, which
					// becomes tick 1, and x = 160 gives 3, which becomes tick 2.
					int position = (int) ((event.getX() - horizontalPadding) / (stepWidth / 2));
					int lastIndex = currentPosition;
					currentPosition = (position + 1) / 2;
					invalidate();
					// 有效移动，回调监听器
					if (lastIndex != currentPosition && listener != null) {
						// While dragging, the listener fires only when the index changes.
						listener.onSelect(currentPosition);
					}
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			// 只处理在圆圈上按下的事件
			if (touchOnThumb) {
				float tempDx = event.getX() - horizontalPadding;
				// Offset of the release point from the selected tick, positive when it lies to the
				// right.
				float targetX = tempDx - currentPosition * stepWidth;
				// 在最左边或最右边，位置不应该再左侧或右侧
				if ((currentPosition == 0 && targetX < 0)
					|| (currentPosition == (texts.length - 1) && targetX > 0)) {
					// A release past the first or last tick leaves the thumb where the drag left
					// it and skips the listener.
					return true;
				}
				animStartX = thumbX;
				
				int sdk = android.os.Build.VERSION.SDK_INT;
				if (sdk < 11) {
					// ValueAnimator exists only from API 11, so older devices get no snap and no
					// callback.
					return true;
				}
				animator = ValueAnimator.ofFloat(targetX);
				animator.setInterpolator(new AccelerateInterpolator());
				animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						float dx = 0.0f;
						int sdk = android.os.Build.VERSION.SDK_INT;
						if (sdk >= 11) {
							dx = (Float) animation.getAnimatedValue();
						}
						// The animation runs dx from 0 to targetX. Releasing at 210 beside a tick
						// at 200 gives targetX 10, so the thumb slides from 210 to 200.
						thumbX = animStartX - dx;
						invalidate();
					}
				});
				animator.setDuration(100);
				animator.start();
				if (listener != null) {
					// This fires on every animated release, so it can repeat the index already
					// reported during the drag.
					listener.onSelect(currentPosition);
				}
			}
			break;
		default:
			break;
		}
		// Consuming every event keeps MOVE and UP coming to this view.
		return true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// 记录宽高

		viewHeight = h;
		viewWidth = w;

		// 将控件横向平均分配，记录每一个点的位置
		positions = new float[itemCount];
		stepWidth = (viewWidth - horizontalPadding * 2) / (itemCount - 1);
		for (int i = 0; i < itemCount; i++) {
			positions[i] = horizontalPadding + i * stepWidth;
		}
		// Each size change snaps the thumb onto the current tick.
		thumbX = positions[currentPosition];
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int desiredWidth = 0;
		int[] screen = getScreenSize((Activity) context);
		// Measure Width
		int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
		if (widthMode == MeasureSpec.EXACTLY) {
			// Must be this size
			desiredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
		} else {
			// Without an exact width the view asks for the full screen width, capped by any
			// AT_MOST limit.
			desiredWidth = screen[0];
			if (widthMode == MeasureSpec.AT_MOST) {
				// Can't be bigger than...
				desiredWidth = Math.min(View.MeasureSpec.getSize(widthMeasureSpec), screen[0]);
			}
		}

		int desiredHeight = 0;
		// Measure Height
		int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
		if (heightMode == MeasureSpec.EXACTLY) {
			desiredHeight = View.MeasureSpec.getSize(heightMeasureSpec);
		} else {
			// Default height is six thumb radii, so 19px gives 114px.
			desiredHeight = (int) (thumbRadius * 6);
			if (heightMode == MeasureSpec.AT_MOST) {
				desiredHeight = Math.min(View.MeasureSpec.getSize(heightMeasureSpec), desiredHeight);
			}
		}
		setMeasuredDimension(desiredWidth, desiredHeight);
	}

	 /**
     * 获取屏幕分辨率宽高
     */
    private static int[] getScreenSize(Activity activity) {
    	DisplayMetrics dm = new DisplayMetrics();  
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);  
        return new int[] { dm.widthPixels, dm.heightPixels };
    }
}
