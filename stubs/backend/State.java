/*
 * Stand-in for the app's backend (which can't be reached): the in-memory state of the server
 * stand-in, loaded from stubs/backend/seed.json. Field names follow the JSON keys of the replies,
 * so a stored object can be sent as it is and only the fields seen from the caller's side are
 * added when replying.
 */
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public class State {

    // 用户、会话、验证码
    public List<User> users = new ArrayList<>();
    public Map<String, String> tokens = new HashMap<>();     // token -> user id
    public Map<String, String> codes = new HashMap<>();      // phone + "/" + type -> code
    public List<Sms> sms = new ArrayList<>();                // the SMS gateway's log

    // 参考数据
    public List<Area> areas = new ArrayList<>();
    public List<College> schools = new ArrayList<>();
    public String agreement = "";
    public List<Banner> banners = new ArrayList<>();

    // 部落、帖子、评论、点赞
    public List<Tribe> tribes = new ArrayList<>();
    public List<TribeMember> tribeMembers = new ArrayList<>();
    public List<Note> notes = new ArrayList<>();
    public List<Comment> comments = new ArrayList<>();
    public Set<String> praises = new HashSet<>();            // userId + "/" + type + "/" + targetId
    public Map<String, Integer> searches = new HashMap<>();  // search term -> count (hot words)
    public List<Complaint> complaints = new ArrayList<>();
    public List<Feedback> feedbacks = new ArrayList<>();

    // 资料库、订单、流水
    public List<Document> documents = new ArrayList<>();
    public List<Order> orders = new ArrayList<>();
    public List<Record> records = new ArrayList<>();

    // 好友、群、系统消息
    public List<Friend> friends = new ArrayList<>();
    public List<FriendRequest> friendRequests = new ArrayList<>();
    public List<Group> groups = new ArrayList<>();
    public List<GroupMember> groupMembers = new ArrayList<>();
    public List<Message> messages = new ArrayList<>();
    public Set<String> readMessages = new HashSet<>();       // userId + "/" + message id

    public int nextId = 1000;

    public static class User {
        public String id, accountNum, password, mobileNum, nickname, avatar, infoBgImage, sign;
        public String gender = "1", istatus = "0", areaId, collegeId, professionId;
        public String payPassword, openId, wechatName, wechatImage, deviceToken;
        public int money;                                    // cents
        public Map<String, List<String>> validate;           // POST /user/validate: part name -> its texts or file urls
    }

    public static class Sms {
        public String phone, type, code, time;
    }

    public static class Area {
        public String id, name;
    }

    public static class College {
        public String id, name;
        public List<Area> list = new ArrayList<>();          // professions {id, name}
    }

    public static class Banner {
        public String image, type, url, jumpId, content;
    }

    public static class Tribe {
        public String id, name, headImage, bgImage, notice, noticeUpdated, summary = "";
        public int userNum, noteNum;
    }

    public static class TribeMember {
        public String tribalSitesId, userId, roleType;       // "1" owner, "2" admin, "3" member
    }

    public static class Note {
        public String id, userId, tribalSitesId, type = "1", title = "", content = "", image;
        public List<String> imageList = new ArrayList<>();
        public String isTop = "0", isGood = "0", photo, sysNmae, created;
        public int praiseNum, replyNum;
    }

    public static class Comment {
        public String id, articleId, userId, content, type, grade = "1";
        public String commentId = "", targetId, targetUserId, created;
        public int praiseNum;
        public boolean read;                                 // read by targetUserId
    }

    public static class Complaint {
        public String id, userId, complainType, targetId, type, remarks, created;
    }

    public static class Feedback {
        public String id, userId, content, created;
        public List<String> files = new ArrayList<>();
    }

    public static class Document {
        public String id, userId, title, summary = "", score = "0", fileSize, bargain = "0";
        public String grade, professional, type, created;
        public int money;                                    // cents
        public List<String> picList = new ArrayList<>();
        public List<DocFile> documentFileList = new ArrayList<>();
    }

    public static class DocFile {
        public String fileName, fileSize, fileUrl, typeImageUrl, created;
    }

    public static class Order {
        public String id, userId, documentId, scored = "0", appraise = "", created;
        public int score;
    }

    public static class Record {
        public String id, userId, type, updated;             // "1" top-up, "2" earnings, "3" withdrawal, "4" purchase
        public int amounts, actualLmount;
    }

    public static class Friend {                             // one direction: userId's view of friendId
        public String userId, friendId, remark, top = "0", notDisturb = "0", openTribal = "0";
    }

    public static class FriendRequest {
        public String id, fromUserId, toUserId, message, openTribal, istatus = "1", created;
    }

    public static class Group {
        public String id, groupname, image = "", notice = "", noticeModifyTime, created;   // id = groupidEasemob
    }

    public static class GroupMember {
        public String groupId, userId, type, top = "0", notDisturb = "0";                  // "1" owner, "2" admin, "3" member
    }

    public static class Message {
        public String id, title, content, image = "", sysNmae, photo, created;
    }

    // 查找

    public static <T> T find(List<T> list, Predicate<T> p) {
        for (T t : list) if (p.test(t)) return t;
        return null;
    }

    public static <T> List<T> all(List<T> list, Predicate<T> p) {
        List<T> out = new ArrayList<>();
        for (T t : list) if (p.test(t)) out.add(t);
        return out;
    }

    /** By server id or by accountNum (GET /user/{id} takes either). */
    public User user(String idOrAccount) {
        return idOrAccount == null ? null
                : find(users, u -> idOrAccount.equals(u.id) || idOrAccount.equals(u.accountNum));
    }

    public User userByPhone(String phone) {
        return phone == null ? null : find(users, u -> phone.equals(u.mobileNum));
    }

    public Tribe tribe(String id) {
        return find(tribes, t -> t.id.equals(id));
    }

    public Note note(String id) {
        return find(notes, n -> n.id.equals(id));
    }

    public Comment comment(String id) {
        return find(comments, c -> c.id.equals(id));
    }

    public Document document(String id) {
        return find(documents, d -> d.id.equals(id));
    }

    public Group group(String id) {
        return find(groups, g -> g.id.equals(id));
    }

    /** The user's roleType in the tribe, or null when not a member. */
    public String role(String tribeId, String userId) {
        TribeMember m = find(tribeMembers, x -> x.tribalSitesId.equals(tribeId) && x.userId.equals(userId));
        return m == null ? null : m.roleType;
    }

    public boolean praised(String userId, String type, String targetId) {
        return praises.contains(userId + "/" + type + "/" + targetId);
    }

    public Friend friend(String userId, String friendId) {
        return find(friends, f -> f.userId.equals(userId) && f.friendId.equals(friendId));
    }

    public GroupMember member(String groupId, String userId) {
        return find(groupMembers, m -> m.groupId.equals(groupId) && m.userId.equals(userId));
    }
}
