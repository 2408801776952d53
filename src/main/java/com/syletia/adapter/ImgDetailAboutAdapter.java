/*
 * Lists related images, each with a title and a rounded image, through AppBaseAdapter's creatView.
 * Rows are split into two view types by getAdType, though both types inflate the same layout and
 * are bound the same way.
 */
package com.syletia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syletia.app.R;
import com.syletia.base.AppBaseAdapter;
import com.syletia.bean.ImgDetaileRe;
import com.syletia.customview.CornerImageView;
import com.syletia.utils.DisplayUtils;

import java.util.List;

/**
 * 
 * 图片详情相关图片（ImgDetail）<br>
 * adapter
 * 
 */
public class ImgDetailAboutAdapter extends AppBaseAdapter<ImgDetaileRe>{

    public ImgDetailAboutAdapter(Context context) {
        super(context);
    }
    public ImgDetailAboutAdapter(List<ImgDetaileRe> list,Context context) {
        super(list, context);
    }

    /**
     * Ad type 0 gives view type 0 and any other value gives 1, matching the two types reported by
     * getViewTypeCount so recycled views are only reused for rows of the same type.
     */
    @Override
    public int getItemViewType(int position) {
        ImgDetaileRe  recommend = list.get(position);
        if(recommend.getAdType() == 0){
            return 0;
        }else{
            return 1;
        }
    }

    @Override
    public View creatView(int arg0, View arg1, ViewGroup arg2) {

        getItemViewType(arg0);

        ImgDetaileRe of= list.get(arg0);
        ImgDetailViewHolder holder;
        if(arg1 == null){
            arg1 = inflater.inflate(R.layout.img_deatil_about_item, null);
            holder = new ImgDetailViewHolder(arg1);
                arg1.setTag(holder);
            }else{
                holder = (ImgDetailViewHolder) arg1.getTag();
            }
        // A null item leaves the reused view as it was; a null title or URL is replaced by an
        // empty string so text or image from a recycled row is not kept.
        if(of != null) {
            if (of.getTitle() != null) {
                holder.title.setText(of.getTitle());
            } else {
                holder.title.setText("");
            }
            if (of.getImgUrl() != null) {
                loadNormalImage(holder.image, of.getImgUrl());
            } else {
                loadNormalImage(holder.image, "");
            }
        }

        return arg1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    private class ImgDetailViewHolder {
        private final TextView title;
        private final CornerImageView image;
        public ImgDetailViewHolder(View view) {
            title = (TextView) view.findViewById(R.id.text_title);
            image = (CornerImageView) view.findViewById(R.id.image_content);
            // The image is resized once per inflated view through DisplayUtils.changeViewAuto1080,
            // not on each bind.
            DisplayUtils.changeViewAuto1080(image, 530, 350);
        }
    }
}
