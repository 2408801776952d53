/*
 * Single shared access point for stored message data of four kinds: system messages, the user's
 * comments, praise and comment replies. Callers take the instance from getInstence, and each
 * public method first creates its kind's DAO if it is still null, then passes the arguments on
 * unchanged. Results reach callers only through a DataCallback, never as a return value.
 */
package com.syletia.view.message.data;

import com.syletia.bean.CommentMineData;
import com.syletia.bean.PraiseData;
import com.syletia.bean.ReplyCommentData;
import com.syletia.bean.SysMsgData;
import com.syletia.view.message.dao.CommentMsgDao;
import com.syletia.view.message.dao.PraiseMsgDao;
import com.syletia.view.message.dao.ReplyMsgDao;
import com.syletia.view.message.dao.SysMsgDao;

import java.util.List;

/**
 * 消息报数据访问类
 */
public class MsgDataStore {
	/**
	 * Created on the first getInstence call and then kept, so every caller shares the same four
	 * DAO fields below.
	 */
	private static MsgDataStore instance;

	/**
	 * Receives query or save results as a list of the requested type T.
	 */
	public interface DataCallback<T>{
		void onSuccess(List<T> list);
	}

	/**系统消息*/
	private SysMsgDao sysMsgDao;
	/**我的评论 */
	private CommentMsgDao commentMsgDao;
	/**点赞*/
	private PraiseMsgDao praiseMsgDao;
	/**评论回复 */
	private ReplyMsgDao replyMsgDao;

	private MsgDataStore(){
	}

	public static MsgDataStore getInstence() {
		if(instance == null)
			instance = new MsgDataStore();
		return instance;
	}

	/** 系统消息对象*/
	private void ensureSysMsgDao(){
		// Lazy creation: the DAO is built on first use of any system message method and reused by
		// later calls.
		if(sysMsgDao == null)
			sysMsgDao = new SysMsgDao();
	}

	public void saveSysMsg(List<SysMsgData> data,DataCallback<SysMsgData> call){
		ensureSysMsgDao();
		sysMsgDao.saveSysMsg(data,call);
	}

	public void deleteSysMsgData(){
		ensureSysMsgDao();
		sysMsgDao.deleteData();
	}

	public void getSysMsgById(int id,DataCallback<SysMsgData> call){
		ensureSysMsgDao();
		sysMsgDao.findSysMsgById(id, call);
	}

	public void getSysMsgDataList(int id,DataCallback<SysMsgData> call){
		ensureSysMsgDao();
		sysMsgDao.findSysMsg(id, call);
	}

	/**
	 * Unlike the other lookups, this one takes a table name as well as a day; both go straight to
	 * the DAO.
	 */
	public void getSysMsgDataListByDay(String day,String table,DataCallback<SysMsgData> call){
		ensureSysMsgDao();
		sysMsgDao.findSysMsgByDay(day,table,call);
	}

	/** 我的评论对象*/
	private void ensureCommentMsgDao(){
		if(commentMsgDao == null)
			commentMsgDao = new CommentMsgDao();
	}

	public void saveCommentMsg(List<CommentMineData> data,DataCallback<CommentMineData> call){
		ensureCommentMsgDao();
		// The DAO method is named saveSysMsg, but the list stored here is CommentMineData.
		commentMsgDao.saveSysMsg(data, call);
	}

	public void deleteCommentMsg(){
		ensureCommentMsgDao();
		commentMsgDao.deleteData();
	}

	public void getCommentMsgById(String id,DataCallback<CommentMineData> call){
		ensureCommentMsgDao();
		commentMsgDao.findSysMsgById(id, call);
	}

	public void getCommentMsgDataList(int id,int _id,int type,DataCallback<CommentMineData> call){
		ensureCommentMsgDao();
		commentMsgDao.findSysMsg(id,_id,type, call);
	}

	/** 点赞对象*/
	private void ensurePraiseMsgDao(){
		if(praiseMsgDao == null)
			praiseMsgDao = new PraiseMsgDao();
	}

	public void savePraiseMsg(List<PraiseData> data,DataCallback<PraiseData> call){
		ensurePraiseMsgDao();
		praiseMsgDao.saveSysMsg(data, call);
	}

	public void deletePraiseMsg(){
		ensurePraiseMsgDao();
		praiseMsgDao.deleteData();
	}

	public void getPraiseMsgById(String id,DataCallback<PraiseData> call){
		ensurePraiseMsgDao();
		praiseMsgDao.findSysMsgById(id, call);
	}

	public void getPraiseMsgDataList(int id,int _id,int type,DataCallback<PraiseData> call){
		ensurePraiseMsgDao();
		praiseMsgDao.findSysMsg(id,_id,type, call);
	}

	/**评论回复对象*/
	private void ensureReplyMsgDao(){
		if(replyMsgDao== null)
			replyMsgDao = new ReplyMsgDao();
	}

	/**
	 * Besides the reply list, the parent CommentMineData is handed to the DAO in the same call.
	 */
	public void saveReplyMsg(CommentMineData _data,List<ReplyCommentData> data,DataCallback<ReplyCommentData> call){
		ensureReplyMsgDao();
		replyMsgDao.saveSysMsg(_data, data, call);
	}

	public void getLastReId(String cid,DataCallback<ReplyCommentData> call){
		ensureReplyMsgDao();
		replyMsgDao.getLastId(cid,call);
	}

	/**
	 * Unlike the comment and praise list queries, the second key is a String, and a fourth id,
	 * r_id, follows.
	 */
	public void getReplyMsgDataList(int id,String _id,int cid,int r_id,DataCallback<ReplyCommentData> call){
		ensureReplyMsgDao();
		replyMsgDao.findSysMsg(id, _id, cid, r_id,call);
	}
}
