/*
 * Displays a fixed score screen. A ScoreView gets five star-level labels with matching values, a
 * StartView gets 9.4, and a text view counts up from 0 to 9.4 over 1200 ms.
 */
package com.syletia.view.game.activity;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.widget.TextView;

import com.syletia.app.R;
import com.syletia.base.BaseActivity;
import com.syletia.customview.ScoreView;
import com.syletia.customview.StartView;
import com.syletia.utils.MathUtils;

public class GameScoreActivty extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_score);

        ScoreView scoreView = (ScoreView) findViewById(R.id.score_view);
        String[] data = {"5星", "4星", "3星", "2星", "1星"};
        // Values pair with the labels by index, so 50f belongs to the third label.
        float[] values = {10f, 8f, 50f, 10f, 22f};
        scoreView.initData(data, values, 200);

        StartView startView = (StartView) findViewById(R.id.start_view);
        startView.initData(9.4f);

        TextView tvScore = (TextView) findViewById(R.id.tv_score);
        //0 - 9.4分
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0,9.4f);//传入数字
        valueAnimator.setDuration(1200);
        // On each animation frame the current value is passed through MathUtils.div and written to
        // the text, so the label climbs toward 9.4.
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                double showValue = MathUtils.div(value,1.0,1);
                tvScore.setText(showValue+"");
            }
        });
        valueAnimator.start();
    }

}
