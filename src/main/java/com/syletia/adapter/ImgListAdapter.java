/*
 * Backs the gallery channel list with two row kinds, chosen by the item's type. A gallery row
 * takes its title and first image from the attached NativeAd if there is one, and from the item
 * otherwise. It then loads the image now, or blanks the view and leaves the url in its tag so the
 * page can load it after fast scrolling. The ImageView tag therefore holds either a waiting url
 * String or Glide's own request, and loadBigImage switches between the two.
 */
package com.syletia.adapter;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syletia.app.R;
import com.syletia.base.AppBaseAdapter;
import com.syletia.bean.ImgList;
import com.syletia.bean.ad.NativeAd;

import java.util.List;

/**
 * 图集频道的列表：每个图集一张大图、标题、图片数和评论数；type 为 5 的是“上次看到这里”的
 * 刷新提示；带 nativeAd 的是插入的广告。快速滑动时不加载图片，停下后由页面补载。
 */
public class ImgListAdapter extends AppBaseAdapter<ImgList> {

    private static final int TYPE_IMAGE = 0;
    private static final int TYPE_UPDATE = 1;

    private final String pageSource;

    public ImgListAdapter(List<ImgList> list, FragmentActivity activity, String pageSource) {
        super(list, activity);
        this.pageSource = pageSource;
    }

    @Override
    public int getViewTypeCount() {
        // Two types to match the two values getItemViewType returns, so ListView only recycles
        // rows of the same kind.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 5 marks the update row; every other type is a gallery row.
        return list.get(position).getType() == 5 ? TYPE_UPDATE : TYPE_IMAGE;
    }

    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {
        ImgList item = list.get(position);
        if (getItemViewType(position) == TYPE_UPDATE) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_img_update, parent, false);
            }
            // The update row carries no data, so it is returned unbound.
            return convertView;
        }
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_img_list, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.img_list_title);
            holder.image = (ImageView) convertView.findViewById(R.id.img_list_image);
            holder.count = (TextView) convertView.findViewById(R.id.img_list_count);
            holder.comment = (TextView) convertView.findViewById(R.id.img_list_comment);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String imageUrl = null;
        NativeAd ad = item.getNativeAd();
        if (ad != null) {
            holder.title.setText(ad.getTitle());
            if (ad.getThumbList() != null && ad.getThumbList().length > 0) {
                imageUrl = ad.getThumbList()[0];
            }
            // Ad rows show the ad label in place of an image count and hide the comment count.
            holder.count.setText(R.string.img_list_ad);
            holder.comment.setVisibility(View.GONE);
        } else {
            holder.title.setText(item.getTitle());
            if (item.getImgurls() != null && item.getImgurls().size() > 0) {
                imageUrl = item.getImgurls().get(0);
            }
            holder.count.setText(context.getString(R.string.img_list_count,
                    TextUtils.isEmpty(item.getImgSum()) ? String.valueOf(item.getImgurls() == null ? 0 : item.getImgurls().size()) : item.getImgSum()));
            if (TextUtils.isEmpty(item.getCommentNum())) {
                holder.comment.setVisibility(View.GONE);
            } else {
                holder.comment.setVisibility(View.VISIBLE);
                holder.comment.setText(context.getString(R.string.img_list_comment, item.getCommentNum()));
            }
        }
        // Loads only when there is a url, image loading is on and the list is not scrolling fast;
        // otherwise the row waits.
        if (!TextUtils.isEmpty(imageUrl) && isLoadImage() && !isFastScroll()) {
            loadBigImage(holder.image, imageUrl);
        } else {
            // Glide keeps its request in the view's tag: a row that still holds one drops it first
            if (holder.image.getTag() != null && !(holder.image.getTag() instanceof String)) {
                Glide.with(context).clear(holder.image);
            }
            // Cleared so a recycled row does not show the previous item's picture while it waits.
            holder.image.setImageDrawable(null);
            // 页面按地址找到图片控件补载
            holder.image.setTag(imageUrl);
        }
        return convertView;
    }

    /**
     * The address tag of a waiting row gives way to the request Glide keeps in the same tag.
     */
    @Override
    public void loadBigImage(ImageView img, String url) {
        img.setTag(null);
        super.loadBigImage(img, url);
    }

    private static class ViewHolder {
        TextView title;
        ImageView image;
        TextView count;
        TextView comment;
    }
}
