/*
 * Turns the "com_obj" extra of an Intent into a DraftsData. parseIntent returns a DraftsData
 * unchanged, or converts a ForumEntityFather to type 2, a NewsEntity to type 0 or an ImgList to
 * type 4, copying the id, the title and the first image. getDrafts can reuse a stored draft that
 * matches, and otherwise stamps the parsed or blank draft with the message, the time and a uuid.
 */
package com.syletia.view.user.drafts;

import android.content.Context;
import android.content.Intent;

import com.syletia.bean.DraftsData;
import com.syletia.bean.ForumEntityFather;
import com.syletia.bean.ImgList;
import com.syletia.bean.NewsEntity;
import com.syletia.utils.TimeUtils;

import java.io.Serializable;

public class IntentDataHelper {
    private final DraftsHelper draftsHelper;
    private final Context context;

    public IntentDataHelper(Context context) {
        this.context = context;
        draftsHelper = new DraftsHelper(context);
    }


    /**
     * Returns null for a null intent or for an extra of any other class.
     */
    private DraftsData parseIntent(Intent intent) {
        if (intent == null) return null;
        Serializable serializable = intent.getSerializableExtra("com_obj");
        if (serializable instanceof DraftsData) {
            return (DraftsData) serializable;
        }
        if (serializable instanceof ForumEntityFather) {
            return fromForumEntity((ForumEntityFather) serializable);
        }
        if (serializable instanceof NewsEntity) {
            return fromNewsEntity((NewsEntity) serializable);
        }
        if (serializable instanceof ImgList) {
            return fromImgList((ImgList) serializable);
        }
        return null;
    }


    /**
     * When isFromDrafts is set and the stored lookup by pid, tid, the parsed message and uid finds
     * a draft, only that draft's message is replaced, and its time and uuid stay. Otherwise a new
     * draft gets the current time string and the current epoch millis as its uuid.
     */
    public DraftsData getDrafts(Intent intent,String msg, boolean isFromDrafts) {
        DraftsData draftsData = parseIntent(intent);
        if (draftsData != null && isFromDrafts) {//先匹配是否有匹配草稿
            DraftsData dratfsDatas = draftsHelper.getDratfsDatas(draftsData.getPid(), draftsData.getTid(), draftsData.getMessage(), draftsData.getUid());
            if (dratfsDatas != null) {
                dratfsDatas.setMessage(msg);
                return dratfsDatas;
            }
        }
        //创建草稿数据
        if (draftsData == null) draftsData = new DraftsData();
        draftsData.setMessage(msg);
        draftsData.setTime(TimeUtils.getStrTime_ymd_hms(System.currentTimeMillis()));
        draftsData.setUuid(System.currentTimeMillis());
        return draftsData;
    }

    private DraftsData fromForumEntity(ForumEntityFather forumEntity) {
        if (forumEntity == null) return null;
        DraftsData draftsData = new DraftsData();
        draftsData.setTid(forumEntity.getTid());
        draftsData.setFid(forumEntity.getFid());
        draftsData.setArtTitle(forumEntity.getTitle());
        if (forumEntity.getPicList() != null && forumEntity.getPicList().size() > 0) {
            // Only the first picture is kept as the article image.
            draftsData.setArtImg(forumEntity.getPicList().get(0));
        }
        draftsData.setType(2);//帖子类型
        return draftsData;
    }

    private DraftsData fromNewsEntity(NewsEntity newsEntity) {
        if (newsEntity == null) return null;
        DraftsData draftsData = new DraftsData();
        if (newsEntity.getPicList() != null && newsEntity.getPicList().size() > 0) {
            draftsData.setArtImg(newsEntity.getPicList().get(0));
        }
        draftsData.setArtTitle(newsEntity.getTitle());
        // The int id becomes a string, so 42 becomes "42". DraftsSender parses it back to an int.
        draftsData.setTid("" + newsEntity.getId());//新闻类型tid需要传入String型
        draftsData.setType(0);
        return draftsData;
    }

    private DraftsData fromImgList(ImgList imgList) {
        if (imgList == null) return null;
        DraftsData draftsData = new DraftsData();
        draftsData.setArtTitle(imgList.getTitle());
        if (imgList.getImgurls() != null && imgList.getImgurls().size() > 0) {
            draftsData.setArtImg(imgList.getImgurls().get(0));
        }

        draftsData.setTid(imgList.getId());
        draftsData.setType(4);
        return draftsData;
    }

}
