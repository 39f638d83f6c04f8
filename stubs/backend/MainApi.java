/*
 * Stand-in for the app's backend (which can't be reached): the MainCalls endpoints
 * (article detail, hot words, search, praise, comments, home feeds, banners, top/essence),
 * written from the endpoints the app calls.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static backend.Backend.fail;
import static backend.Backend.map;
import static backend.Backend.ok;
import static backend.Backend.page;

public class MainApi {

    // 新的在前
    static final Comparator<State.Note> NEWEST_NOTE = Comparator.comparing((State.Note n) -> n.created == null ? "" : n.created).reversed();
    static final Comparator<State.Comment> NEWEST_COMMENT = Comparator.comparing((State.Comment c) -> c.created == null ? "" : c.created).reversed();

    static void register(Backend b) {
        State st = b.st;

        // 帖子详情
        b.route("GET /tribal/sites/note/tribal-note-detail", r -> ok(b.note(note(st, r.q("id")), r.user)));

        // 热门搜索: 帖子搜索里搜得最多的 10 个词
        b.route("POST /tribal/note/search/find-hot", r -> {
            List<Map.Entry<String, Integer>> terms = new ArrayList<>(st.searches.entrySet());
            terms.sort(Map.Entry.<String, Integer>comparingByValue().reversed());
            List<Object> list = new ArrayList<>();
            for (Map.Entry<String, Integer> e : terms.subList(0, Math.min(10, terms.size()))) list.add(map("searchName", e.getKey()));
            return ok(map("list", list));
        });

        // 取消点赞 / 点赞: type "1" 帖子, "2" 评论; 每人一次
        b.route("PUT /tribal/sites/note/unodPraise", r -> {
            String key = praiseKey(st, r);
            if (!st.praises.remove(key)) return fail("还没有点赞");
            count(st, r, -1);
            return ok(null, "已取消点赞");
        });
        b.route("PUT /tribal/sites/note/praise", r -> {
            String key = praiseKey(st, r);
            if (!st.praises.add(key)) return fail("已点赞");
            count(st, r, 1);
            return ok(null, "点赞成功");
        });

        // 帖子的一级评论(回复在 childComments 里), 分页
        b.route("POST /comment/articleComment", r -> {
            String articleId = r.q("articleId");
            List<Object> list = new ArrayList<>();
            for (State.Comment c : sorted(State.all(st.comments, c -> articleId != null && articleId.equals(c.articleId) && "1".equals(c.grade)))) {
                list.add(b.comment(c, r.user));
            }
            return ok(page(list, r));
        });

        // 删除评论(连同回复): 评论者或帖子作者
        b.route("DELETE /comment/{id}", r -> {
            State.Comment c = st.comment(r.var("id"));
            if (c == null) return fail("评论不存在");
            State.Note n = st.note(c.articleId);
            if (!r.user.id.equals(c.userId) && (n == null || !r.user.id.equals(n.userId))) return fail("只能删除自己的评论");
            List<State.Comment> gone = State.all(st.comments, x -> x == c || c.id.equals(x.commentId));
            st.comments.removeAll(gone);
            for (State.Comment x : gone) st.praises.removeIf(p -> p.endsWith("/2/" + x.id));
            if (n != null) n.replyNum = Math.max(0, n.replyNum - gone.size());
            return ok(null, "删除成功");
        });

        // 评论帖子(grade "1") 或回复评论(grade "2", 挂在所属一级评论下)
        b.route("POST /comment/add", r -> {
            String content = r.q("content", "").trim();
            if (content.isEmpty()) return fail("请输入评论内容");
            State.Comment c = new State.Comment();
            boolean reply = "2".equals(r.q("grade")) || !r.q("commentId", "").isEmpty();
            State.Note n;
            if (reply) {
                String targetId = r.q("targetId", "").isEmpty() ? r.q("commentId") : r.q("targetId");
                State.Comment target = st.comment(targetId);
                if (target == null) return fail("评论不存在");
                n = note(st, target.articleId);
                c.grade = "2";
                c.commentId = "1".equals(target.grade) ? target.id : target.commentId;
                c.targetId = target.id;
                c.targetUserId = target.userId;
                c.type = r.q("type", "4");
            } else {
                n = note(st, r.q("articleId"));
                c.grade = "1";
                c.commentId = "";
                c.targetId = n.id;
                c.targetUserId = n.userId;
                c.type = r.q("type", "1".equals(n.type) ? "1" : "2");
            }
            c.id = b.newId("c");
            c.articleId = n.id;
            c.userId = r.user.id;
            c.content = content;
            c.created = Backend.now();
            c.read = false;
            st.comments.add(c);
            n.replyNum++;
            return ok(map("replyNum", n.replyNum), "评论成功");
        });

        // 我收到的评论(别人写给我的) / 我发出的评论
        b.route("POST /comment/recive", r -> ok(page(rows(b, State.all(st.comments,
                c -> r.user.id.equals(c.targetUserId) && !r.user.id.equals(c.userId)), r.user), r)));
        b.route("POST /comment/send", r -> ok(page(rows(b, State.all(st.comments, c -> r.user.id.equals(c.userId)), r.user), r)));

        // 一条评论所在的整串(一级评论和它的回复)
        b.route("POST /comment/reciveComment", r -> {
            List<Object> list = new ArrayList<>();
            State.Comment c = st.comment(r.q("commentId"));
            State.Comment root = c == null || "1".equals(c.grade) ? c : st.comment(c.commentId);
            if (root != null) list.add(b.comment(root, r.user));
            return ok(list);
        });

        // 关注的部落里的帖子
        b.route("POST /tribal/sites/note/attention", r -> ok(page(notes(b, State.all(st.notes,
                n -> st.role(n.tribalSitesId, r.user.id) != null), NEWEST_NOTE, r.user), r)));

        // 轮播图
        b.route("GET /banner/banner-list", r -> ok(st.banners));

        // 发现: 全部帖子
        b.route("POST /tribal/sites/note/discovery", r -> ok(page(notes(b, st.notes, NEWEST_NOTE, r.user), r)));

        // 推荐: 按点赞数 + 评论数
        b.route("POST /tribal/sites/note/recommend", r -> ok(page(notes(b, st.notes,
                Comparator.comparingInt((State.Note n) -> n.praiseNum + n.replyNum).reversed().thenComparing(NEWEST_NOTE), r.user), r)));

        // 搜索帖子(标题或内容), 记下搜索词
        b.route("GET /tribal/sites/note/search-by-name", r -> {
            String term = r.q("searchName", "").trim();
            if (term.isEmpty()) return fail("请输入搜索内容");
            st.searches.merge(term, 1, Integer::sum);
            String t = term.toLowerCase();
            return ok(page(notes(b, State.all(st.notes, n -> n.title.toLowerCase().contains(t) || n.content.toLowerCase().contains(t)),
                    NEWEST_NOTE, r.user), r));
        });

        // 取消置顶 / 取消精华 / 置顶 / 精华: 部落主或管理员
        b.route("PUT /tribal/sites/note/undoTop", r -> {
            State.Note n = managed(st, r);
            if (!"1".equals(n.isTop)) return fail("该帖子没有置顶");
            n.isTop = "0";
            return ok(null, "已取消置顶");
        });
        b.route("PUT /tribal/sites/note/undoGood", r -> {
            State.Note n = managed(st, r);
            if (!"1".equals(n.isGood)) return fail("该帖子不是精华");
            n.isGood = "0";
            return ok(null, "已取消精华");
        });
        b.route("PUT /tribal/sites/note/isTop", r -> {
            State.Note n = managed(st, r);
            if ("1".equals(n.isTop)) return fail("该帖子已置顶");
            n.isTop = "1";
            return ok(null, "置顶成功");
        });
        b.route("PUT /tribal/sites/note/isGood", r -> {
            State.Note n = managed(st, r);
            if ("1".equals(n.isGood)) return fail("该帖子已是精华");
            n.isGood = "1";
            return ok(null, "已设为精华");
        });
    }

    static State.Note note(State st, String id) {
        State.Note n = st.note(id);
        if (n == null) throw new Backend.Refused("帖子不存在");
        return n;
    }

    /** The note of ?id, if the caller owns or manages its tribe. */
    static State.Note managed(State st, Backend.Req r) {
        State.Note n = note(st, r.q("id"));
        String role = st.role(n.tribalSitesId, r.user.id);
        if (!"1".equals(role) && !"2".equals(role)) throw new Backend.Refused("只有部落主或管理员可以操作");
        return n;
    }

    /** The praises key of (caller, ?type, ?id); refuses when the note or comment is unknown. */
    static String praiseKey(State st, Backend.Req r) {
        String type = r.q("type", ""), id = r.q("id");
        if (type.equals("1")) note(st, id);
        else if (type.equals("2")) {
            if (st.comment(id) == null) throw new Backend.Refused("评论不存在");
        } else throw new Backend.Refused("参数错误");
        return r.user.id + "/" + type + "/" + id;
    }

    static void count(State st, Backend.Req r, int d) {
        if (r.q("type").equals("1")) {
            State.Note n = st.note(r.q("id"));
            n.praiseNum = Math.max(0, n.praiseNum + d);
        } else {
            State.Comment c = st.comment(r.q("id"));
            c.praiseNum = Math.max(0, c.praiseNum + d);
        }
    }

    static List<State.Comment> sorted(List<State.Comment> list) {
        Collections.reverse(list);                     // 同一秒的评论，后写的在前
        list.sort(NEWEST_COMMENT);
        return list;
    }

    /** Comment rows of my received and sent comments, newest first, with the note's title. */
    static List<Object> rows(Backend b, List<State.Comment> list, State.User caller) {
        List<Object> out = new ArrayList<>();
        for (State.Comment c : sorted(list)) {
            JsonObject o = b.comment(c, caller);
            State.Note n = b.st.note(c.articleId);
            o.addProperty("title", n == null ? "" : n.title);
            out.add(o);
        }
        return out;
    }

    static List<Object> notes(Backend b, List<State.Note> list, Comparator<State.Note> order, State.User caller) {
        List<State.Note> copy = new ArrayList<>(list);
        Collections.reverse(copy);                     // 同一秒发的帖子，后发的在前
        copy.sort(order);
        List<Object> out = new ArrayList<>();
        for (State.Note n : copy) out.add(b.note(n, caller));
        return out;
    }
}
