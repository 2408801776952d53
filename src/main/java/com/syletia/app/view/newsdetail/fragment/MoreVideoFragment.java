/*
 * Fragment that lists more videos for the id given as argument parameter1. Each time its view is
 * created, it builds the list and requests the videos. Tapping a video sends that video's article
 * id to the handler as a message.
 */
package com.syletia.app.view.newsdetail.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.syletia.app.base.bean.DataBean;
import com.syletia.app.bean.news.NewsEntity;
import com.syletia.app.bean.news.VideoRoomNewsList;
import com.syletia.app.view.newsdetail.adapter.RelatedVideoAdapter;
import com.syletia.callback.HttpCallback;
import com.syletia.utils.http.HttpManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 同一栏目（参数 parameter1）的更多视频；点一个时把它的 id 作为消息的 obj 发给 handler
 */
public class MoreVideoFragment extends Fragment implements AdapterView.OnItemClickListener {

    private final List<NewsEntity> videos = new ArrayList<NewsEntity>();
    private Handler handler;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        // A null current id means no row is marked, apart from videos whose own id is null.
        final RelatedVideoAdapter adapter = new RelatedVideoAdapter(videos, getActivity(), null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        Map<String, String> params = new HashMap<String, String>();
        // Without arguments, the id sent is an empty string.
        params.put("id", getArguments() == null ? "" : getArguments().getString("parameter1"));
        HttpManager.getInstance().postForType("http://news.example/video/svideoList",
                new TypeToken<DataBean<VideoRoomNewsList>>() {
                }.getType(), getClass().getName(), params, new HttpCallback<DataBean<VideoRoomNewsList>>() {
                    @Override
                    public void onSuccess(DataBean<VideoRoomNewsList> data) {
                        // The list is replaced only on an error-free response with a non-null news
                        // list; otherwise, including on network errors, the previous videos stay.
                        if (data.noErrorData() && data.getData().getNewsList() != null) {
                            videos.clear();
                            videos.addAll(data.getData().getNewsList());
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                    }
                });
        return listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (handler != null) {
            // The message's what is 0 and its obj is the article id; without a handler the tap is
            // ignored, and the position indexes videos directly.
            handler.obtainMessage(0, videos.get(position).getArticleId()).sendToTarget();
        }
    }
}
