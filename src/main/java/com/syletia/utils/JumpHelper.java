/*
 * Turns a tapped list item into navigation. jumpToNewsDetailActivity reads the NewsEntity's
 * attribute string and opens the matching screen, putting the entity or its id into Intent extras.
 * Some branches also report Umeng click events or a statistics event. The shop and game-dialog
 * branches hand off to ShopCartManager and GameDialogManager instead of starting an activity
 * directly. The gallery branch reuses jumpImageDetail, and the remaining helpers open the gallery,
 * a fixed gold exchange page and the main screen; no fields are kept between calls.
 */
package com.syletia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.syletia.app.R;
import com.syletia.config.ExtraKeys;
import com.syletia.bean.ForumEntityFather;
import com.syletia.bean.ImgList;
import com.syletia.bean.NewsEntity;
import com.syletia.utils.download.GameDialogManager;
import com.syletia.view.MainActivity;
import com.syletia.view.circle.activity.CircleDetailActivity;
import com.syletia.view.dj.DJActivity;
import com.syletia.view.earn.activity.EarnListActivity;
import com.syletia.view.game.GameDetailsActivity;
import com.syletia.view.game.activity.GameRankActivity;
import com.syletia.view.gamenew.GameDetailActivity;
import com.syletia.view.gamenew.GameRaidersNewsActivity;
import com.syletia.view.gamenew.GameRaidersVideoActivity;
import com.syletia.view.news.activity.DetailsActivity;
import com.syletia.view.news.activity.DetailsOriginalActivity;
import com.syletia.view.news.activity.DetailsShopActivity;
import com.syletia.view.news.activity.DetailsShopNewActivity;
import com.syletia.view.news.activity.DetailsToGameActivity;
import com.syletia.view.news.activity.DetailsVideoActivity;
import com.syletia.view.news.activity.EquipDetailActivity;
import com.syletia.view.news.activity.ImagesDetail;
import com.syletia.view.news.activity.ImagesDetail_h5;
import com.syletia.view.news.activity.JianDanDetailActivity;
import com.syletia.view.news.activity.PayDetailsActivity;
import com.norrano.news.TopicListActivity;
import com.syletia.view.onemoneyshop.activity.IndianaActivity;
import com.syletia.view.onemoneyshop.activity.OneShopDetailActivity;
import com.syletia.view.shop.manager.ShopCartManager;
import com.umeng.analytics.MobclickAgent;

public class JumpHelper {

