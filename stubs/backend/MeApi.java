/*
 * Stand-in for the app's backend (which can't be reached): the MeCalls endpoints (my profile
 * and its updates, log-out, login/pay passwords, phone and WeChat binding, the wallet and its
 * records), written from the endpoints the app calls.
 * WeChat Pay can't be reached: a top-up only makes the order, which stays unpaid.
 */
package backend;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import static backend.Backend.fail;
import static backend.Backend.map;
import static backend.Backend.now;
import static backend.Backend.ok;
import static backend.Backend.page;

public class MeApi {

    static final String APP_ID = "YOUR_WECHAT_APP_ID";        // the app's ConstantValue.APP_ID
    static final String MCH_ID = "YOUR_WECHAT_MCH_ID";
    static final int FEE_PERMILLE = 6;                        // 提现手续费 0.6%, 向上取整到分

    /** A WeChat top-up order; paid stays false: WeChat Pay can't be reached. */
    static class TopUp {
        String id, userId, created;
        int amount;
        boolean paid;
    }

    static int actual(int amount) {
        return amount - (int) ((amount * (long) FEE_PERMILLE + 999) / 1000);
    }

    static List<State.Record> records(State st, State.User u, String type) {
        List<State.Record> out = new ArrayList<>();
        for (int i = st.records.size() - 1; i >= 0; i--) {            // newest first
            State.Record rec = st.records.get(i);
            if (rec.userId.equals(u.id) && (type == null || type.equals(rec.type))) out.add(rec);
        }
        return out;
    }

