/*
 * Lists the current user's saved drafts and lets the user delete, edit, open or resend them.
 * Loading runs DraftsHelper's query on a background thread and hands the list back through
 * messageHandler to the main thread, where showDrafts fills or extends the adapter. Tapping a row
 * opens an editor for a result and remembers the row in selectedDrafts, which onActivityResult
 * later updates, deletes or resends. Buttons inside a row open the original content or resend
 * through DraftsSender. Each deletion removes the entry from both the database and the adapter
 * list.
 */
package com.syletia.view.user.drafts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.velbenix.account.utils.DialogUtils;
import com.syletia.AppApplication;
import com.syletia.adapter.ListAdapter2;
import com.syletia.app.R;
import com.syletia.base.BaseListActivity;
import com.syletia.bean.DraftsData;
import com.syletia.bean.ForumEntityFather;
import com.syletia.bean.ImgList;
import com.syletia.bean.NewsEntity;
import com.syletia.utils.SharePrefUtils;
import com.syletia.view.circle.activity.CircleDetailActivity;
import com.syletia.view.circle.activity.SendArticleActivity;
import com.syletia.view.circle.activity.SendCommentActivity;
import com.syletia.view.news.activity.DetailsActivity;
import com.syletia.view.news.activity.ImagesDetail;

import java.util.List;

public class DraftsActivity extends BaseListActivity<DraftsData> {

    public static int REQUEST_CODE_COMMENT = 20;//普帖、评论跳转请求码
    public static int REQUEST_CODE_ARTICLE = 21;//文章跳转请求码

    private ListAdapter2 adapter;
    /**
     * Set when a row is tapped and read when the editor returns, so it must still be the same
     * adapter item at that point.
     */
    private DraftsData selectedDrafts;//点击的草稿

