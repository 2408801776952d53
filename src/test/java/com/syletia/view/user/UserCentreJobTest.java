package com.syletia.view.user;

import static com.syletia.app.dev.Phone.menuEntry;
import static com.syletia.app.dev.Phone.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static com.syletia.app.dev.Phone.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.syletia.AppApplication;
import com.syletia.app.R;
import com.syletia.app.dev.Phone;
import com.syletia.config.ApiUrls;
import com.syletia.customview.BaseWebView;
import com.syletia.view.MainActivity;
import com.syletia.view.message.activity.MessageListActivity;
import com.syletia.view.news.activity.PayDetailsActivity;
import com.syletia.view.user.task.FightCenterActivity;
import com.syletia.view.user.wallet.WalletActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import standin.BackendServer;

/**
 * Jobs reached from the 我 tab's menu: 17 (task centre, also from the top bar), 18 (wallet and earnings),
 * 19 (message centre) and 39 (VIP purchase on the H5 pay page).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UserCentreJobTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Phone.prepareAfterConsent();
    }

    /** The top bar's task button and 我 → 任务中心 open the task page; the gold it reports is kept. */
    @Test
    public void taskCentreOpensTheTaskPageAndKeepsTheGoldItReports() {
        Phone.logIn("13800000001", "demo1234");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.top_more).performClick();
        PayDetailsActivity page = Phone.open(FightCenterActivity.class, await(() -> started(FightCenterActivity.class)));
        assertEquals("任务中心", ((TextView) page.findViewById(R.id.page_head_title)).getText().toString());
        assertEquals(ApiUrls.militaryRankUrl + "?user_id=100001", shadowOf(web(page)).getLastLoadedUrl());

        // the page signs the user in and hands the new gold back through mierlogin://flush
        WebViewClient client = shadowOf(web(page)).getWebViewClient();
        client.shouldOverrideUrlLoading(web(page), "mierlogin://flush?gold=1234");
        assertEquals("1234", AppApplication.getApp().getUserInfo().getGold());

        tapMenu(main, "任务中心");
        PayDetailsActivity fromMenu = Phone.open(FightCenterActivity.class, await(() -> started(FightCenterActivity.class)));
        assertEquals("https://s-app.app-service.example/static/military_rank/index.html?user_id=100001",
                shadowOf(web(fromMenu)).getLastLoadedUrl());
    }

    /** The 我 tab opens the user page also when the start-up config's H5 tab has no address (so no page of its own). */
    @Test
    public void userTabOpensTheUserPageWithoutAThirdPage() {
        BackendServer.setStartUpConfig("{\"showBottomControl\": 1, \"navButtonControl\": {\"type\": \"is_h5\", \"name\": \"小说\", \"url\": \"\"}}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, Phone.startAgain()).setup().get();
        main.findViewById(R.id.main_user_btn).performClick();
        await(() -> main.findViewById(R.id.rvMenu) != null && main.findViewById(R.id.rvMenu).isShown());
    }

    /** 我 → 我的钱包 shows the balance and the exchanges; the cash counter opens the cash-out page. */
    @Test
    public void walletShowsBalanceAndExchangesAndCashCounterOpensCashOut() {
        Phone.logIn("13800000002", "reader2024");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tapMenu(main, "我的钱包");
        WalletActivity wallet = Phone.open(WalletActivity.class, await(() -> started(WalletActivity.class)));
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView)
                wallet.findViewById(R.id.base_list_listview)).getRefreshableView();
        TextView row = await(() -> (TextView) list.findViewById(com.apm.applog.R.id.title));
        assertEquals("金币兑换零钱", row.getText().toString());
        TextView balance = wallet.findViewById(R.id.text_wallet_balance);
        await(() -> balance.getText().length() > 0);
        assertEquals("余额：2.10 元", balance.getText().toString());

        main.findViewById(R.id.lin_user_weizhuan).performClick();
        PayDetailsActivity cash = Phone.open(PayDetailsActivity.class, await(() -> started(PayDetailsActivity.class)));
        assertEquals("https://s-app.app-service.example/static/cash/index.html?user_id=100002",
                shadowOf(web(cash)).getLastLoadedUrl());
    }

    /** 我 → 系统消息 lists the notices, newest first; a notice with a page opens it. */
    @Test
    public void systemMessagesAreListedAndOpenTheirPage() {
        Phone.logIn("13800000001", "demo1234");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tapMenu(main, "系统消息");
        MessageListActivity messages = Phone.open(MessageListActivity.class, await(() -> started(MessageListActivity.class)));
        assertEquals("通知", ((TextView) messages.findViewById(R.id.page_head_title)).getText().toString());
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView)
                messages.findViewById(R.id.base_list_listview)).getRefreshableView();
        View row = await(() -> list.findViewById(R.id.msg_item_name));
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        assertEquals("社区公约", ((TextView) row.findViewById(R.id.msg_item_name)).getText().toString());
        assertEquals("发帖请文明友善。", ((TextView) row.findViewById(R.id.msg_item_text)).getText().toString());
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        Intent opened = shadowOf(messages).getNextStartedActivity();
        assertEquals("https://s-app.app-service.example/static/community/rules.html", opened.getStringExtra("url"));
    }

    /** 我 → VIP特权 opens the VIP page; its WeChat pay finds no WeChat, so the order stays unpaid. */
    @Test
    public void vipPurchaseStaysUnpaidWithoutWeChat() {
        Phone.logIn("13800000001", "demo1234");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tapMenu(main, "VIP特权");
        PayDetailsActivity vip = Phone.open(PayDetailsActivity.class, await(() -> started(PayDetailsActivity.class)));
        assertEquals("头条观察VIP特权", ((TextView) vip.findViewById(R.id.page_head_title)).getText().toString());
        assertEquals(ApiUrls.vipUrl + "?user_id=100001", shadowOf(web(vip)).getLastLoadedUrl());

        shadowOf(web(vip)).getWebViewClient().shouldOverrideUrlLoading(web(vip), "mierpay://pay?orderid=9001&money=9.8"
                + "&paytype=1&callback=https://api.app-service.example/static/vip/paid.html&three_callback="
                + "&prepayid=wx1&timestamp=1&noncestr=n&sign=s&goods_description=VIP");
        Phone.idle();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals("支付失败，请重新下单购买！",
                ((TextView) shown.findViewById(com.velbenix.account.R.id.account_dialog_message)).getText().toString());
        // the pay page's callback (which would grant the VIP) was never loaded
        assertEquals(ApiUrls.vipUrl + "?user_id=100001", shadowOf(web(vip)).getLastLoadedUrl());
        assertFalse(AppApplication.getApp().getUserInfo().isVip());
    }

    /** The 我 tab, then the menu entry with that title. */
    private static void tapMenu(MainActivity main, String title) {
        main.findViewById(R.id.main_user_btn).performClick();
        menuEntry(main, title).performClick();
        Phone.idle();
    }

    /** The system WebView inside the H5 page's X5 view. */
    private static WebView web(android.app.Activity page) {
        BaseWebView x5 = (BaseWebView) ((ViewGroup) page.findViewById(R.id.pay_detail)).getChildAt(0);
        return (WebView) x5.getView();
    }
}
