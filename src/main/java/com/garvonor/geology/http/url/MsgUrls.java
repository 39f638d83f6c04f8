/*
 * Relative request paths for contacts, friend requests, per-friend and per-group settings, files,
 * group chats and system messages. Template segments appear under three names, {id},
 * {groupidEasemob} and {groupnameEasemob}, and each must be filled using the name that its path
 * spells.
 */
package com.garvonor.geology.http.url;

/**
 * removeGrpupMember and addGroupMember hold the same string, so the path alone cannot tell removal
 * from addition. exitGroup is that same string without its /users suffix. querySystemMsg is the
 * bare prefix that queryMsg extends with /{id}. setGroupAdmin is the only path keyed by
 * {groupnameEasemob}. The friend and group versions of pin-to-top and do-not-disturb live under
 * user/relationship and group/relationship respectively.
 */
public class MsgUrls {
    //通讯录列表
    public static final String contactUrl = "user/relationship/friend-list";
    //搜索添加好友
    public static final String seachFriendUrl = "user/find-by-keyword";
    //申请添加好友
    public static final String applyFriend = "friend/validate/add-friend";
    //废除验证申请
    public static final String delApplyFriend = "friend/validate/delete-validate";
    //查询验证申请列表
    public static final String queryApplyFriend = "friend/validate";
    //审核好友申请
    public static final String auditFriendState = "friend/validate/check-validate";
    //设置备注
    public static final String setRemark = "user/relationship/changeRemark";
    //查看用户
    public static final String lookoverUser = "user/{id}";
    //通知已读
    public static final String changestatus = "message/change-status";
    //加入地质圈
    public static final String changeOpenTribal = "user/relationship/changeOpenTribal";
    //删除好友
    public static final String delFriend = "user/relationship/delete-friend";
    //查询未读消息
    public static final String findunread = "message/find-unread";
    //消息置顶
    public static final String changeTopMsg = "user/relationship/changeTop";
    //消息免打扰
    public static final String changeNotDisturb = "user/relationship/changeNotDisturb";
    //查询地质文件
    public static final String  queryFiles = "document/files";
    //创建群组
    public static final String  createGroup = "groupChat/addGroupChat";
    //查询群详情
    public static final String  queryGroupInfo = "groupChat/{id}";
    //查询群列表
    public static final String  queryGroups = "group/relationship/groupChatList";
    //查询群成员
    public static final String  queryGroupMember = "group/relationship/groupChatMemberList";
    //查询消息
    public static final String  queryMsg = "message/{id}";
    //删除群成员
    public static final String  removeGrpupMember = "group/relationship/{groupidEasemob}/users";
    //退出群组
    public static final String  exitGroup = "group/relationship/{groupidEasemob}";
    //设置群名称
    public static final String setGroupNick = "groupChat/updateName";
    //设置群公告
    public static final String setGroupNotice = "groupChat/updateNotice";
    //设置群头像
    public static final String setGroupHead = "groupChat/updateAvatar";
    //设置群管理员
    public static final String setGroupAdmin = "group/relationship/{groupnameEasemob}/admins";
    //添加群成员
    public static final String  addGroupMember = "group/relationship/{groupidEasemob}/users";
//群消息置顶
    public static final String changeGroupTopMsg = "group/relationship/changeTop";
    //群消息免打扰
    public static final String changeGroupNotDisturb = "group/relationship/changeNotDisturb";
    //系统消息
    public static final String querySystemMsg = "message";
}