    /**
     * Created in onCreateView and used to resend a draft, either from a row button or after the
     * comment editor returns.
     */
    private DraftsSender draftsSender;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drafts are paged from zero. On page 0 showDrafts replaces the list, and on later pages
        // it appends.
        pageIndex = 0;
        refreshListView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // The dialog layout is inflated fresh on each long press, with its own delete and
                // delete-all handlers.
                view = getLayoutInflater().inflate(R.layout.dialog_drafts_delete, null);
                View delete = view.findViewById(R.id.tv_delete);
                View delete_all = view.findViewById(R.id.tv_delete_all);
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (adapter != null) {
                            DraftsHelper helper = new DraftsHelper(DraftsActivity.this);
                            // List positions run one ahead of adapter indices, because row 0 is
                            // not an adapter item, as onItemClick also shows. So a long press on
                            // position 3 deletes adapter item 2 from the database and then from
                            // the list.
                            helper.deleteDrafts(((DraftsData) adapter.getItem(position - 1)).getUuid());
                            adapter.getList().remove(position - 1);
                            if (adapter.getCount() == 0) {
                                loadView.showErrorPage("取消发送或发送失败的帖子、评论可以被存为草稿", R.drawable.draft_icon_empty);
                            }
                            adapter.notifyDataSetChanged();
                        }
                        DialogUtils.getInstance().dismissDialog();
                    }
                });

                delete_all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (adapter != null) {
                            DraftsHelper helper = new DraftsHelper(DraftsActivity.this);
                            // Clears every draft in the store, then empties the in-memory list so
                            // that the view matches.
                            helper.deleteAllDrafts();
                            adapter.getList().clear();
                            if (adapter.getCount() == 0) {
                                loadView.showErrorPage("取消发送或发送失败的帖子、评论可以被存为草稿", R.drawable.draft_icon_empty);
                            }
                            adapter.notifyDataSetChanged();
                        }
                        DialogUtils.getInstance().dismissDialog();
                    }
                });
                // Returning true consumes the long press, so the normal item click does not also
                // fire.
                DialogUtils.getInstance().showCoustomDialog(DraftsActivity.this, view);
                return true;
            }
        });

    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        // draftsSender is created here, before any click can reach onClick.
        draftsSender = new DraftsSender(this);
        return super.onCreateView(name, context, attrs);
    }

    @Override
    protected void initPageName() {
        mPageName = "草稿箱";
    }

    @Override
    protected void onLoadPage(int pageIndex) {
        // The page argument is not used; loadDrafts reads the pageIndex field instead.
        loadDrafts();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row 0 is not a draft, and every later position maps to adapter index position - 1.
        if (position <= 0) return;
        selectedDrafts = (DraftsData) adapter.getItem(position - 1);
        if (selectedDrafts == null) {
            return;
        }
        // Only type 6 opens the article editor. Every other type opens the comment editor, with
        // the whole draft passed along and flagged as coming from drafts.
        if (selectedDrafts.getType() == 6) {
            //文章则去文章编辑页
            Intent intent = new Intent(this, SendArticleActivity.class);
            intent.putExtra("art_cont", selectedDrafts.getMessage());
            intent.putExtra("art_title", selectedDrafts.getSubject());
            intent.putExtra("art_db_id", selectedDrafts.getUuid());
            intent.putExtra("art_db_uid", selectedDrafts.getUid());
            startActivityForResult(intent, REQUEST_CODE_ARTICLE);
            overridePendingTransition(R.anim.translate_slide_in_bottom, 0);
        } else {
            //普贴、评论去评论页
            Intent intent = new Intent(this, SendCommentActivity.class);
            intent.putExtra("drafts_commentMsg", selectedDrafts.getMessage())
                    .putExtra("com_obj", selectedDrafts)
                    .putExtra("fromDrafts", true);
            startActivityForResult(intent, REQUEST_CODE_COMMENT);
            overridePendingTransition(R.anim.base_slide_bottom_in, R.anim.base_slide_bottom_out);
        }


    }

    /**
     * Shows the loading page, then runs the store query on a new thread. The result comes back
     * through messageHandler rather than touching views from that thread.
     */
    private void loadDrafts() {

        final DraftsHelper helper = new DraftsHelper(DraftsActivity.this);

        loadView.showLoadPage();


        new Thread() {
            @Override
            public void run() {
                helper.getDraftsDatas(pageIndex, new DraftsHelper.ResultListener() {
                    @Override
                    public void result(List<DraftsData> list) {
                        Message message = messageHandler.obtainMessage();
                        message.obj = list;
                        messageHandler.sendMessage(message);
                    }
                });
            }
        }.start();
    }

    /**
     * Created on the main thread with the no-argument constructor, so it is bound to that thread's
     * looper and handleMessage runs where views can be updated.
     */
    Handler messageHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            List<DraftsData> list = (List<DraftsData>) msg.obj;
            // The pull-to-refresh state is ended before any result is shown, empty results
            // included.
            refreshListView.onRefreshComplete();
            showDrafts(list);
        }

    };

    private void showDrafts(List<DraftsData> list) {

        // A null or empty result shows the empty-drafts page and leaves any existing adapter
        // contents unchanged.
        if (list == null || list.size() == 0) {
            loadView.showErrorPage("取消发送或发送失败的帖子、评论可以被存为草稿", R.drawable.draft_icon_empty);
            return;
        }

        loadView.showSuccess();

        // The first non-empty result creates the adapter and passes this activity as its click
        // handler, so row buttons reach onClick.
        if (adapter == null) {
            adapter = new ListAdapter2(this, list, this);
            refreshListView.setAdapter(adapter);
        } else {
            if (pageIndex == 0) {
                adapter.setDatas(list);
            } else {
                adapter.addDatas(list);
            }
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // Each row button carries its DraftsData as a tag keyed by the button's own id.
            case R.id.drafts_article_info:
                openDraft((DraftsData) view.getTag(R.id.drafts_article_info));
                break;
            case R.id.drafts_bt:
                DraftsData data = (DraftsData) view.getTag(R.id.drafts_bt);
                if (data == null) return;
                // Resends the tagged draft, handing DraftsSender both loadView and the adapter.
                draftsSender.dipathRequest(loadView, (DraftsData) view.getTag(R.id.drafts_bt), adapter);
                break;
        }
    }

    private void openDraft(DraftsData draftsData) {
        if (draftsData == null) return;

        // Types 0 and 1 open a news detail by numeric id, and types 2 and 3 open a circle thread
        // by fid and tid. Any other type opens an image detail.
        if(draftsData.getType()==0||draftsData.getType()==1){
            Intent intent=new Intent(this, DetailsActivity.class);
            NewsEntity entity=new NewsEntity();
            try{
                // A tid that is not an integer, such as "12a", throws here and is only logged, so
                // nothing opens.
                entity.setId(Integer.parseInt(draftsData.getTid()));
                intent.putExtra("news", entity);
                startActivity(intent);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else if(draftsData.getType()==2||draftsData.getType()==3){
            ForumEntityFather news = new ForumEntityFather();
            news.setFid(draftsData.getFid());
            news.setTid(draftsData.getTid());

            Intent intent = new Intent(this, CircleDetailActivity.class);
            intent.putExtra("news",news);
            startActivity(intent);
        }else{
            Intent intent=new Intent(this,ImagesDetail.class);
            ImgList  news=new ImgList();
            news.setId(draftsData.getTid());
            news.setTitle(draftsData.getArtTitle());
            // The image detail is opened with fixed values: an image count of "1", type 1 and
            // image type "0".
            news.setImgSum("1");
            news.setType(1);
            news.setImageType("0");
            intent.putExtra("imgList",news);
            startActivity(intent);
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without returned data, a selected draft or an adapter there is nothing to update.
        if (data == null || selectedDrafts == null || adapter == null) {
            return;
        }
        // Both handlers are called, but each checks its own request code and RESULT_OK, so at most
        // one acts.
        handleCommentResult(requestCode, resultCode, data);
        handleArticleResult(requestCode, resultCode, data);

    }

    /**
     * 处理文章编辑页返回
     */
    private void handleArticleResult(int requestCode, int resultCode, Intent data) {
        if (adapter == null || selectedDrafts == null) {
            return;
        }
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_ARTICLE) {
            //发送成功
            if (data.hasExtra("art_sucess")) {
                if (data.getBooleanExtra("art_sucess", false)) {
                    DraftsHelper helper = new DraftsHelper(DraftsActivity.this);
                    // The list entry is removed by object identity, since selectedDrafts is the
                    // same instance taken from the adapter.
                    adapter.getList().remove(selectedDrafts);
                    adapter.notifyDataSetChanged();
                    helper.deleteDrafts(selectedDrafts.getUuid());
                    if (adapter.getList().size() == 0) {
                        loadView.showErrorPage("取消发送或发送失败的帖子、评论可以被存为草稿", R.drawable.draft_icon_empty);
                    }
                }
            } else {
                //修改数据
                if (data.hasExtra("art_title")) {
                    String title = data.getStringExtra("art_title");
                    if (title != null) {
                        selectedDrafts.setSubject(title);
                    }
                }
                if (data.hasExtra("art_cont")) {
                    String cont = data.getStringExtra("art_cont");
                    if (cont != null) {
                        selectedDrafts.setMessage(cont);
                    }
                }
                adapter.notifyDataSetChanged();
                // The edits are applied only in memory, and the per-user draft update flag is
                // cleared.
                SharePrefUtils.saveSharePf("drafts_updata" + AppApplication.getApp().getUserId_2(), false);

            }
        }
    }

    /**
     * 处理 普贴、评论编辑页返回
     */
    private void handleCommentResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_COMMENT) {
            String newMsg = null;
            if (data.hasExtra("commentMsg")) {
                newMsg = data.getStringExtra("commentMsg");
            }
            // When "001" is absent or false, the editor returned only an edited message, which is
            // applied in memory. When it is true, the draft is stored with any new message and
            // then resent.
            if (!data.getBooleanExtra("001", false)) {
                if (newMsg != null || !TextUtils.isEmpty(newMsg)) {
                    selectedDrafts.setMessage(newMsg);
                }
                adapter.notifyDataSetChanged();
                SharePrefUtils.saveSharePf("drafts_updata" + AppApplication.getApp().getUserId_2(), false);
            } else {
                if (newMsg != null) {
                    selectedDrafts.setMessage(newMsg);
                    DraftsHelper helper = new DraftsHelper(DraftsActivity.this);
                    // The edited draft is written back to the store before the resend.
                    helper.saveToDrafts(selectedDrafts, null);
                }
                draftsSender.dipathRequest(loadView, selectedDrafts, adapter);
            }
        }
    }

}
