// Part of the backend replacement (see BackendServer): the account SDK's sign-in, profile and linking calls (envelope E2).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

final class AccountEndpoints {

    // the app reads login_type 5 as a guest account (AppApplication.getUserType) and 3 as a phone account
    private static final String GUEST = "5";
    private static final String PHONE = "3";

    private final Store store;

    AccountEndpoints(Store store) {
        this.store = store;
    }

    /** Answers "acc:controller/action" routes (lower case), and the avatar upload; null when the route isn't one of these. */
    Backend.Reply handle(String route, Request request) {
        synchronized (store) {
            switch (route) {
                case "acc:login/device_login_user":
                    return deviceAccounts(request);
                case "acc:login/mier_login":
                    return login(request);
                case "acc:login/phone_login":
                    return phoneLogin(request);
                case "acc:login/register":
                    return register(request);
                case "acc:user/get_userinfo":
                    return accountOf(request);
                case "acc:user/mier_acc_detail":
                    return detail(request);
                case "acc:account_relation/index":
                    return relate(request);
                case "acc:flash/bindmobile":
                    return bindMobile(request);
                case "acc:user/bind_phone":
                    return bindPhone(request);
                case "acc:user/reset_pwd":
                    return resetPassword(request);
                case "acc:user/edit_pwd":
                    return editPassword(request);
                case "acc:user/set_account":
                    return setAccount(request);
                case "acc:user/update_nickname":
                    return updateNickname(request);
                case "bbs:/edit_img":
                    return avatar(request);
                default:
                    return null;
            }
        }
    }

    /** AccountInformation. The password never leaves the server. */
    private static JsonObject account(Store.User u) {
        JsonObject a = new JsonObject();
        a.addProperty("user_id", text(u.id));
        a.addProperty("open_id", text(u.openId));
        a.addProperty("login_type", text(u.loginType));
        a.addProperty("login_name", text(u.loginName));
        a.addProperty("login_pwd", "");
        a.addProperty("nick_name", text(u.nick));
        a.addProperty("avatar_url", text(u.avatar));
        a.addProperty("phone_number", text(u.mobile));
        a.addProperty("master_user_id", text(u.masterId));
        a.addProperty("last_login_time", String.valueOf(u.lastLogin));
        return a;
    }

    /** The app compares these fields as strings: none may be null. */
    private static String text(String value) {
        return value == null ? "" : value;
    }

    /** The profile the app reads into com.syletia.bean.UserInfo (user/mier_acc_detail). */
    private JsonObject userInfo(Store.User u) {
        JsonObject i = new JsonObject();
        i.addProperty("id", u.id);
        i.addProperty("nickname", u.nick);
        i.addProperty("userName", u.loginType.equals(PHONE) ? u.mobile : u.nick);
        i.addProperty("userImg", u.avatar);
        i.addProperty("gold", String.valueOf(u.gold));
        i.addProperty("integral", String.valueOf(u.integral));
        i.addProperty("level", u.level);
        i.addProperty("militaryRank", store.rank(u));
        i.addProperty("military_time", "");
        JsonObject task = new JsonObject();
        task.addProperty("share", u.shares);
        task.addProperty("yaoqing", 0);
        i.add("myTask", task);
        i.addProperty("vip", u.vip);
        i.addProperty("loginScore", 0);
        i.addProperty("loginGold", 0);
        i.addProperty("is_upgrade", "0");
        i.addProperty("username_status", u.passwordHash != null ? 1 : 0);
        i.addProperty("profit", String.format(java.util.Locale.ROOT, "%.2f", u.cash));
        i.addProperty("type", u.loginType);
        i.addProperty("moreInfo", "");
        return i;
    }

    /** login/device_login_user: the accounts used on this device; a first visit gets a guest account. */
    private Backend.Reply deviceAccounts(Request request) {
        String device = request.param("device_uuid", "");
        List<String> ids = store.deviceAccounts.get(device);
        if (ids == null || ids.isEmpty()) {
            Store.User guest = store.newUser(GUEST, "游客" + (device.length() > 4 ? device.substring(device.length() - 4) : device));
            guest.openId = device;
            guest.loginName = device;
            store.usedOn(device, guest);
            ids = store.deviceAccounts.get(device);
        }
        JsonArray list = new JsonArray();
        for (int i = ids.size() - 1; i >= 0; i--) {
            Store.User u = store.user(ids.get(i));
            JsonObject row = new JsonObject();
            row.addProperty("user_id", u.id);
            row.addProperty("nick_name", u.nick);
            row.addProperty("avatar_url", u.avatar);
            row.addProperty("login_type", u.loginType);
            row.addProperty("last_login_time", u.lastLogin);
            list.add(row);
        }
        return Store.e2(list);
    }

