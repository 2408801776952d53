/*
 * Hosts SubmitPieceFragment in the shared fragment-host layout, registered under
 * SubmitPieceFragment.TAG so it can later be found by tag.
 */
package com.syletia.view.circle.activity;

import android.os.Bundle;

import com.syletia.app.R;
import com.syletia.base.BaseActivity;
import com.syletia.view.circle.fragment.SubmitPieceFragment;

/**
 * 我要投稿：显示投稿表单 SubmitPieceFragment
 */
public class SubmitPieceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        setTitleText(getString(R.string.submit_piece_title));
        // Only on first creation; after recreation the fragment manager restores the existing
        // form.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_host_container, SubmitPieceFragment.newInstance(), SubmitPieceFragment.TAG)
                    .commit();
        }
    }
}
