/*
 * Stand-in for the app's backend (which can't be reached): the MsgCalls endpoints (users and
 * friends, friend requests, group chats, system messages and the unread check),
 * written from the endpoints the app calls. POST /document/files is in DiscoverApi, with the
 * document library.
 * A group's id is its chat (Easemob) group id; the chat server itself is not stood in for here.
 * openTribal "1" keeps the friend from seeing one's tribe posts (the app's cb_nonplaze/rb_nonplaze).
 */
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static backend.Backend.ago;
import static backend.Backend.fail;
import static backend.Backend.map;
import static backend.Backend.now;
import static backend.Backend.ok;
import static backend.Backend.page;

public class MsgApi {

    static State.User user(State st, String idOrAccount) {
        State.User u = st.user(idOrAccount);
        if (u == null) throw new Backend.Refused("用户不存在");
        return u;
    }

    static State.Friend friend(State st, State.User me, String friendId) {
        State.Friend f = friendId == null ? null : st.friend(me.id, friendId);
        if (f == null) throw new Backend.Refused("对方不是你的好友");
        return f;
    }

    static State.Group group(State st, String id) {
        State.Group g = st.group(id);
        if (g == null) throw new Backend.Refused("群聊不存在");
        return g;
    }

    /** The caller's membership; refuses when not a member or (with types) not of one of those types. */
    static State.GroupMember member(State st, State.Group g, State.User me, String... types) {
        State.GroupMember m = st.member(g.id, me.id);
        if (m == null) throw new Backend.Refused("你不是该群成员");
        if (types.length > 0 && !Arrays.asList(types).contains(m.type)) throw new Backend.Refused("没有权限");
        return m;
    }

    /** The users named by a comma-separated list of accountNums, each once. */
    static List<State.User> accounts(State st, String csv) {
        List<State.User> out = new ArrayList<>();
        for (String acc : (csv == null ? "" : csv).split(",")) {
            if (acc.trim().isEmpty()) continue;
            State.User u = user(st, acc.trim());
            if (!out.contains(u)) out.add(u);
        }
        return out;
    }

    static String flip(String flag) {
        return "1".equals(flag) ? "0" : "1";
    }

    static String toggled(String flag) {
        return "1".equals(flag) ? "已开启" : "已关闭";
    }

    /** The college's name, or (profession) the profession's name in it. */
    static String name(State st, String collegeId, String professionId, boolean profession) {
        for (State.College c : st.schools) {
            if (!c.id.equals(collegeId)) continue;
            if (!profession) return c.name;
            for (State.Area p : c.list) if (p.id.equals(professionId)) return p.name;
        }
        return null;
    }

    static Map<String, Object> message(State.Message m) {
        return map("title", m.title, "content", m.content == null ? "" : m.content, "distanceTimeByNow", ago(m.created),
                "sysNmae", m.sysNmae, "photo", m.photo, "image", m.image == null ? "" : m.image);
    }

    static Map<String, Object> memberRow(State st, State.GroupMember m, State.User me) {
        State.User u = st.user(m.userId);
        State.Friend f = st.friend(me.id, m.userId);
        return map("id", m.userId, "userId", m.userId, "userAccountEasemob", u == null ? "" : u.accountNum,
                "userNickname", u == null ? "" : u.nickname, "userAvatar", u == null ? null : u.avatar,
                "userSign", u == null ? null : u.sign, "remark", f == null ? null : f.remark, "type", m.type);
    }