    private Store.User byName(String loginType, String loginName) {
        for (Store.User u : store.users.values()) {
            if (!loginName.isEmpty() && (loginName.equals(u.mobile)
                    || (loginType.equals(u.loginType) && loginName.equals(u.loginName)))) {
                return u;
            }
        }
        return null;
    }

    /**
     * login/mier_login: a phone account needs its password; a guest or third-party account (login_type other than 3)
     * is found by user_id or login_name, and a new third-party name gets a new account.
     */
    private Backend.Reply login(Request request) {
        String type = request.param("login_type", GUEST);
        String name = request.param("login_name", "");
        String password = request.param("login_pwd", "");
        Store.User u = byName(type, name);
        if (u == null) {
            u = store.user(request.param("user_id"));
        }
        if (u != null && u.passwordHash != null && (PHONE.equals(type) || !password.isEmpty())
                && !Store.checkPassword(u, password)) {
            return Store.e2Error("1002", "账号或密码错误");
        }
        if (u == null) {
            if (PHONE.equals(type) || name.isEmpty()) {
                return Store.e2Error("1001", "账号不存在");
            }
            u = store.newUser(type, request.param("th_account_nickname", "用户" + Math.abs(name.hashCode() % 10000)));
            u.loginName = name;
            u.openId = name;
            String avatar = request.param("th_avatar_url", "");
            if (!avatar.isEmpty()) {
                u.avatar = avatar;
            }
        }
        store.usedOn(request.param("device_uuid"), u);
        return Store.e2(account(u));
    }

    /** login/phone_login: mobile + password. */
    private Backend.Reply phoneLogin(Request request) {
        Store.User u = byName(PHONE, request.param("mobile", ""));
        if (u == null || !Store.checkPassword(u, request.param("password"))) {
            return Store.e2Error("1002", "手机号或密码错误");
        }
        store.usedOn(request.param("device_uuid"), u);
        return Store.e2(account(u));
    }

    /** login/register: a new phone account (11-digit mobile, password of 6 or more characters). */
    private Backend.Reply register(Request request) {
        String mobile = request.param("mobile", "");
        String password = request.param("password", "");
        if (!mobile.matches("1\\d{10}")) {
            return Store.e2Error("1003", "请输入正确的手机号");
        }
        if (password.length() < 6) {
            return Store.e2Error("1004", "密码至少6位");
        }
        if (byName(PHONE, mobile) != null) {
            return Store.e2Error("1005", "该手机号已注册");
        }
        Store.User u = store.newUser(PHONE, request.param("nick_name", "用户" + mobile.substring(7)));
        u.mobile = mobile;
        u.loginName = mobile;
        u.openId = mobile;
        store.setPassword(u, password);
        store.usedOn(request.param("device_uuid"), u);
        return Store.e2(account(u));
    }

    /** user/get_userinfo. */
    private Backend.Reply accountOf(Request request) {
        Store.User u = store.user(request.param("user_id"));
        if (u == null) {
            return Store.e2Error("1001", "账号不存在");
        }
        store.usedOn(request.param("device_uuid"), u);
        return Store.e2(account(u));
    }

    /** user/mier_acc_detail: the expanded profile (gold, level, tasks). */
    private Backend.Reply detail(Request request) {
        Store.User u = store.user(request.param("user_id"));
        if (u == null) {
            return Store.e2Error("1001", "账号不存在");
        }
        return Store.e2(userInfo(u));
    }

    private Store.User byOpenId(String openId) {
        for (Store.User u : store.users.values()) {
            if (!openId.isEmpty() && (openId.equals(u.openId) || openId.equals(u.id))) {
                return u;
            }
        }
        return null;
    }

    /** account_relation/index: links another account (checked by its password when it has one) to the current one. */
    private Backend.Reply relate(Request request) {
        Store.User current = byOpenId(request.param("open_id", ""));
        if (current == null) {
            current = store.user(request.param("user_id"));
        }
        Store.User other = byOpenId(request.param("bind_open_id", ""));
        if (other == null) {
            other = byName(request.param("bind_acc_type", ""), request.param("bing_nameor_phone", ""));
        }
        if (current == null || other == null) {
            return Store.e2Error("1001", "账号不存在");
        }
        if (other.passwordHash != null && !Store.checkPassword(other, request.param("bind_login_pwd", ""))) {
            return Store.e2Error("1002", "账号或密码错误");
        }
        other.masterId = current.id;
        current.masterId = current.id;
        return Store.e2(account(current));
    }

