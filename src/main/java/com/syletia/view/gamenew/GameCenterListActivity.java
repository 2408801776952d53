/*
 * Hosts a GameCenterFragment in the mall_fragment_content container under a "game center" title. A
 * title-bar download icon opens GameDownloadActivity.
 */
package com.syletia.view.gamenew;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.syletia.app.R;
import com.syletia.base.BaseActivity;
import com.syletia.view.gamenew.fragment.GameCenterFragment;

public class GameCenterListActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_faxian);
        setTitleText("游戏中心");

        ImageView imageView = findViewById(R.id.image_title_right);
        imageView.setImageResource(R.drawable.game_ranking_download);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(activity, GameDownloadActivity.class));
            }
        });
        // Shown only after its image and click listener are set.
        imageView.setVisibility(View.VISIBLE);


        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        GameCenterFragment gameCenterFragment = new GameCenterFragment();
        // When the activity is recreated, the fragment manager may already hold a restored
        // fragment in the container. In that case the new instance is not added, so a second copy
        // never stacks on top.
        if (fragmentManager.findFragmentById(R.id.mall_fragment_content) == null) {
            transaction.add(R.id.mall_fragment_content, gameCenterFragment);
            transaction.commit();
        }
    }
}