    static void register(Backend b) {
        State st = b.st;
        List<TopUp> topUps = new ArrayList<>();

        // 零钱提现: 校验支付密码和余额, 扣款, 记一笔提现(实到金额扣手续费)
        b.route("POST /wechat/pay/transfer", r -> {
            State.User u = r.user;
            int money = r.num("money", 0);
            if (u.payPassword == null || u.payPassword.isEmpty()) return fail("请先设置支付密码");
            if (!u.payPassword.equals(r.q("payPassword"))) return fail("支付密码错误");
            if (money <= 0) return fail("请输入提现金额");
            if (money > u.money) return fail("余额不足");
            if (actual(money) <= 0) return fail("提现金额过小");
            u.money -= money;
            State.Record rec = new State.Record();
            rec.id = b.newId("r");
            rec.userId = u.id;
            rec.type = "3";
            rec.amounts = money;
            rec.actualLmount = actual(money);
            rec.updated = now();
            st.records.add(rec);
            return ok(map("money", u.money, "actualLmount", rec.actualLmount), "提现申请已提交");
        });

        // 提现实际到账额: 按余额全部提现计算
        b.route("POST /wechat/pay/get-actuallmount", r ->
                ok(map("money", r.user.money, "actualLmount", Math.max(0, actual(r.user.money)),
                        "rate", FEE_PERMILLE / 10.0 + "%")));

        // 微信充值: 下单, 返回调起微信支付的参数; 未支付, 余额不变
        b.route("POST /wechat/pay/wechat-pay", r -> {
            int amount = r.num("transferAmount", 0);
            if (amount <= 0) return fail("请输入充值金额");
            TopUp t = new TopUp();
            t.id = b.newId("w");
            t.userId = r.user.id;
            t.amount = amount;
            t.created = now();
            topUps.add(t);
            String nonce = Long.toHexString(b.random.nextLong()), time = String.valueOf(System.currentTimeMillis() / 1000);
            // A real prepayid is issued by WeChat Pay's unified order call; this stub makes one up
            // from the order id, so WeChat Pay has no such order.
            String prepay = "wx" + t.id;
            // WeChat Pay's app signature appends "&key=" and the merchant's API key to these
            // sorted fields before the MD5; this stub hashes them without any key.
            String sign = md5("appid=" + APP_ID + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + MCH_ID
                    + "&prepayid=" + prepay + "&timestamp=" + time);
            return ok(map("appid", APP_ID, "partnerId", MCH_ID, "prepayId", prepay, "nonceStr", nonce, "timeStamp", time,
                    "package", "Sign=WXPay", "package1", "Sign=WXPay", "sign", sign), "订单已创建");
        });

        // 支出记录(购买), 提现记录, 资金详情: 分页, 新的在前
        b.route("GET /pay/record", r -> ok(page(records(st, r.user, "4"), r)));
        b.route("GET /getmoney/record", r -> ok(page(records(st, r.user, "3"), r)));
        b.route("POST /amount/record", r -> ok(page(records(st, r.user, null), r)));

        // 用户详情: 支付密码只告诉设没设
        b.route("GET /user/my-detail", r -> {
            State.User u = r.user;
            boolean payPwd = u.payPassword != null && !u.payPassword.isEmpty();
            return ok(map("id", u.id, "accountNum", u.accountNum, "nickname", u.nickname, "avatar", u.avatar,
                    "sign", u.sign, "gender", u.gender == null ? "1" : u.gender, "areaId", u.areaId,
                    "collegeId", u.collegeId, "mobileNum", u.mobileNum, "infoBgImage", u.infoBgImage,
                    "istatus", u.istatus == null ? "0" : u.istatus, "payPassword", payPwd ? "******" : "",
                    "openId", u.openId, "wechatImage", u.wechatImage, "wechatName", u.wechatName));
        });

        // 头像, 个人背景图
        b.route("POST /user/change-photo", r -> {
            Backend.Part p = r.file("file");
            if (p == null) return fail("请选择图片");
            r.user.avatar = b.saveFile(r, p);
            return ok(map("url", r.user.avatar), "头像修改成功");
        });
        b.route("POST /user/updateInfoBgImage", r -> {
            Backend.Part p = r.file("file");
            if (p == null) return fail("请选择图片");
            r.user.infoBgImage = b.saveFile(r, p);
            return ok(map("url", r.user.infoBgImage), "背景修改成功");
        });

        // 昵称, 性别, 签名
        b.route("PUT /user/nickname", r -> {
            String nickname = r.q("nickname", "").trim();
            if (nickname.isEmpty()) return fail("请输入昵称");
            r.user.nickname = nickname;
            return ok(null, "昵称修改成功");
        });
        b.route("PUT /user/gender", r -> {
            String gender = r.q("gender", "");
            if (!gender.equals("1") && !gender.equals("2")) return fail("请选择性别");
            r.user.gender = gender;
            return ok(null, "性别修改成功");
        });
        b.route("PUT /user/sign", r -> {
            r.user.sign = r.q("sign", "");
            return ok(null, "签名修改成功");
        });

        // 地区, 学院和专业 (地区列表、学院列表里的 id)
        b.route("PUT /user/areaId", r -> {
            String areaId = r.q("areaId");
            if (State.find(st.areas, a -> a.id.equals(areaId)) == null) return fail("地区不存在");
            r.user.areaId = areaId;
            return ok(null, "地区修改成功");
        });
        b.route("PUT /user/college", r -> {
            String collegeId = r.q("collegeId"), professionId = r.q("professionId");
            State.College c = State.find(st.schools, x -> x.id.equals(collegeId));
            if (c == null) return fail("学院不存在");
            if (State.find(c.list, x -> x.id.equals(professionId)) == null) return fail("专业不存在");
            r.user.collegeId = collegeId;
            r.user.professionId = professionId;
            return ok(null, "院校专业修改成功");
        });

        // 退出登录: 作废令牌
        b.route("PUT /user/log-out", r -> {
            b.revokeTokens(r.user);
            return ok(null, "已退出登录");
        });

        // 绑定微信
        b.route("PUT /user/addOpenId", r -> {
            String openId = r.q("openId", "");
            if (openId.isEmpty()) return fail("微信授权失败");
            State.User other = State.find(st.users, x -> openId.equals(x.openId));
            if (other != null && other != r.user) return fail("该微信已绑定其他账号");
            r.user.openId = openId;
            r.user.wechatName = r.q("wechatName");
            r.user.wechatImage = r.q("wechatImage");
            return ok(null, "绑定成功");
        });

        // 绑定/更换手机号: 新号码收到的 type 3 验证码
        b.route("PUT /user/updateMobileNum", r -> {
            String phone = r.q("mobileNum", "");
            if (phone.isEmpty()) return fail("请输入手机号");
            if (phone.equals(r.user.mobileNum)) return fail("该手机号已是当前绑定的手机号");
            if (st.userByPhone(phone) != null) return fail("该手机号已被其他账号绑定");
            b.useCode(phone, "3", r.q("code"));
            r.user.mobileNum = phone;
            return ok(null, "手机号绑定成功");
        });

        // 修改支付密码: 绑定手机收到的 type 4 验证码
        b.route("PUT /user/updatePayPassword", r -> {
            String pwd = r.q("payPassword", "");
            if (pwd.isEmpty()) return fail("请输入支付密码");
            if (r.user.mobileNum == null) return fail("请您先绑定手机号");
            b.useCode(r.user.mobileNum, "4", r.q("code"));
            r.user.payPassword = pwd;
            return ok(null, "支付密码修改成功");
        });

        // 修改登录密码: 原密码 + 绑定手机的 type 2 验证码, 作废令牌
        b.route("PUT /user/updatePwd", r -> {
            String pwd = r.q("loginPassword", "");
            if (!r.q("oldPwd", "").equals(r.user.password)) return fail("原密码错误");
            if (pwd.isEmpty()) return fail("请输入新密码");
            if (!r.q("phone", "").equals(r.user.mobileNum)) return fail("请输入绑定的手机号");
            b.useCode(r.user.mobileNum, "2", r.q("code"));
            r.user.password = pwd;
            b.revokeTokens(r.user);
            return ok(null, "密码修改成功，请重新登录");
        });

        // 设置支付密码; 已设置过时是修改, 须先给绑定手机发过 type 4 验证码(CheckPhoneActivity 本地核对)
        b.route("PUT /user/setPayPassword", r -> {
            State.User u = r.user;
            String pwd = r.q("payPassword", "");
            if (pwd.isEmpty()) return fail("请输入支付密码");
            boolean change = u.payPassword != null && !u.payPassword.isEmpty();
            if (change) {
                if (u.mobileNum == null || st.codes.remove(u.mobileNum + "/4") == null) return fail("请先验证手机号");
            }
            u.payPassword = pwd;
            return ok(null, change ? "支付密码修改成功" : "支付密码设置成功");
        });

        // 余额(分)
        b.route("GET /user/account", r -> ok(map("money", r.user.money)));
    }

    static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%032X", new BigInteger(1, d));
    }
}
