/*
 * Stand-in for the app's backend (which can't be reached): the DescoverCalls endpoints
 * (tribes, their posts, the message board, the document library) and the file assistant's
 * POST /document/files (a MsgCalls endpoint), written from the endpoints the app calls and the
 * beans their callers parse.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Backend.ago;
import static backend.Backend.fail;
import static backend.Backend.map;
import static backend.Backend.now;
import static backend.Backend.ok;
import static backend.Backend.page;
import static backend.Backend.tree;

public class DiscoverApi {

    // 资料库筛选条件: 年级、分类 (专业取自学院列表)
    static final String[][] GRADES = {{"1", "大一"}, {"2", "大二"}, {"3", "大三"}, {"4", "大四"}, {"5", "研究生"}};
    static final String[][] TYPES = {{"1", "教材"}, {"2", "课件"}, {"3", "试题"}, {"4", "论文"}};

    /** A WeChat order for a document: created, never paid here (no WeChat notify reaches this server). */
    static class WxOrder {
        String id, userId, documentId, created;
        int money;
    }

    static void register(Backend b) {
        State st = b.st;
        List<WxOrder> wxOrders = new ArrayList<>();          // this server's unpaid WeChat orders
        Map<String, String> appraised = new HashMap<>();     // order id -> time of its rating

        // ------------------------------------------------------------ 部落

        // 部落列表
        b.route("GET /tribal/sites/tribal-page", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (State.Tribe t : st.tribes) list.add(tribe(st, t, r.user));
            return ok(page(list, r));
        });

        // 部落详情
        b.route("GET /tribal/sites/{id}", r -> ok(tribe(st, tribeOf(st, r.var("id")), r.user)));

        // 关注(type 1)/取消关注(type 0)
        b.route("PUT /tribal/user/relationship/attention", r -> {
            State.Tribe t = tribeOf(st, r.q("tribalSitesId"));
            String role = st.role(t.id, r.user.id);
            if (r.num("type", -1) == 1) {
                if (role != null) return fail("您已关注该部落");
                State.TribeMember m = new State.TribeMember();
                m.tribalSitesId = t.id;
                m.userId = r.user.id;
                m.roleType = "3";
                st.tribeMembers.add(m);
                t.userNum++;
                return ok(null, "关注成功");
            }
            if (role == null) return fail("未关注不能取消关注");
            if (role.equals("1")) return fail("吧主不能取消关注");
            st.tribeMembers.removeIf(m -> m.tribalSitesId.equals(t.id) && m.userId.equals(r.user.id));
            t.userNum = Math.max(0, t.userNum - 1);
            return ok(null, "取消关注成功");
        });

        // 部落成员
        b.route("POST /tribal/user/relationship", r -> {
            State.Tribe t = tribeOf(st, r.q("tribalSitesId"));
            JsonArray list = new JsonArray();
            for (State.TribeMember m : State.all(st.tribeMembers, x -> x.tribalSitesId.equals(t.id))) {
                JsonObject o = new JsonObject();
                o.addProperty("userId", m.userId);
                o.addProperty("roleType", m.roleType);
                o.add("user", b.userBrief(st.user(m.userId), r.user));
                list.add(o);
            }
            return ok(list);
        });

        // 部落头像、背景图: 仅吧主
        b.route("POST /tribal/sites/updateHeadImage", r -> {
            State.Tribe t = owned(st, r, "您没有权限修改部落头像");
            t.headImage = upload(b, r);
            return ok(map("url", t.headImage), "修改成功");
        });
        b.route("POST /tribal/sites/updateBgImage", r -> {
            State.Tribe t = owned(st, r, "您没有权限修改部落背景图");
            t.bgImage = upload(b, r);
            return ok(map("url", t.bgImage), "修改成功");
        });

        // 公告: 吧主或管理员
        b.route("PUT /tribal/sites/updateNotice", r -> {
            State.Tribe t = managed(st, r, "您没有权限修改公告");
            t.notice = r.q("notice", "");
            t.noticeUpdated = now();
            return ok(null, "公告已更新");
        });

        // 名称: 仅吧主
        b.route("PUT /tribal/sites/updateName", r -> {
            State.Tribe t = owned(st, r, "您没有权限修改部落名称");
            String name = r.q("name", "").trim();
            if (name.isEmpty()) return fail("请输入部落名称");
            t.name = name;
            return ok(null, "修改成功");
        });

        // 简介: 吧主或管理员
        b.route("PUT /tribal/sites/updateSummary", r -> {
            State.Tribe t = managed(st, r, "您没有权限修改简介");
            t.summary = r.q("summary", "");
            return ok(null, "修改成功");
        });

        // 举报
        b.route("POST /complain/add", r -> {
            String remarks = r.q("remarks", "").trim();
            if (remarks.isEmpty()) return fail("请输入举报内容");
            State.Complaint c = new State.Complaint();
            c.id = b.newId("cp");
            c.userId = r.user.id;
            c.complainType = r.q("complainType");
            c.targetId = r.q("targetId");
            c.type = r.q("type");
            c.remarks = remarks;
            c.created = now();
            st.complaints.add(c);
            return ok(null, "举报成功，我们会尽快处理的");
        });

        // ------------------------------------------------------------ 帖子

        // 部落里未置顶的帖子
        b.route("POST /tribal/sites/note/isNotTop", r -> {
            String id = tribeOf(st, r.q("id")).id;
            return ok(page(notes(b, newest(State.all(st.notes, n -> id.equals(n.tribalSitesId) && !"1".equals(n.isTop))), r.user), r));
        });

        // 精品区
        b.route("POST /tribal/sites/note/note-isgood", r -> {
            String id = tribeOf(st, r.q("id")).id;
            return ok(page(notes(b, newest(State.all(st.notes, n -> id.equals(n.tribalSitesId) && "1".equals(n.isGood))), r.user), r));
        });

        // 置顶帖 (查询)
        b.route("POST /tribal/sites/note/tribalSites-isTop", r -> {
            String id = tribeOf(st, r.q("id")).id;
            return ok(notes(b, newest(State.all(st.notes, n -> id.equals(n.tribalSitesId) && "1".equals(n.isTop))), r.user));
        });

        // 最新的精品帖 (查询), 没有时 data 为 null
        b.route("POST /tribal/sites/note/tribalSites-isGood", r -> {
            String id = tribeOf(st, r.q("id")).id;
            List<State.Note> good = newest(State.all(st.notes, n -> id.equals(n.tribalSitesId) && "1".equals(n.isGood)));
            return ok(good.isEmpty() ? null : note(b, good.get(0), r.user));
        });

        // 发帖 (multipart, 图片存入 imageList)
        b.route("POST /tribal/sites/note/add", r -> {
            State.Tribe t = tribeOf(st, r.q("tribalSitesId"));
            String title = r.q("title", ""), content = r.q("content", "");
            if (title.trim().isEmpty() && content.trim().isEmpty()) return fail("请输入内容");
            String role = st.role(t.id, r.user.id);
            boolean manager = "1".equals(role) || "2".equals(role);
            State.Note n = new State.Note();
            n.id = b.newId("n");
            n.userId = r.user.id;
            n.tribalSitesId = t.id;
            n.type = r.q("type", "1");
            n.title = title;
            n.content = content;
            for (Backend.Part p : r.files()) n.imageList.add(b.saveFile(r, p));
            n.isTop = manager && "1".equals(r.q("isTop")) ? "1" : "0";
            n.isGood = manager && "1".equals(r.q("isGood")) ? "1" : "0";
            n.created = now();
            st.notes.add(n);
            t.noteNum++;
            return ok(null, "发布成功");
        });

        // 我的话题
        b.route("POST /tribal/sites/note/my-notes", r ->
                ok(page(notes(b, newest(State.all(st.notes, n -> r.user.id.equals(n.userId))), r.user), r)));

        // 好友的话题: 对方的好友关系里 openTribal "1" 时不给看 (与 GET /user/{id} 的 isOpenTribal 一致)
        b.route("POST /tribal/sites/note/frind-notes", r -> {
            State.User u = st.user(r.q("userid"));
            if (u == null) return fail("用户不存在");
            State.Friend theirs = st.friend(u.id, r.user.id);
            if (!u.id.equals(r.user.id) && (theirs == null || "1".equals(theirs.openTribal))) return fail("对方未公开话题");
            return ok(page(notes(b, newest(State.all(st.notes, n -> u.id.equals(n.userId))), r.user), r));
        });

        // 删除帖子: 作者或该部落的吧主/管理员
        b.route("DELETE /tribal/sites/note/{id}", r -> {
            State.Note n = st.note(r.var("id"));
            if (n == null) return fail("话题不存在");
            String role = st.role(n.tribalSitesId, r.user.id);
            if (!r.user.id.equals(n.userId) && !"1".equals(role) && !"2".equals(role)) return fail("您没有权限删除该话题");
            for (State.Comment c : State.all(st.comments, c -> n.id.equals(c.articleId))) {
                st.praises.removeIf(p -> p.endsWith("/2/" + c.id));
                st.comments.remove(c);
            }
            st.praises.removeIf(p -> p.endsWith("/1/" + n.id));
            st.notes.remove(n);
            State.Tribe t = st.tribe(n.tribalSitesId);
            if (t != null) t.noteNum = Math.max(0, t.noteNum - 1);
            return ok(null, "删除成功");
        });

        // ------------------------------------------------------------ 留言板、微信解绑

        // 留言: content + 图片 files (最多 6 张)
        b.route("POST /message/board/add", r -> {
            String content = r.q("content", "").trim();
            if (content.isEmpty()) return fail("请输入内容");
            if (r.files().size() > 6) return fail("最多上传6张图片");
            State.Feedback f = new State.Feedback();
            f.id = b.newId("fb");
            f.userId = r.user.id;
            f.content = content;
            for (Backend.Part p : r.files()) f.files.add(b.saveFile(r, p));
            f.created = now();
            st.feedbacks.add(f);
            return ok(null, "留言成功");
        });

        // 解除微信关联
        b.route("PUT /user/removeOpenId", r -> {
            if (r.user.openId == null || r.user.openId.isEmpty()) return fail("您还没有关联微信");
            r.user.openId = null;
            r.user.wechatName = null;
            r.user.wechatImage = null;
            return ok(null, "已解除关联");
        });

        // ------------------------------------------------------------ 资料库

        // 筛选条件
        b.route("GET /document/search-condition", r -> {
            List<Map<String, Object>> schools = new ArrayList<>();
            for (State.College c : st.schools) for (State.Area p : c.list) schools.add(map("id", p.id, "name", p.name));
            return ok(map("dictList", pairs(GRADES), "schoolList", schools, "typeList", pairs(TYPES)));
        });

        // 资料搜索: 空条件不过滤
        b.route("GET /document/document-search", r -> {
            String title = r.q("title", ""), grade = r.q("grade", ""), prof = r.q("professional", ""), type = r.q("type", "");
            List<JsonObject> list = new ArrayList<>();
            for (State.Document d : newestDocs(st.documents)) {
                if (!d.title.contains(title) || !grade.isEmpty() && !grade.equals(d.grade)
                        || !prof.isEmpty() && !prof.equals(d.professional) || !type.isEmpty() && !type.equals(d.type)) continue;
                JsonObject o = tree(d);
                o.remove("documentFileList");
                o.addProperty("distanceTimeByNow", ago(d.created));
                o.add("user", b.userBrief(st.user(d.userId), r.user));
                list.add(o);
            }
            return ok(page(list, r));
        });

        // 资料详情: 未购买时不给文件地址
        b.route("GET /document/{id}", r -> {
            State.Document d = docOf(st, r.var("id"));
            boolean isbuy = owns(st, r.user, d);
            JsonObject o = tree(d);
            if (!isbuy) for (JsonElement f : o.getAsJsonArray("documentFileList")) f.getAsJsonObject().remove("fileUrl");
            o.addProperty("distanceTimeByNow", ago(d.created));
            o.addProperty("isbuy", isbuy);
            o.add("user", b.userBrief(st.user(d.userId), r.user));
            return ok(o);
        });

        // 资料的评价
        b.route("POST /document/score", r -> {
            String id = docOf(st, r.q("id")).id;
            List<State.Order> rated = State.all(st.orders, o -> id.equals(o.documentId) && "1".equals(o.scored));
            Collections.reverse(rated);
            List<JsonObject> list = new ArrayList<>();
            for (State.Order o : rated) {
                JsonObject row = new JsonObject();
                row.addProperty("id", o.id);
                row.addProperty("userId", o.userId);
                row.add("user", b.userBrief(st.user(o.userId), r.user));
                row.addProperty("score", o.score);
                row.addProperty("appraise", o.appraise == null ? "" : o.appraise);
                row.addProperty("distanceTimeByNow", ago(appraised.getOrDefault(o.id, o.created)));
                list.add(row);
            }
            return ok(page(list, r));
        });

        // 余额购买: 支付密码、余额; 买家 −(流水 4), 上传者 +(流水 2)
        b.route("POST /document/order/pay-by-balance", r -> {
            State.Document d = buyable(st, r);
            State.User u = r.user;
            if (u.payPassword == null || u.payPassword.isEmpty()) return fail("请先设置支付密码");
            if (!u.payPassword.equals(r.q("payPassword"))) return fail("支付密码错误");
            if (u.money < d.money) return fail("余额不足");
            if (d.money > 0) {
                State.User seller = st.user(d.userId);
                u.money -= d.money;
                record(b, u, "4", d.money);
                if (seller != null) {
                    seller.money += d.money;
                    record(b, seller, "2", d.money);
                }
            }
            order(b, u, d);
            return ok(null, "支付成功");
        });

        // 免费资料
        b.route("POST /document/order/pay-by-free", r -> {
            State.Document d = buyable(st, r);
            if (d.money != 0) return fail("该资料需要付费购买");
            order(b, r.user, d);
            return ok(null, "获取成功");
        });

        // 微信购买: 建一个待支付的微信订单, 返回调起支付的字段; 没有支付回调, 订单一直未支付
        b.route("POST /wechat/pay/pay-by-wechat", r -> {
            State.Document d = buyable(st, r);
            if (d.money == 0) return fail("该资料免费，无需支付");
            WxOrder w = new WxOrder();
            w.id = b.newId("wx");
            w.userId = r.user.id;
            w.documentId = d.id;
            w.money = d.money;
            w.created = now();
            wxOrders.add(w);
            Map<String, Object> pay = new LinkedHashMap<>();
            pay.put("appid", "YOUR_WECHAT_APP_ID");
            pay.put("partnerId", "0000000000");
            // The prepay id is built here from the local order id. In WeChat Pay's app flow, the
            // prepay id comes from WeChat's unified-order response, so this one names no payment
            // that WeChat knows of.
            pay.put("prepayId", "prepay_" + w.id);
            pay.put("nonceStr", Long.toHexString(b.random.nextLong()));
            pay.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            pay.put("package", "Sign=WXPay");
            pay.put("package1", "Sign=WXPay");
            // The sign is an uppercase MD5 of the map's printed form, with no merchant key. WeChat
            // Pay expects a sign computed over the sorted key=value pairs with the merchant key
            // appended, so this value will not match WeChat's check.
            pay.put("sign", md5(pay.toString()));
            return ok(pay, "订单已创建");
        });

        // 我购买的资料
        b.route("GET /document/check-mydocument", r -> {
            List<State.Order> mine = State.all(st.orders, o -> r.user.id.equals(o.userId));
            Collections.reverse(mine);
            List<JsonObject> list = new ArrayList<>();
            for (State.Order o : mine) {
                JsonObject row = new JsonObject();
                row.addProperty("id", o.id);
                row.addProperty("scored", o.scored);
                State.Document d = st.document(o.documentId);
                if (d != null) row.add("document", tree(map("id", d.id, "title", d.title, "score", d.score)));
                row.addProperty("created", o.created);
                list.add(row);
            }
            return ok(page(list, r));
        });

        // 评分: id 是购买记录, score 2..10
        b.route("POST /document/add-score", r -> {
            State.Order o = State.find(st.orders, x -> x.id.equals(r.q("id")) && x.userId.equals(r.user.id));
            if (o == null) return fail("购买记录不存在");
            if ("1".equals(o.scored)) return fail("您已评过分了");
            int score = r.num("score", 0);
            if (score < 1 || score > 10) return fail("请输入评分级别");
            o.scored = "1";
            o.score = score;
            o.appraise = r.q("comment", "");
            appraised.put(o.id, now());
            State.Document d = st.document(o.documentId);
            if (d != null) {
                List<State.Order> rated = State.all(st.orders, x -> d.id.equals(x.documentId) && "1".equals(x.scored));
                int sum = 0;
                for (State.Order x : rated) sum += x.score;
                double avg = (double) sum / rated.size();
                d.score = avg == Math.floor(avg) ? String.valueOf((int) avg) : String.format("%.1f", avg);
            }
            return ok(null, "评分成功");
        });

        // 删除 (GET): 我的一条购买记录; 资料本身留给别人
        b.route("GET /document/order/{id}", r -> {
            String id = r.var("id");
            if (st.orders.removeIf(o -> o.id.equals(id) && o.userId.equals(r.user.id))) return ok(null, "删除成功");
            return fail("购买记录不存在");
        });

        // 文件助手: 已购资料的文件, 按日期分组(新的在前)
        b.route("POST /document/files", r -> {
            Map<String, List<State.DocFile>> byDay = new LinkedHashMap<>();
            List<State.DocFile> files = new ArrayList<>();
            for (State.Order o : st.orders) {
                State.Document d = o.userId.equals(r.user.id) ? st.document(o.documentId) : null;
                if (d != null) files.addAll(d.documentFileList);
            }
            files.sort((x, y) -> String.valueOf(y.created).compareTo(String.valueOf(x.created)));
            for (State.DocFile f : files) {
                String day = f.created == null ? "" : f.created.substring(0, Math.min(10, f.created.length()));
                byDay.computeIfAbsent(day, k -> new ArrayList<>()).add(f);
            }
            return ok(map("list", new ArrayList<>(byDay.values())));
        });
    }

    // ---------------------------------------------------------------- helpers

    static State.Tribe tribeOf(State st, String id) {
        State.Tribe t = st.tribe(id);
        if (t == null) throw new Backend.Refused("部落不存在");
        return t;
    }

    /** The tribe (by query id) if the caller is its owner; else refused. */
    static State.Tribe owned(State st, Backend.Req r, String refusal) {
        State.Tribe t = tribeOf(st, r.q("id"));
        if (!"1".equals(st.role(t.id, r.user.id))) throw new Backend.Refused(refusal);
        return t;
    }

    /** The tribe (by query id) if the caller is its owner or an admin; else refused. */
    static State.Tribe managed(State st, Backend.Req r, String refusal) {
        State.Tribe t = tribeOf(st, r.q("id"));
        String role = st.role(t.id, r.user.id);
        if (!"1".equals(role) && !"2".equals(role)) throw new Backend.Refused(refusal);
        return t;
    }

    static String upload(Backend b, Backend.Req r) {
        Backend.Part p = r.file("file");
        if (p == null) throw new Backend.Refused("请选择图片");
        return b.saveFile(r, p);
    }

    /** A tribe as the caller sees it: roleType "1" owner, "2" admin, "3" member, "0" not following. */
    static JsonObject tribe(State st, State.Tribe t, State.User caller) {
        JsonObject o = tree(t);
        String role = st.role(t.id, caller.id);
        o.addProperty("summary", t.summary == null ? "" : t.summary);
        o.addProperty("roleType", role == null ? "0" : role);
        o.addProperty("attentionStatus", role != null);
        return o;
    }

    /** Newest first (later additions first among equal times). */
    static List<State.Note> newest(List<State.Note> notes) {
        Collections.reverse(notes);
        notes.sort((x, y) -> String.valueOf(y.created).compareTo(String.valueOf(x.created)));
        return notes;
    }

    static List<State.Document> newestDocs(List<State.Document> docs) {
        List<State.Document> out = new ArrayList<>(docs);
        Collections.reverse(out);
        out.sort((x, y) -> String.valueOf(y.created).compareTo(String.valueOf(x.created)));
        return out;
    }

    /** b.note with the author's remark never null (the tribe list reads getRemark().equals("")). */
    static JsonObject note(Backend b, State.Note n, State.User caller) {
        JsonObject o = b.note(n, caller);
        JsonObject u = o.getAsJsonObject("user");
        if (u != null && (!u.has("remark") || u.get("remark").isJsonNull())) u.addProperty("remark", "");
        return o;
    }

    static List<JsonObject> notes(Backend b, List<State.Note> notes, State.User caller) {
        List<JsonObject> out = new ArrayList<>();
        for (State.Note n : notes) out.add(note(b, n, caller));
        return out;
    }

    static List<Map<String, Object>> pairs(String[][] pairs) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String[] p : pairs) out.add(map("id", p[0], "name", p[1]));
        return out;
    }

    static State.Document docOf(State st, String id) {
        State.Document d = st.document(id);
        if (d == null) throw new Backend.Refused("资料不存在");
        return d;
    }

    /** Bought by the user, or uploaded by them. */
    static boolean owns(State st, State.User u, State.Document d) {
        return u.id.equals(d.userId)
                || State.find(st.orders, o -> o.userId.equals(u.id) && o.documentId.equals(d.id)) != null;
    }

    /** The request's documentId, if the caller may still get it. */
    static State.Document buyable(State st, Backend.Req r) {
        State.Document d = docOf(st, r.q("documentId"));
        if (r.user.id.equals(d.userId)) throw new Backend.Refused("这是您上传的资料");
        if (owns(st, r.user, d)) throw new Backend.Refused("您已购买过该资料");
        return d;
    }

    static void order(Backend b, State.User u, State.Document d) {
        State.Order o = new State.Order();
        o.id = b.newId("o");
        o.userId = u.id;
        o.documentId = d.id;
        o.created = now();
        b.st.orders.add(o);
    }

    static void record(Backend b, State.User u, String type, int amounts) {
        State.Record rec = new State.Record();
        rec.id = b.newId("r");
        rec.userId = u.id;
        rec.type = type;
        rec.amounts = amounts;
        rec.updated = now();
        b.st.records.add(rec);
    }

    static String md5(String s) throws Exception {
        byte[] h = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%032X", new BigInteger(1, h));
    }
}