    /** Flash/bindMobile: the carrier token stands for a number; the stand-in derives one from it and stores it. */
    private Backend.Reply bindMobile(Request request) {
        Store.User u = store.user(request.param("user_id"));
        String token = request.param("token", "");
        if (u == null || token.isEmpty()) {
            return Store.e2Error("1006", "绑定失败");
        }
        u.mobile = String.format("139%08d", Math.abs(token.hashCode()) % 100000000);
        JsonObject data = new JsonObject();
        data.addProperty("mobile", u.mobile);
        return Store.e2(data);
    }

    /** user/bind_phone: a phone number for the account; an account without a password takes login_pwd too. */
    private Backend.Reply bindPhone(Request request) {
        Store.User u = store.user(request.param("user_id"));
        String phone = request.param("phone_number", "");
        if (u == null) {
            return Store.e2Error("1001", "账号不存在");
        }
        if (!phone.matches("1\\d{10}")) {
            return Store.e2Error("1003", "请输入正确的手机号");
        }
        Store.User owner = byName(PHONE, phone);
        if (owner != null && owner != u) {
            return Store.e2Error("1005", "该手机号已绑定其他账号");
        }
        u.mobile = phone;
        String password = request.param("login_pwd", "");
        if (u.passwordHash == null && !password.isEmpty()) {
            store.setPassword(u, password);
        }
        return Store.e2(account(u));
    }

    /** user/reset_pwd: a new password for the phone account of phone_number. */
    private Backend.Reply resetPassword(Request request) {
        Store.User u = byName(PHONE, request.param("phone_number", ""));
        String password = request.param("login_pwd", "");
        if (u == null) {
            return Store.e2Error("1001", "账号不存在");
        }
        if (password.length() < 6) {
            return Store.e2Error("1004", "密码至少6位");
        }
        store.setPassword(u, password);
        return Store.e2(account(u));
    }

    /** user/edit_pwd: old_pwd must match before login_pwd replaces it. */
    private Backend.Reply editPassword(Request request) {
        Store.User u = store.user(request.param("user_id"));
        String password = request.param("login_pwd", "");
        if (u == null) {
            return Store.e2Error("1001", "账号不存在");
        }
        if (u.passwordHash != null && !Store.checkPassword(u, request.param("old_pwd", ""))) {
            return Store.e2Error("1002", "原密码错误");
        }
        if (password.length() < 6) {
            return Store.e2Error("1004", "密码至少6位");
        }
        store.setPassword(u, password);
        return Store.e2(account(u));
    }

    /** user/set_account: a login name and password for a guest account (username_status becomes 1). */
    private Backend.Reply setAccount(Request request) {
        Store.User u = store.user(request.param("user_id"));
        String name = request.param("login_name", "");
        String password = request.param("login_pwd", "");
        if (u == null) {
            return Store.e2Error("1001", "账号不存在");
        }
        if (name.isEmpty() || password.length() < 6) {
            return Store.e2Error("1004", "请输入用户名和至少6位的密码");
        }
        for (Store.User other : store.users.values()) {
            if (other != u && name.equals(other.loginName)) {
                return Store.e2Error("1005", "用户名已被使用");
            }
        }
        u.loginName = name;
        store.setPassword(u, password);
        return Store.e2(account(u));
    }

    /** user/update_nickname (nick_name): 1 to 16 characters, not another account's nickname. */
    private Backend.Reply updateNickname(Request request) {
        Store.User u = store.user(request.param("user_id"));
        String nick = request.param("nick_name", "").trim();
        if (u == null) {
            return Store.e2Error("1001", "账号不存在");
        }
        if (nick.isEmpty() || nick.codePointCount(0, nick.length()) > 16) {
            return Store.e2Error("1007", "昵称为1到16个字");
        }
        for (Store.User other : store.users.values()) {
            if (other != u && nick.equals(other.nick)) {
                return Store.e2Error("1005", "昵称已被使用");
            }
        }
        u.nick = nick;
        return Store.e2(account(u));
    }

    /** edit_img.php: a new avatar for uid (the upload's bytes aren't kept; its URL is). */
    private Backend.Reply avatar(Request request) {
        Store.User u = store.user(request.param("uid"));
        if (u == null) {
            return Store.e1Error("请先登录");
        }
        u.avatar = Store.IMAGES + "avatar_" + u.id + "_" + System.currentTimeMillis() + ".png";
        JsonObject data = new JsonObject();
        data.addProperty("img", u.avatar);
        JsonObject reply = new JsonObject();
        reply.addProperty("error", "0");
        reply.addProperty("msg", "");
        reply.addProperty("img", u.avatar);
        reply.add("data", data);
        return Backend.Reply.json(reply);
    }
}