    static void register(Backend b) {
        State st = b.st;

        // 用户信息: id 或 accountNum; 关系从调用者这边看
        b.route("GET /user/{id}", r -> {
            State.User u = user(st, r.var("id")), me = r.user;
            State.Friend mine = st.friend(me.id, u.id), theirs = st.friend(u.id, me.id);
            boolean self = u.id.equals(me.id);
            String isFriend = self ? "3" : mine != null ? "2" : "1";
            String isOpenTribal = self ? "0" : theirs != null ? theirs.openTribal : "1";
            List<String> images = new ArrayList<>();
            for (int i = st.notes.size() - 1; i >= 0 && "0".equals(isOpenTribal); i--) {
                State.Note n = st.notes.get(i);
                if (!u.id.equals(n.userId)) continue;
                for (String url : n.imageList) if (images.size() < 9) images.add(url);
            }
            Map<String, Object> rel = mine == null ? null
                    : map("remark", mine.remark, "top", mine.top, "notDisturb", mine.notDisturb, "openTribal", mine.openTribal);
            return ok(map("id", u.id, "accountNum", u.accountNum, "nickname", u.nickname, "avatar", u.avatar,
                    "infoBgImage", u.infoBgImage, "gender", u.gender == null ? "1" : u.gender, "sign", u.sign,
                    "areaId", u.areaId, "collegeName", name(st, u.collegeId, null, false),
                    "professionName", name(st, u.collegeId, u.professionId, true),
                    "isFriend", isFriend, "isOpenTribal", isOpenTribal, "tribalImages", images, "userRelationship", rel));
        });

        // 好友列表
        b.route("GET /user/relationship/friend-list", r -> {
            List<Object> list = new ArrayList<>();
            for (State.Friend f : State.all(st.friends, x -> x.userId.equals(r.user.id))) {
                State.User u = st.user(f.friendId);
                if (u == null) continue;
                list.add(map("friendId", u.id, "accountNum", u.accountNum, "userNickName", u.nickname, "avatar", u.avatar,
                        "remark", f.remark, "userSign", u.sign, "top", f.top, "notDisturb", f.notDisturb));
            }
            return ok(list);
        });

        // 系统消息, 新的在前
        b.route("POST /message", r -> {
            List<Object> list = new ArrayList<>();
            for (int i = st.messages.size() - 1; i >= 0; i--) {
                State.Message m = st.messages.get(i);
                list.add(map("messageId", m.id, "message", message(m)));
            }
            return ok(page(list, r));
        });

        // 找人: 账号或手机号完全相同, 或昵称包含关键字; 不含自己
        b.route("GET /user/find-by-keyword", r -> {
            String k = r.q("keyword", "").trim();
            List<Object> list = new ArrayList<>();
            if (k.isEmpty()) return ok(list);
            for (State.User u : st.users) {
                if (u.id.equals(r.user.id)) continue;
                if (k.equals(u.accountNum) || k.equals(u.mobileNum) || (u.nickname != null && u.nickname.contains(k))) {
                    list.add(map("id", u.id, "nickname", u.nickname, "avatar", u.avatar, "accountNum", u.accountNum,
                            "mobileNum", u.mobileNum, "sign", u.sign));
                }
            }
            return ok(list);
        });

        // 备注
        b.route("PUT /user/relationship/changeRemark", r -> {
            friend(st, r.user, r.q("friendId")).remark = r.q("remark", "");
            return ok(null, "备注修改成功");
        });

        // 免打扰, 置顶, 部落可见: 各自取反
        b.route("PUT /user/relationship/changeNotDisturb", r -> {
            State.Friend f = friend(st, r.user, r.q("friendId"));
            f.notDisturb = flip(f.notDisturb);
            return ok(null, "消息免打扰" + toggled(f.notDisturb));
        });
        b.route("PUT /user/relationship/changeTop", r -> {
            State.Friend f = friend(st, r.user, r.q("friendId"));
            f.top = flip(f.top);
            return ok(null, "置顶聊天" + toggled(f.top));
        });
        b.route("PUT /user/relationship/changeOpenTribal", r -> {
            State.Friend f = friend(st, r.user, r.q("friendId"));
            f.openTribal = flip(f.openTribal);
            return ok(null, "修改成功");
        });

        // 群免打扰, 群置顶
        b.route("PUT /group/relationship/changeNotDisturb", r -> {
            State.GroupMember m = member(st, group(st, r.q("groupidEasemob")), r.user);
            m.notDisturb = flip(m.notDisturb);
            return ok(null, "消息免打扰" + toggled(m.notDisturb));
        });
        b.route("PUT /group/relationship/changeTop", r -> {
            State.GroupMember m = member(st, group(st, r.q("groupidEasemob")), r.user);
            m.top = flip(m.top);
            return ok(null, "置顶聊天" + toggled(m.top));
        });

        // 群成员: 群主、管理员、成员
        b.route("POST /group/relationship/groupChatMemberList", r -> {
            State.Group g = group(st, r.q("groupidEasemob"));
            List<Object> list = new ArrayList<>();
            for (String type : new String[]{"1", "2", "3"}) {
                for (State.GroupMember m : st.groupMembers) {
                    if (m.groupId.equals(g.id) && type.equals(m.type)) list.add(memberRow(st, m, r.user));
                }
            }
            return ok(page(list, r));
        });

        // 群信息
        b.route("GET /groupChat/{id}", r -> {
            State.Group g = group(st, r.var("id"));
            State.GroupMember m = st.member(g.id, r.user.id);
            return ok(map("id", g.id, "groupidEasemob", g.id, "groupname", g.groupname, "image", g.image,
                    "notice", g.notice, "noticeModifyTime", g.noticeModifyTime,
                    "top", m == null ? "0" : m.top, "notDisturb", m == null ? "0" : m.notDisturb));
        });

        // 群头像(群主、管理员)
        b.route("POST /groupChat/updateAvatar", r -> {
            State.Group g = group(st, r.q("groupidEasemob"));
            member(st, g, r.user, "1", "2");
            Backend.Part p = r.file("file");
            if (p == null) return fail("请选择图片");
            g.image = b.saveFile(r, p);
            return ok(map("url", g.image), "群头像修改成功");
        });

        // 群名称(群主)
        b.route("PUT /groupChat/updateName", r -> {
            State.Group g = group(st, r.q("groupidEasemob"));
            member(st, g, r.user, "1");
            String name = r.q("groupname", "").trim();
            if (name.isEmpty()) return fail("请您输入群名称");
            g.groupname = name;
            return ok(null, "群名称修改成功");
        });

        // 发起群聊: accounts 是成员的 accountNum(含自己), 调用者为群主
        b.route("POST /groupChat/addGroupChat", r -> {
            List<State.User> users = accounts(st, r.q("accounts"));
            users.remove(r.user);
            if (users.isEmpty()) return fail("请你选中群成员");
            users.add(0, r.user);
            State.Group g = new State.Group();
            g.id = b.newId("7000000");
            StringBuilder name = new StringBuilder();
            for (int i = 0; i < users.size() && i < 3; i++) name.append(i > 0 ? "、" : "").append(users.get(i).nickname);
            g.groupname = name.toString();
            g.created = now();
            st.groups.add(g);
            for (State.User u : users) {
                State.GroupMember m = new State.GroupMember();
                m.groupId = g.id;
                m.userId = u.id;
                m.type = u == r.user ? "1" : "3";
                st.groupMembers.add(m);
            }
            return ok(map("data", map("groupid", g.id)), "群聊创建成功");
        });

        // 设置管理员(群主): userAccounts 是全部管理员, 最多5个
        b.route("POST /group/relationship/{groupnameEasemob}/admins", r -> {
            State.Group g = group(st, r.var("groupnameEasemob"));
            member(st, g, r.user, "1");
            List<State.User> admins = accounts(st, r.q("userAccounts"));
            if (admins.size() > 5) return fail("管理员最多5个");
            for (State.User u : admins) {
                State.GroupMember m = st.member(g.id, u.id);
                if (m == null) return fail(u.nickname + "不是群成员");
                if ("1".equals(m.type)) return fail("群主不能设为管理员");
            }
            for (State.GroupMember m : st.groupMembers) {
                if (m.groupId.equals(g.id) && !"1".equals(m.type)) m.type = admins.contains(st.user(m.userId)) ? "2" : "3";
            }
            return ok(null, "管理员设置成功");
        });

        // 移除成员(群主可移除任何人, 管理员只能移除普通成员)
        b.route("DELETE /group/relationship/{groupidEasemob}/users", r -> {
            State.Group g = group(st, r.var("groupidEasemob"));
            State.GroupMember mine = member(st, g, r.user, "1", "2");
            List<State.User> users = accounts(st, r.q("userAccounts"));
            if (users.isEmpty()) return fail("请您选择一个好友");
            List<State.GroupMember> gone = new ArrayList<>();
            for (State.User u : users) {
                State.GroupMember m = st.member(g.id, u.id);
                if (m == null) return fail(u.nickname + "不是群成员");
                if ("1".equals(m.type) || ("2".equals(m.type) && !"1".equals(mine.type))) return fail("不能移除" + u.nickname);
                gone.add(m);
            }
            st.groupMembers.removeAll(gone);
            return ok(null, "移除成功");
        });

        // 添加成员
        b.route("POST /group/relationship/{groupidEasemob}/users", r -> {
            State.Group g = group(st, r.var("groupidEasemob"));
            member(st, g, r.user);
            List<State.User> users = accounts(st, r.q("userAccounts"));
            if (users.isEmpty()) return fail("请您选择一个好友");
            for (State.User u : users) if (st.member(g.id, u.id) != null) return fail(u.nickname + "已在群中");
            for (State.User u : users) {
                State.GroupMember m = new State.GroupMember();
                m.groupId = g.id;
                m.userId = u.id;
                m.type = "3";
                st.groupMembers.add(m);
            }
            return ok(null, "添加成功");
        });

        // 群公告(群主、管理员)
        b.route("PUT /groupChat/updateNotice", r -> {
            State.Group g = group(st, r.q("groupidEasemob"));
            member(st, g, r.user, "1", "2");
            String notice = r.q("notice", "").trim();
            if (notice.isEmpty()) return fail("请您填写群公告");
            g.notice = notice;
            g.noticeModifyTime = now();
            return ok(null, "群公告发布成功");
        });

        // 退出群聊: 群主退出时交给最早的管理员(没有则最早的成员), 没人了就解散
        b.route("DELETE /group/relationship/{groupidEasemob}", r -> {
            State.Group g = group(st, r.var("groupidEasemob"));
            State.GroupMember mine = member(st, g, r.user);
            st.groupMembers.remove(mine);
            List<State.GroupMember> rest = State.all(st.groupMembers, m -> m.groupId.equals(g.id));
            if (rest.isEmpty()) {
                st.groups.remove(g);
                return ok(null, "已退出群聊, 群聊已解散");
            }
            if ("1".equals(mine.type)) {
                State.GroupMember next = State.find(rest, m -> "2".equals(m.type));
                (next == null ? rest.get(0) : next).type = "1";
            }
            return ok(null, "已退出群聊");
        });

        // 申请加好友
        b.route("POST /friend/validate/add-friend", r -> {
            State.User to = user(st, r.q("userId"));
            if (to.id.equals(r.user.id)) return fail("不能添加自己为好友");
            if (st.friend(r.user.id, to.id) != null) return fail("对方已经是你的好友");
            State.FriendRequest v = State.find(st.friendRequests,
                    x -> x.fromUserId.equals(r.user.id) && x.toUserId.equals(to.id) && "1".equals(x.istatus));
            if (v == null) {
                v = new State.FriendRequest();
                v.id = b.newId("v");
                v.fromUserId = r.user.id;
                v.toUserId = to.id;
                st.friendRequests.add(v);
            }
            v.message = r.q("validateString", "");
            v.openTribal = "1".equals(r.q("openTribal")) ? "1" : "0";
            v.created = now();
            return ok(null, "好友申请已发送");
        });

        // 收到的好友申请, 新的在前
        b.route("POST /friend/validate", r -> {
            List<Object> list = new ArrayList<>();
            for (int i = st.friendRequests.size() - 1; i >= 0; i--) {
                State.FriendRequest v = st.friendRequests.get(i);
                if (!v.toUserId.equals(r.user.id)) continue;
                State.User u = st.user(v.fromUserId);
                list.add(map("id", v.id, "userId", v.fromUserId, "userNickname", u == null ? "" : u.nickname,
                        "avatar", u == null ? null : u.avatar, "message", v.message, "istatus", v.istatus, "created", v.created));
            }
            return ok(page(list, r));
        });

        // 同意("2")或拒绝("3"); data 是申请人的 accountNum
        b.route("POST /friend/validate/check-validate", r -> {
            String status = r.q("validateStatus", "");
            if (!status.equals("2") && !status.equals("3")) return fail("参数错误");
            State.FriendRequest v = State.find(st.friendRequests, x -> x.id.equals(r.q("validateId")));
            if (v == null) return fail("好友申请不存在");
            if (!v.toUserId.equals(r.user.id)) return fail("没有权限");
            if (!"1".equals(v.istatus)) return fail("该申请已处理");
            State.User from = user(st, v.fromUserId);
            v.istatus = status;
            if (status.equals("3")) return new Backend.Reply(200, "已拒绝", from.accountNum);
            if (st.friend(from.id, r.user.id) == null) {
                State.Friend f = new State.Friend();
                f.userId = from.id;
                f.friendId = r.user.id;
                f.remark = "";
                f.openTribal = v.openTribal == null ? "0" : v.openTribal;
                st.friends.add(f);
            }
            if (st.friend(r.user.id, from.id) == null) {
                State.Friend f = new State.Friend();
                f.userId = r.user.id;
                f.friendId = from.id;
                f.remark = "";
                st.friends.add(f);
            }
            return new Backend.Reply(200, "已添加好友", from.accountNum);
        });

        // 删除好友(双方)
        b.route("DELETE /user/relationship/delete-friend", r -> {
            State.Friend f = friend(st, r.user, r.q("friendId"));
            st.friends.removeIf(x -> (x.userId.equals(f.userId) && x.friendId.equals(f.friendId))
                    || (x.userId.equals(f.friendId) && x.friendId.equals(f.userId)));
            return ok(null, "删除成功");
        });

        // 删除好友申请
        b.route("POST /friend/validate/delete-validate", r -> {
            State.FriendRequest v = State.find(st.friendRequests, x -> x.id.equals(r.q("validateId")));
            if (v == null) return fail("好友申请不存在");
            if (!v.toUserId.equals(r.user.id) && !v.fromUserId.equals(r.user.id)) return fail("没有权限");
            st.friendRequests.remove(v);
            return ok(null, "删除成功");
        });

        // 我的群聊
        b.route("POST /group/relationship/groupChatList", r -> {
            List<Object> list = new ArrayList<>();
            for (State.GroupMember m : State.all(st.groupMembers, x -> x.userId.equals(r.user.id))) {
                State.Group g = st.group(m.groupId);
                if (g == null) continue;
                list.add(map("id", g.id, "groupId", g.id, "groupidEasemob", g.id, "top", m.top, "notDisturb", m.notDisturb,
                        "groupChat", map("groupname", g.groupname, "image", g.image)));
            }
            return ok(page(list, r));
        });

        // 一条系统消息, 标为已读
        b.route("GET /message/{id}", r -> {
            State.Message m = State.find(st.messages, x -> x.id.equals(r.var("id")));
            if (m == null) return fail("消息不存在");
            st.readMessages.add(r.user.id + "/" + m.id);
            return ok(message(m));
        });

        // 收到的评论全部标为已读
        b.route("PUT /message/change-status", r -> {
            for (State.Comment c : st.comments) {
                if (r.user.id.equals(c.targetUserId) && !r.user.id.equals(c.userId)) c.read = true;
            }
            return ok(null);
        });

        // 未读数(启动时用来检查登录): type "1" 收到的评论, 其它为系统消息
        b.route("POST /message/find-unread", r -> {
            int count = 0;
            if ("1".equals(r.q("type"))) {
                for (State.Comment c : st.comments) {
                    if (r.user.id.equals(c.targetUserId) && !r.user.id.equals(c.userId) && !c.read) count++;
                }
            } else {
                for (State.Message m : st.messages) if (!st.readMessages.contains(r.user.id + "/" + m.id)) count++;
            }
            return ok(map("count", count));
        });
    }
}
