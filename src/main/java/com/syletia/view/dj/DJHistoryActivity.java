/*
 * Shows the drama SDK's viewing history in a vertical list, with a back button that closes the
 * screen. onCreate asks the SDK for the history asynchronously. Both the error and the success
 * callback hide the progress bar, and only success passes the dramas to showHistory, which sets up
 * the layout manager, the item spacing and a DramaHistoryAdapter.
 */
package com.syletia.view.dj;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.blankj.utilcode.util.SizeUtils;
import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.IDJXService;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.model.DJXOthers;
import com.syletia.adapter.DramaHistoryAdapter;
import com.syletia.app.R;

import java.util.List;

public class DJHistoryActivity extends FragmentActivity {
    private RecyclerView historyList;
    private ImageView backButton;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dj_history);

        historyList = findViewById(R.id.rv_dj_history);
        backButton = findViewById(R.id.imageView_back);
        progressBar = findViewById(R.id.view_progress_bar);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // If the SDK has not started or provides no service, no request is made and the progress
        // bar is left as it is.
        if (!DJXSdk.isStartSuccess()) {
            return;
        }
        IDJXService service = DJXSdk.service();
        if (service == null) {
            return;
        }

        // The history is requested with the arguments 1 and 20; the answer can come after the user
        // has pressed back, hence the isFinishing checks in both callbacks.
        service.getDramaHistory(1, 20, new IDJXService.IDJXCallback<List<? extends DJXDrama>>() {
            @Override
            public void onError(DJXError error) {
                if (isFinishing()) {
                    return;
                }

                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(List<? extends DJXDrama> dramas, DJXOthers others) {
                if (isFinishing()) {
                    return;
                }

                progressBar.setVisibility(View.GONE);
                showHistory(dramas);
            }
        });
    }

    private void showHistory(List<? extends DJXDrama> dramas) {
        // Runs only from onSuccess, once per request, so a single spacing decoration is added.
        DramaHistoryAdapter adapter = new DramaHistoryAdapter(this, dramas);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        historyList.setLayoutManager(layoutManager);
        historyList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Only the top offset is set, so each item, the first included, gets a 15 dp gap
                // above it and none below; dp2px converts the gap to pixels for the screen
                // density.
                outRect.top = SizeUtils.dp2px(15);
            }
        });
        historyList.setAdapter(adapter);
    }
}
