/*
 * A horizontal row of five star images used as a rating input. The constructor builds the stars
 * once; setRating and touch handling both update the shared rating field and repaint through
 * showRating, but only touch changes call the listener. A touch maps the finger's x position to a
 * whole star from 1 to 5.
 */
package com.syletia.view.gamenew.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 五星评分：点按或滑过星星设置分数（1-5），分数变化时通知监听者
 */
public class RatingBarView extends LinearLayout {

    public interface OnRatingChangeListener {
        void onRatingChange(float rating);
    }

    private static final int STAR_COUNT = 5;

    private OnRatingChangeListener onRatingChangeListener;
    private float rating;

    public RatingBarView(Context context) {
        this(context, null);
    }

    public RatingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Each star is 32 dp square; density converts that to pixels, e.g. 64 px at density 2.0.
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < STAR_COUNT; i++) {
            ImageView star = new ImageView(context);
            star.setContentDescription((i + 1) + "星");
            addView(star, new LayoutParams(size, size));
        }
        showRating();
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.onRatingChangeListener = listener;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        // Clamped to 0..5 without rounding, and the listener is not called from here.
        this.rating = Math.max(0, Math.min(STAR_COUNT, rating));
        showRating();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getWidth() == 0) {
            return super.onTouchEvent(event);
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            float starWidth = getWidth() / (float) STAR_COUNT;
            // Example: a width of 500 gives starWidth 100, so x = 250 yields 2 + 1 = 3 stars;
            // positions past either edge are clamped to 1..5 on the next line.
            int value = (int) (event.getX() / starWidth) + 1;
            value = Math.max(1, Math.min(STAR_COUNT, value));
            // The listener fires only when the value actually changes, so dragging within one star
            // sends one callback.
            if (value != rating) {
                rating = value;
                showRating();
                if (onRatingChangeListener != null) {
                    onRatingChangeListener.onRatingChange(rating);
                }
            }
            if (action == MotionEvent.ACTION_UP) {
                performClick();
            }
            // Returning true for DOWN claims the gesture, so MOVE and UP keep arriving here.
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void showRating() {
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(i < rating
                    ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
        }
    }
}
