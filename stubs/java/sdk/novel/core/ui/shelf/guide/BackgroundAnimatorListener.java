// Stand-in for the novel SDK's internals: fades the guide screen's background from clear to dim as the animation runs from 0 to 1.
package sdk.novel.core.ui.shelf.guide;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;

import com.example.novelaarmerge.R;

import sdk.novel.core.base.skin.res.SkinResources;

public class BackgroundAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    private final Activity activity;
    private final ArgbEvaluator evaluator;

    public BackgroundAnimatorListener(Activity activity, ArgbEvaluator evaluator) {
        this.activity = activity;
        this.evaluator = evaluator;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float fraction = (Float) animation.getAnimatedValue();
        int color = (Integer) evaluator.evaluate(fraction, Color.TRANSPARENT,
                SkinResources.getColor(R.color.novel_color_a5000000));
        activity.getWindow().getDecorView().setBackgroundColor(color);
    }
}
