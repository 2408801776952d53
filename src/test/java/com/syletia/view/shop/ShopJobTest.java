package com.syletia.view.shop;

import static com.syletia.app.dev.Phone.started;
import static com.syletia.app.dev.Phone.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.syletia.app.dev.Phone.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Method;

import com.syletia.app.R;
import com.syletia.app.dev.Phone;
import com.syletia.customview.customgridview.PullToRefreshGridView;
import com.syletia.view.MainActivity;
import com.syletia.view.mall.activity.MallActivity;
import com.syletia.view.news.activity.PayDetailsActivity;
import com.syletia.view.shop.activity.ShoppingAddressEdit;
import com.syletia.view.shop.activity.ShoppingAddressList;
import com.syletia.view.shop.activity.ShoppingOrderListActvity;
import com.syletia.view.user.info.UserInfoActivity;

import standin.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** The shop tab and a goods page, the delivery addresses, the gold mall. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ShopJobTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // the start-up config shows the third tab, with no nav config: the mall
        Phone.prepareAfterConsent("{\"showBottomControl\": 1}");
    }

    /** The third tab, the mall: its goods open their page. */
    @Test
    public void shopTabListsGoodsAndOpensOne() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = main.findViewById(R.id.main_mall_btn);
        assertEquals(View.VISIBLE, tab.getVisibility());
        tab.performClick();
        TextView name = await(() -> (TextView) main.findViewById(R.id.tv_desc));
        assertEquals("便携充电宝 10000毫安", name.getText().toString());

        ((View) name.getParent()).performClick();
        Intent goods = await(() -> started(PayDetailsActivity.class));
        assertTrue(goods.getStringExtra("url"), goods.getStringExtra("url").endsWith("goods_id=401"));
    }

    /** A first shop answer without banners, then a pull-down refresh that brings them: the banners show above the goods. */
    @Test
    public void bannersThatComeWithARefreshShowAboveTheGoods() throws Exception {
        Object focus = Phone.field(Phone.field(BackendServer.ensureStarted(), "shop"), "focus");
        Object seeded = focus.getClass().getMethod("deepCopy").invoke(focus);
        setItems(focus, focus.getClass().getConstructor().newInstance());
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.findViewById(R.id.main_mall_btn).performClick();
            await(() -> (TextView) main.findViewById(R.id.tv_desc));

            setItems(focus, seeded);
            PullToRefreshGridView grid = main.findViewById(R.id.pgridview);
            await(() -> !grid.isFlush());
            grid.getOnRefreshListener2().onPullDownToRefresh(grid);
            View banners = await(() -> main.findViewById(R.id.header_wrapviewpager));
            await(() -> banners.getVisibility() == View.VISIBLE);
        } finally {
            setItems(focus, seeded);
        }
    }

    /** A single banner whose target is a link: tapping it opens that link. */
    @Test
    public void bannerWithALinkOpensTheLink() throws Exception {
        Object focus = Phone.field(Phone.field(BackendServer.ensureStarted(), "shop"), "focus");
        Object seeded = focus.getClass().getMethod("deepCopy").invoke(focus);
        Object link = focus.getClass().getMethod("deepCopy").invoke(focus);
        link.getClass().getMethod("remove", int.class).invoke(link, 1);
        Object banner = link.getClass().getMethod("get", int.class).invoke(link, 0);
        Method set = banner.getClass().getMethod("addProperty", String.class, String.class);
        set.invoke(banner, "extend_type", "3");
        set.invoke(banner, "extend_url", "https://shop.m.coupons.example/activity/spring.html");
        setItems(focus, link);
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.findViewById(R.id.main_mall_btn).performClick();
            View header = await(() -> main.findViewById(R.id.rl_header));
            View image = await(() -> header.findViewById(R.id.click_bigimage));
            image.performClick();
            Intent page = await(() -> started(PayDetailsActivity.class));
            assertEquals("https://shop.m.coupons.example/activity/spring.html", page.getStringExtra("url"));
        } finally {
            setItems(focus, seeded);
        }
    }

    /** Sets the items of a list of the backend replacement (its Gson JsonArray, of the server's class loader). */
    private static void setItems(Object array, Object items) throws ReflectiveOperationException {
        Method remove = array.getClass().getMethod("remove", int.class);
        while ((int) array.getClass().getMethod("size").invoke(array) > 0) {
            remove.invoke(array, 0);
        }
        array.getClass().getMethod("addAll", array.getClass()).invoke(array, items);
    }

    /** 我 → 账号资料 → 收货地址: the logged-in user's stored address is listed; a new one saved from 新增 is listed too. */
    @Test
    public void addressListShowsTheUsersAddressAndTakesANewOne() {
        ShoppingAddressList list = openAddressList();
        TextView people = await(() -> (TextView) list.findViewById(R.id.text_people));
        assertEquals("小明", people.getText().toString());
        assertTrue(((TextView) list.findViewById(R.id.text_address)).getText().toString().contains("新区路8号2栋301"));

        addAddress(list, "张三", "13911112222", "广东 深圳 南山", "科技路1号");
        await(() -> withText(list.getWindow().getDecorView(), "广东深圳南山科技路1号"));
    }

    /** 收货地址: when setting a new default fails, the list shows the earlier default again. */
    @Test
    public void failedDefaultChangeShowsTheEarlierDefaultAgain() {
        ShoppingAddressList list = openAddressList();
        await(() -> (TextView) list.findViewById(R.id.text_people));
        addAddress(list, "李四", "13933334444", "北京 北京 海淀", "学院路2号");
        View newRow = Phone.rowOf(await(() -> withText(list.getWindow().getDecorView(), "北京北京海淀学院路2号")));
        View oldRow = Phone.rowOf(withText(list.getWindow().getDecorView(), "某省某市东区新区路8号2栋301"));

        Phone.setDown("shop:address/setdefaultaddress", true);
        try {
            newRow.findViewById(R.id.check_select).performClick();
            await(() -> Phone.toastsShown().contains("没有可用网络") || Phone.toastsShown().contains("服务器异常") ? true : null);
            Phone.settle();
            assertEquals("默认地址", ((TextView) oldRow.findViewById(R.id.check_select)).getText().toString());
            assertEquals("设为默认", ((TextView) newRow.findViewById(R.id.check_select)).getText().toString());
        } finally {
            Phone.setDown("shop:address/setdefaultaddress", false);
        }
    }

    /** 我 → 我的订单, left before the server answers: the order lists' answers that come after it do not stop the app. */
    @Test
    public void orderListsLeftBeforeTheirAnswersKeepTheAppRunning() throws Exception {
        Phone.logIn("13800000001", "demo1234");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_user_btn).performClick();
        Phone.menuEntry(main, "我的订单").performClick();
        // the shop's answers wait while the test holds the backend replacement's store
        synchronized (Phone.field(BackendServer.ensureStarted(), "store")) {
            Robolectric.buildActivity(ShoppingOrderListActvity.class, started(ShoppingOrderListActvity.class)).setup()
                    .pause().stop().destroy();
        }
        Phone.settle();
    }

    /** 发现 → 金币兑换: the gold mall lists the goods with their price in gold. */
    @Test
    public void goldMallListsGoodsWithTheirPrice() {
        MallActivity mall = Robolectric.buildActivity(MallActivity.class, new Intent(app, MallActivity.class)).setup().get();
        TextView title = await(() -> (TextView) mall.findViewById(R.id.tV_title1));
        assertEquals("视频会员周卡", title.getText().toString());
        assertTrue(((TextView) mall.findViewById(R.id.tV_integral1)).getText().toString().contains("300"));
    }

    /** 我 → 账号资料 → 收货地址, logged in as the seeded phone user. */
    private static ShoppingAddressList openAddressList() {
        Phone.logIn("13800000001", "demo1234");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_user_btn).performClick();
        Phone.menuEntry(main, "账号资料").performClick();
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, started(UserInfoActivity.class)).setup().get();
        info.findViewById(R.id.receiptAddress).performClick();
        return Robolectric.buildActivity(ShoppingAddressList.class, started(ShoppingAddressList.class)).setup().get();
    }

    /** 新增收货地址 on the list, filled and saved; the list, back in front, reads the addresses from the server again. */
    private static void addAddress(ShoppingAddressList list, String people, String phone, String region, String detail) {
        withText(list.getWindow().getDecorView(), "新增收货地址").performClick();
        Intent add = started(ShoppingAddressEdit.class);
        ShoppingAddressEdit edit = Robolectric.buildActivity(ShoppingAddressEdit.class, add).setup().get();
        ((EditText) edit.findViewById(R.id.edit_people)).setText(people);
        ((EditText) edit.findViewById(R.id.edit_phone)).setText(phone);
        ((EditText) edit.findViewById(R.id.edit_region)).setText(region);
        ((EditText) edit.findViewById(R.id.edit_address_detail)).setText(detail);
        edit.findViewById(R.id.btn_save).performClick();
        await(edit::isFinishing);
        shadowOf(list).receiveResult(add, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
    }
}