    /**
     * A null entity returns without navigating. A null or unrecognised attribute fails every
     * constant-first equals check without throwing and reaches the final branch, which opens the
     * standard article page.
     */
    public static void jumpToNewsDetailActivity(Activity activity, NewsEntity mNewsEntity) {
        if (mNewsEntity == null)
            return;
        // 根据文章类型跳转到对应的页面
        if ("is_news".equals(mNewsEntity.getNewsAttribute()) || "is_vip_news".equals(mNewsEntity.getNewsAttribute())) {//普通文章(可能是vip文章)

            if ("is_statistics".equals(mNewsEntity.getNewsAttribute())) {
                StatisticsManager.getInstence().statisticsNews(StatisticsManager.STATISTICS_NEWS_TYPE, mNewsEntity.getId() + "");
            }

            // The pair "generalDetail"/"1017" goes with the entity to the standard, original,
            // equip and game-link detail pages here and also from the widget updater, so a change
            // to the pair must be made in all of those places.
            Intent intent = new Intent(activity, DetailsActivity.class);
            intent.putExtra("parameter1", "generalDetail");
            intent.putExtra("parameter2", "1017");
            intent.putExtra("news", mNewsEntity);
            activity.startActivity(intent);
        } else if ("is_original".equals(mNewsEntity.getNewsAttribute())) {// 原创文章
            Intent mIntent = new Intent(activity, DetailsOriginalActivity.class);
            mIntent.putExtra("parameter1", "generalDetail");
            mIntent.putExtra("parameter2", "1017");
            mIntent.putExtra("news", mNewsEntity);
            activity.startActivity(mIntent);
        } else if ("is_original_video".equals(mNewsEntity.getNewsAttribute())) {//原创视频
            Intent intent = new Intent(activity, DetailsVideoActivity.class);
            // Video pages get only the id as a string, not the entity. The original flag is what
            // sets this apart from the plain is_video branch further down, which sends no flag.
            intent.putExtra("newsid", mNewsEntity.getId() + "");
            intent.putExtra(ExtraKeys.Keys.isOriginalKey, true);
            activity.startActivity(intent);
        } else if ("is_community".equals(mNewsEntity.getNewsAttribute())) {//社区帖子
            ForumEntityFather forumEntity = new ForumEntityFather();
            // getOtherData() supplies the forum and author ids. If it is null the call throws, and
            // the catch only prints the trace, so the tap opens nothing instead of crashing.
            try {
                forumEntity.setTid(mNewsEntity.getId() + "");
                forumEntity.setFid(mNewsEntity.getOtherData().getFid());
                forumEntity.setAuthorId(mNewsEntity.getOtherData().getAuthorId());
                Intent intent = new Intent(activity, CircleDetailActivity.class);
                intent.putExtra("news", forumEntity);
                intent.putExtra("isShowHeadCircle", true);
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("is_topic".equals(mNewsEntity.getNewsAttribute())) {//专题
            Intent intent = new Intent(activity, TopicListActivity.class);
            intent.putExtra("sid", mNewsEntity.getId() + "");
            activity.startActivity(intent);
        } else if ("is_qingImg".equals(mNewsEntity.getNewsAttribute())) {//H5图集
            // The H5 and native galleries build the same one-item ImgList (type 1, count "1").
            // This branch starts ImagesDetail_h5 directly with no transition, while is_img goes
            // through jumpImageDetail and gets the slide-in animation.
            ImgList mImageData = new ImgList();
            mImageData.setId(mNewsEntity.getId() + "");
            mImageData.setTitle(mNewsEntity.getTitle());

            Intent intent = new Intent();
            mImageData.setType(1);
            mImageData.setImgSum(1 + "");
            intent.setClass(activity, ImagesDetail_h5.class);
            intent.putExtra("imgList", mImageData);
            activity.startActivity(intent);
        } else if ("is_img".equals(mNewsEntity.getNewsAttribute())) {// 图集
            ImgList mImageData = new ImgList();
            mImageData.setId(mNewsEntity.getId() + "");
            mImageData.setTitle(mNewsEntity.getTitle());
            mImageData.setType(1);
            mImageData.setImgSum(1 + "");
            JumpHelper.jumpImageDetail(activity, mImageData);

        } else if ("is_pay".equals(mNewsEntity.getNewsAttribute())) { // 付费文章
            Intent intent = new Intent(activity, PayDetailsActivity.class);
            intent.putExtra("news", mNewsEntity);
            activity.startActivity(intent);
        } else if ("is_jiandan".equals(mNewsEntity.getNewsAttribute())) { // 简单投票文章
            Intent intent = new Intent(activity, JianDanDetailActivity.class);
            intent.putExtra("news", mNewsEntity);
            activity.startActivity(intent);
        } else if ("is_jiandan_result".equals(mNewsEntity.getNewsAttribute())) {
            // The result variant opens the same screen with the same extra as is_jiandan; the
            // entity passed along still carries its own attribute.
            Intent intent = new Intent(activity, JianDanDetailActivity.class);
            intent.putExtra("news", mNewsEntity);
            activity.startActivity(intent);
        } else if ("is_earn".equals(mNewsEntity.getNewsAttribute())) { // 赚金币
            activity.startActivity(new Intent(activity, EarnListActivity.class));
        } else if ("is_shop".equals(mNewsEntity.getNewsAttribute())) {//商城首页
            // The shop routes go through ShopCartManager. The home page passes id 0 with mode 5,
            // while the list and detail branches below pass the entity id with modes 2 and 1 plus
            // a null trailing argument.
            ShopCartManager.getInstence().jumpToShoppingDetail(activity, 0, 5);
            // Event 1142 is shared by the three shop branches; only the label tells which entry
            // point was used.
            MobclickAgent.onEvent(activity, "1142", "从咨询列表进入商城首页");
        } else if ("is_shop_list".equals(mNewsEntity.getNewsAttribute())) {//商城专辑

            ShopCartManager.getInstence().jumpToShoppingDetail(activity, mNewsEntity.getId(), 2, null);
            MobclickAgent.onEvent(activity, "1142", "从咨询列表进入商城分类列表");
        } else if ("is_shop_detail".equals(mNewsEntity.getNewsAttribute())) { //商城商品详情
            ShopCartManager.getInstence().jumpToShoppingDetail(activity, mNewsEntity.getId(), 1, null);
            MobclickAgent.onEvent(activity, "1142", "从咨询列表进入商城详情");
        } else if ("is_ego_detail".equals(mNewsEntity.getNewsAttribute())) { //夺宝商品详情
            Intent intent = new Intent(activity, OneShopDetailActivity.class);
            // The phase id is the raw getId() value, not the string form that other branches build
            // with + "".
            intent.putExtra("intent_phase_id", mNewsEntity.getId());
            intent.putExtra("parameter1", 0);
            activity.startActivity(intent);
        } else if ("is_ego_list".equals(mNewsEntity.getNewsAttribute())) { //夺宝商品列表
            Intent intent = new Intent(activity, IndianaActivity.class);
            intent.putExtra("parameter1", 0);
            activity.startActivity(intent);
        } else if ("is_equip".equals(mNewsEntity.getNewsAttribute())) { // 装备
            Intent intent = new Intent(activity, EquipDetailActivity.class);
            intent.putExtra("parameter1", "generalDetail");
            intent.putExtra("parameter2", "1017");
            intent.putExtra("news", mNewsEntity);
            activity.startActivity(intent);
        } else if ("is_new_pay".equals(mNewsEntity.getNewsAttribute())) {//新版的vip文章
            Intent intent = new Intent(activity, DetailsShopActivity.class);
            intent.putExtra("news", mNewsEntity);
            activity.startActivity(intent);
        } else if ("is_taocan".equals(mNewsEntity.getNewsAttribute())) {//VIP套餐
            Intent intent = new Intent(activity, DetailsShopNewActivity.class);
            intent.putExtra("news", mNewsEntity);
            activity.startActivity(intent);
        } else if ("is_video".equals(mNewsEntity.getNewsAttribute()) || "is_vip_video".equals(mNewsEntity.getNewsAttribute())) {//视频
            Intent intent = new Intent(activity, DetailsVideoActivity.class);
            intent.putExtra("newsid", mNewsEntity.getId() + "");
            activity.startActivity(intent);
        } else if ("is_app_mier".equals(mNewsEntity.getNewsAttribute())) { //跳转应用
            GameDialogManager.getManager().showDialog(activity, mNewsEntity.getGameList());
        } else if ("is_micaihu".equals(mNewsEntity.getNewsAttribute())) { // 米彩互
            // This call has no surrounding try, so getOtherData() must be non-null for micaihu
            // items.
            GameDialogManager.getManager().openMiCaiHu(activity, mNewsEntity.getGameList(), mNewsEntity.getOtherData().getMicaihuType());
        } else if ("is_new_app".equals(mNewsEntity.getNewsAttribute())) { //游戏
            // Games route on gotoType. A null gameList does nothing, 0 opens the game-link article
            // page, and 1 opens the game's own detail page with the game object. Any other value
            // opens PayDetailsActivity with the entity.
            if (mNewsEntity.getGameList() == null) {
                return;
            } else if (mNewsEntity.getGameList().getGotoType() == 0) { //app
                Intent intent = new Intent(activity, DetailsToGameActivity.class);
                intent.putExtra("parameter1", "generalDetail");
                intent.putExtra("parameter2", "1017");
                intent.putExtra("news", mNewsEntity);
                activity.startActivity(intent);
            } else if (mNewsEntity.getGameList().getGotoType() == 1) {
                Intent intent = new Intent(activity, GameDetailsActivity.class);
                intent.putExtra("game", mNewsEntity.getGameList());
                intent.putExtra("parameter1", 0);
                activity.startActivity(intent);
            } else {
                Intent intent = new Intent(activity, PayDetailsActivity.class);
                intent.putExtra("news", mNewsEntity);
                activity.startActivity(intent);
            }
        } else if ("is_game_list".equals(mNewsEntity.getNewsAttribute())) { //游戏列表
            Intent intent = new Intent(activity, GameRankActivity.class);
            intent.putExtra("parameter1", 0);
            activity.startActivity(intent);
        } else if ("is_game_detail".equals(mNewsEntity.getNewsAttribute())) { //游戏详情
            Intent intent = new Intent(activity, GameDetailActivity.class);
            // The game detail, raider image and raider video pages take getIdStr() under
            // parameter1. Each reports a 1169 click event, labelled by type, after the activity
            // starts.
            intent.putExtra("parameter1", mNewsEntity.getIdStr());
            activity.startActivity(intent);

            MobclickAgent.onEvent(activity, "1169", "游戏稿子点击");
        } else if ("is_game_raider_img_detail".equals(mNewsEntity.getNewsAttribute())) { //游戏攻略图文
            Intent intent = new Intent(activity, GameRaidersNewsActivity.class);
            intent.putExtra("parameter1", mNewsEntity.getIdStr());
            activity.startActivity(intent);

            MobclickAgent.onEvent(activity, "1169", "游戏攻略图文点击");
        } else if ("is_game_raider_video_detail".equals(mNewsEntity.getNewsAttribute())) { //游戏攻略视频
            Intent intent = new Intent(activity, GameRaidersVideoActivity.class);
            intent.putExtra("parameter1", mNewsEntity.getIdStr());
            activity.startActivity(intent);

            MobclickAgent.onEvent(activity, "1169", "游戏攻略视频点击");
        } else if ("is_duanju".equals(mNewsEntity.getNewsAttribute())) { // 直接打开短剧

            Intent intent = new Intent(activity, DJActivity.class);
            // The short-drama id is held as a string and is converted with ParseUtils.toLong, then
            // sent as a long extra under "id".
            intent.putExtra("id", ParseUtils.toLong(mNewsEntity.getDjId()));
            activity.startActivity(intent);

        } else { // 其他类型按普通文章打开
            // An is_statistics item reaches this fallback, records a news statistics event with
            // its id, and then opens as a normal article like any other unmatched type.
            if ("is_statistics".equals(mNewsEntity.getNewsAttribute())) {
                StatisticsManager.getInstence().statisticsNews(StatisticsManager.STATISTICS_NEWS_TYPE, mNewsEntity.getId() + "");
            }
            Intent intent = new Intent(activity, DetailsActivity.class);
            intent.putExtra("parameter1", "generalDetail");
            intent.putExtra("parameter2", "1017");
            intent.putExtra("news", mNewsEntity);
            activity.startActivity(intent);
        }
    }


    /**
     * 跳转到图集详情
     */
    public static void jumpImageDetail(Activity activity, ImgList mImageData) {
        Intent intent = new Intent(activity, ImagesDetail.class);
        intent.putExtra("imgList", mImageData);
        activity.startActivity(intent);
        // overridePendingTransition must follow startActivity to take effect. The gallery slides
        // in from the bottom, and exit animation 0 gives the calling screen no animation of its
        // own.
        activity.overridePendingTransition(R.anim.translate_slide_in_bottom, 0);
    }


    /**
     * 跳转到图集详情
     */
    public static void jumpImageDetailForResult(Activity activity, ImgList mImageData,int requestCode) {
        Intent intent = new Intent(activity, ImagesDetail.class);
        intent.putExtra("imgList", mImageData);
        // The gallery's result comes back to the caller's onActivityResult under requestCode;
        // everything else matches jumpImageDetail, including the slide-in.
        activity.startActivityForResult(intent,requestCode);
        activity.overridePendingTransition(R.anim.translate_slide_in_bottom, 0);
    }

    /**
     * 跳转到：金币兑换页面
     */
    public static void jumpGoldCoinExchange(Context mContext) {
        Intent intent = new Intent();
        // The gold exchange page is a fixed web URL, passed to PayDetailsActivity under the "url"
        // extra instead of a news entity.
        intent.putExtra("url", "https://s-app.newsapp.example/static/gold/index.html");
        intent.setClass(mContext, PayDetailsActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * 跳转到首页
     */
    public static void jumpMainActivity(Context mContext) {
        Intent intent = new Intent();
        // Starts MainActivity with no extras or flags.
        intent.setClass(mContext, MainActivity.class);
        mContext.startActivity(intent);
    }
}
