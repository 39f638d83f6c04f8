/*
 * Stand-in for the app's backend (which can't be reached): the CommonCalls endpoints
 * (login, verification codes, register, forgotten password, agreement, identity, schools, areas),
 * written from the endpoints the app calls.
 */
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static backend.Backend.fail;
import static backend.Backend.map;
import static backend.Backend.ok;

public class CommonApi {

    static void register(Backend b) {
        State st = b.st;

        // 登录: accountNum 可以是账号或手机号
        b.open("POST /user/login", r -> {
            String acc = r.q("accountNum"), pwd = r.q("password");
            State.User u = acc == null ? null
                    : State.find(st.users, x -> acc.equals(x.accountNum) || acc.equals(x.mobileNum));
            if (u == null || pwd == null || !pwd.equals(u.password)) return fail("账号或密码错误");
            String token = UUID.randomUUID().toString().replace("-", "");
            st.tokens.put(token, u.id);
            u.deviceToken = r.q("deviceToken");
            return ok(map("authorization", token, "accountNum", u.accountNum, "istatus", u.istatus), "登录成功");
        });

        // 验证码: type 1 注册, 2 找回/修改登录密码, 3 绑定新手机, 4 支付密码
        b.open("GET /phone/code/send-phone-code", r -> {
            String phone = r.q("phone", ""), type = r.q("type", "");
            if (phone.isEmpty()) return fail("请输入手机号");
            if (type.equals("1") && st.userByPhone(phone) != null) return fail("手机号已被注册");
            return ok(map("phoneCode", b.sendCode(phone, type)), "验证码已发送");
        });

        // 学院、专业
        b.open("GET /school/school-list", r -> ok(st.schools));

        // 注册
        b.open("POST /user/regist", r -> {
            String phone = r.q("phone", ""), pwd = r.q("password", "");
            if (phone.isEmpty() || pwd.isEmpty()) return fail("请输入手机号和密码");
            if (st.userByPhone(phone) != null) return fail("手机号已被注册");
            b.useCode(phone, "1", r.q("code"));
            State.User u = new State.User();
            u.id = b.newId("u");
            u.accountNum = b.newId("geo_");                 // 8 characters, as the server's account numbers
            u.password = pwd;
            u.mobileNum = phone;
            u.nickname = "地质" + phone.substring(Math.max(0, phone.length() - 4));
            u.gender = "1";
            u.istatus = "0";
            u.payPassword = "";
            u.deviceToken = r.q("deviceToken");
            st.users.add(u);
            return ok(null, "注册成功");
        });

        // 忘记密码
        b.open("POST /user/change-password", r -> {
            String phone = r.q("phone", ""), pwd = r.q("password", "");
            if (phone.isEmpty() || pwd.isEmpty()) return fail("请输入手机号和密码");
            State.User u = st.userByPhone(phone);
            if (u == null) return fail("该手机号未注册");
            b.useCode(phone, "2", r.q("code"));
            u.password = pwd;
            b.revokeTokens(u);
            return ok(null, "密码修改成功");
        });

        // 隐私声明
        b.open("GET /platform/data/agreement", r -> ok(map("agreement", st.agreement)));

        // 身份认证: 收下各部分(同名的文件都存起来), 转为审核中
        b.route("POST /user/validate", r -> {
            Map<String, List<String>> parts = new HashMap<>();
            for (Backend.Part p : r.parts) {
                parts.computeIfAbsent(p.name, k -> new ArrayList<>()).add(p.filename == null ? p.text() : b.saveFile(r, p));
            }
            r.user.validate = parts;
            r.user.istatus = "1";
            return ok(null, "提交成功，请等待审核");
        });

        // 地区
        b.open("GET /sys/area", r -> ok(st.areas));
    }
}
