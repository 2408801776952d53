/*
 * One page of the photo-album pager, which picks its layout from the "img_type" argument. Type 1
 * shows a grid of recommended albums from "data", and a tap opens that album in ImagesDetail and
 * finishes the current activity. Any other type shows one large image from "img_url" with a
 * progress bar, and reports taps with the page's "img_position". The root view is cached, and
 * cancleLoad stops an image load that is still pending.
 */
package com.syletia.view.news.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.syletia.adapter.ImgDetailAboutAdapter;
import com.syletia.app.R;
import com.syletia.bean.ImgDetailReBase;
import com.syletia.bean.ImgDetaileRe;
import com.syletia.bean.ImgList;
import com.syletia.callback.PhotoClickListener;
import com.syletia.utils.ImageLoader;
import com.syletia.view.news.activity.ImagesDetail;

/**
 * 图集详情的一页。img_type 0：一张图片（img_url），点击图片回调 PhotoClickListener；
 * img_type 1：最后一页的推荐图集（data，ImgDetailReBase），点击打开那个图集。
 */
public class ImageDeatilFragment extends Fragment {

    /**
     * Built once and returned again by later onCreateView calls.
     */
    private View rootView;
    private ImageView imageView;
    private ProgressBar progressBar;
    private PhotoClickListener photoClickListener;
    /**
     * Page index from "img_position" (default 0), passed to the click listener.
     */
    private int position;

    public void setOnClickPhotoView(PhotoClickListener listener) {
        this.photoClickListener = listener;
    }

    /**
     * 图片没有放大，可以滑动返回
     */
    public boolean isGoBack() {
        // Always true in this code, whatever the image state.
        return true;
    }

    /**
     * 翻走以后停止加载这一页的图片
     */
    public void cancleLoad() {
        // imageView is set only for the single-image layout. On the recommendation page, or before
        // the view exists, this does nothing.
        if (imageView != null) {
            // Fully qualified because the imported ImageLoader is the app's own class with the
            // same simple name.
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().cancelDisplayTask(imageView);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A cached view is detached from its old container before being returned, since a view can
        // have only one parent.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            return rootView;
        }
        // Missing arguments act as an empty bundle, giving type 0, position 0 and a null URL.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        // Only the value 1 selects the recommendation layout. Every other value shows a single
        // image.
        if (args.getInt("img_type", 0) == 1) {
            rootView = inflater.inflate(R.layout.fragment_image_recommend, container, false);
            initRecommend((ImgDetailReBase) args.getSerializable("data"));
        } else {
            rootView = inflater.inflate(R.layout.fragment_image_detail, container, false);
            position = args.getInt("img_position", 0);
            initImage(args.getString("img_url"));
        }
        return rootView;
    }

    private void initImage(String url) {
        imageView = (ImageView) rootView.findViewById(R.id.img_detail_image);
        progressBar = (ProgressBar) rootView.findViewById(R.id.img_detail_progress);
        // The listener is read at click time, so setOnClickPhotoView may be called after the view
        // is created.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (photoClickListener != null) {
                    photoClickListener.onClick(position);
                }
            }
        });
        // The progress bar is shown when loading starts and hidden on all three outcomes: failed,
        // completed and cancelled.
        ImageLoader.getInstance().loadBigImage(url, imageView, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    private void initRecommend(final ImgDetailReBase recommend) {
        GridView gridView = (GridView) rootView.findViewById(R.id.img_recommend_grid);
        // With no recommendation data, the grid is left without an adapter and shows nothing.
        if (recommend == null || recommend.getData() == null) {
            return;
        }
        gridView.setAdapter(new ImgDetailAboutAdapter(recommend.getData(), getActivity()));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // The grid has no header, so pos indexes the data list directly. Items with no id
                // are ignored.
                ImgDetaileRe item = recommend.getData().get(pos);
                if (item == null || item.getId() == null) {
                    return;
                }
                // Builds a minimal album record with only the id, the title, type 1 and image type
                // "0", which is then passed to ImagesDetail.
                ImgList imgList = new ImgList();
                imgList.setId(item.getId());
                imgList.setTitle(item.getTitle());
                imgList.setType(1);
                imgList.setImageType("0");
                Intent intent = new Intent(getActivity(), ImagesDetail.class);
                intent.putExtra("imgList", imgList);
                startActivity(intent);
                // The current activity is finished, so backing out of the newly opened album does
                // not return to this one.
                getActivity().finish();
            }
        });
    }
}
