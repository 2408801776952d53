/*
 * Holds one post with its author, body, images, likers and two comment lists. It also implements
 * ILaud and IAttUser, so shared like and follow code can act on it directly. The like methods map
 * onto id, commentId and praiseNum with fixed type codes. The follow methods read and write
 * isFans, so a follow change made through IAttUser also changes what getIIsFans returns.
 */
package com.syletia.app.bean.topic;

import android.text.TextUtils;

import com.syletia.AppApplication;
import com.syletia.app.R;
import com.syletia.app.bean.comment.NormalComment;
import com.syletia.app.bean.comment.PariseBean;
import com.syletia.app.bean.news.ShareBean;
import com.syletia.app.bean.speak.IAttUser;
import com.syletia.app.bean.speak.ILaud;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子详情：作者、内容和图片、赞过的人、热门评论和最新评论；可分享、点赞和关注作者
 */
public class PostDetailEntity extends ShareBean implements ILaud, IAttUser {
    private String id;
    private String commentId;
    private String uid;
    private String nickName;
    private String headPic;
    private String rankIcon;
    private String rankName;
    /**
     * Raw follow flag shared by getIIsFans, which returns true only for "1", and by getIAttType
     * and setIAttType, which pass the string through unchanged.
     */
    private String isFans;
    private String title;
    private String content;
    private String publishTime;
    private String praiseNum;
    private String replyNum;
    private List<String> imgList;
    private List<PariseBean> praiseList;
    private List<NormalComment> hotCmtList;
    private List<NormalComment> normalList;

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getRankIcon() {
        return rankIcon;
    }

    public String getRankName() {
        return rankName;
    }

    /**
     * 当前用户是否已关注作者（"1"）
     */
    public boolean getIIsFans() {
        // TextUtils.equals accepts null, so a missing flag gives false instead of throwing.
        return TextUtils.equals(isFans, "1");
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public String getReplyNum() {
        return replyNum;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public List<PariseBean> getPraiseList() {
        return praiseList;
    }

    public List<NormalComment> getHotCmtList() {
        return hotCmtList;
    }

    public List<NormalComment> getNormalList() {
        return normalList;
    }

    /**
     * 第一页的评论行："热门"标题、热门评论、"最新"标题、最新评论（没有热门评论时只有后两部分）
     */
    public List<NormalComment> getAllCommentList() {
        List<NormalComment> all = new ArrayList<NormalComment>();
        // With hot = [a, b] and normal = [c], the result is [hot title, a, b, new title, c]; with
        // a null or empty hot list it is [new title, c].
        if (hotCmtList != null && !hotCmtList.isEmpty()) {
            all.add(titleRow(R.string.speak_title_hot));
            all.addAll(hotCmtList);
        }
        // The "new" heading is added unconditionally, so the result has at least one row even when
        // both lists are null.
        all.add(titleRow(R.string.speak_title_new));
        if (normalList != null) {
            all.addAll(normalList);
        }
        return all;
    }

    private static NormalComment titleRow(int title) {
        NormalComment row = new NormalComment();
        // Reads the text through the application object, so AppApplication must be set up before
        // this runs; every other field of the row stays null.
        row.setCommentTitle(AppApplication.getApp().getString(title));
        return row;
    }

    @Override
    public String getNewsId() {
        return id;
    }

    /**
     * The type, like type and operate type are fixed codes ("1", "1", "0") for every post, so only
     * the ids and the count vary between instances.
     */
    @Override
    public String getIType() {
        return "1";
    }

    @Override
    public String getICommentId() {
        return commentId;
    }

    @Override
    public String getIParentCmtId() {
        // A post itself has no parent comment, so an empty id is returned.
        return "";
    }

    @Override
    public String getILaudNum() {
        // The like count and praiseNum are the same field, so setILaudNum also changes what
        // getPraiseNum returns.
        return praiseNum;
    }

    @Override
    public void setILaudNum(String laudNum) {
        this.praiseNum = laudNum;
    }

    @Override
    public String getILaudType() {
        return "1";
    }

    @Override
    public String getILaudOperateType() {
        return "0";
    }

    @Override
    public String getIToUid() {
        return uid;
    }

    @Override
    public void setIToUid(String toUid) {
        // Setting the target id overwrites the author uid that getUid returns.
        this.uid = toUid;
    }

    @Override
    public String getIAttType() {
        return isFans;
    }

    @Override
    public void setIAttType(String attType) {
        this.isFans = attType;
    }
}
