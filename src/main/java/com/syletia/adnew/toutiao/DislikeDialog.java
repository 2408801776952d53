/*
 * Dislike dialog built on the Toutiao dislike base. The constructor takes the filter words, and
 * onCreate lists their names in a ListView. A tap closes the dialog and passes the matching word
 * to the listener set through setOnDislikeItemClick. The listener is read only at tap time, so it
 * can be set before or after the dialog is shown.
 */
package com.syletia.adnew.toutiao;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;
import com.syletia.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 头条广告的"不感兴趣"弹窗：列出广告给出的理由，选中一条后回调并关闭
 */
public class DislikeDialog extends TTDislikeDialogAbstract {

    private final List<FilterWord> words;
    private DislikeItemClickListener listener;

    public DislikeDialog(Context context, List<FilterWord> words) {
        super(context, R.style.CustomDialogStyle);
        // A null list becomes empty, so onCreate and the click check never see null.
        this.words = words == null ? new ArrayList<FilterWord>() : words;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_dislike_custom);
        List<String> names = new ArrayList<>();
        for (FilterWord word : words) {
            names.add(word.getName());
        }
        ListView listView = (ListView) findViewById(R.id.lv_dislike_custom);
        // names keeps the order of words, so a row's position is also the index of its word.
        listView.setAdapter(new ArrayAdapter<>(getContext(), R.layout.item_dislike_word, R.id.tv_dislike_word, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is dismissed even when no listener is set.
                dismiss();
                // The bounds check keeps a position past the end of words from reaching get.
                if (listener != null && position < words.size()) {
                    listener.onItemClick(words.get(position));
                }
            }
        });
        // Makes the window span the full width once the content is set, while its height wraps the
        // list.
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setOnDislikeItemClick(DislikeItemClickListener listener) {
        this.listener = listener;
    }

    public interface DislikeItemClickListener {
        void onItemClick(FilterWord filterWord);
    }
}
