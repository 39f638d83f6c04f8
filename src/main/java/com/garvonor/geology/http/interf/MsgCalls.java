/*
 * Declares the chat-side endpoints: user lookup and search, the friend list and friend requests,
 * per-friend and per-group settings, group creation, membership, admins, notices and avatars,
 * message lists, read state and unread counts. HttpCore builds one proxy from it, reached through
 * getMsgCalls, and each method yields a Call that sends nothing until it is executed or enqueued.
 * Every method sends the Authorization header and returns the raw ResponseBody. Friend settings
 * are keyed by friendId, group settings by groupidEasemob, and paged queries by pageNum and
 * pageSize.
 */
package com.garvonor.geology.http.interf;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * changeNotDisturb, changeTopMsg, changeGroupNotDisturb, changeGroupTopMsg and changeOpenTribal
 * send only the target id and no new value, so the server sets the resulting state. Retrofit
 * URL-encodes path values, such as the group id in exitGroup, addGroupMember and
 * remobeGroupMember, and groupnameEasemob in setGroupAdmin. userAccounts and accounts are single
 * strings, so the caller must pack several accounts into one value. updateGroupAvatar combines a
 * query id with a prebuilt MultipartBody.Part. The DELETE calls carry their data only in the path
 * or query.
 */
public interface MsgCalls {
    /**
     * 获取扫一扫的用户信息
     *
     */
    @GET("user/{id}")
    Call<ResponseBody> lookoverUser(@Header("Authorization") String Authorization, @Path("id") String id);

    /**
     * 获取好友列表
     *
     */
    @GET("user/relationship/friend-list")
    Call<ResponseBody> getContact(@Header("Authorization") String Authorization);

    /**
     * 获取微聊首页列表数据
     *
     */
    @POST("message")
    Call<ResponseBody> querySystemMsg(@Header("Authorization") String Authorization, @Query("pageNum") Integer pageNum, @Query("pageSize") Integer pageSize);

    /**
     * 搜索功能
     *
     */
    @GET("user/find-by-keyword")
    Call<ResponseBody> seachFriend(@Header("Authorization") String Authorization, @Query("keyword") String keyword);

    /**
     * 修改备注
     *
     */
    @PUT("user/relationship/changeRemark")
    Call<ResponseBody> setRemark(@Header("Authorization") String Authorization, @Query("friendId") String friendId, @Query("remark") String remark);

    /**
     * 修改双方屏蔽状态
     */
    @PUT("user/relationship/changeNotDisturb")
    Call<ResponseBody> changeNotDisturb(@Header("Authorization") String Authorization, @Query("friendId") String friendId);


    /**
     * 更改置顶
     */
    @PUT("user/relationship/changeTop")
    Call<ResponseBody> changeTopMsg(@Header("Authorization") String Authorization, @Query("friendId") String friendId);


    /**
     * 屏蔽对话的与原状态相反
     */
    @PUT("group/relationship/changeNotDisturb")
    Call<ResponseBody> changeGroupNotDisturb(@Header("Authorization") String Authorization, @Query("groupidEasemob") String groupidEasemob);

    /**
     * 置顶
     */
    @PUT("group/relationship/changeTop")
    Call<ResponseBody> changeGroupTopMsg(@Header("Authorization") String Authorization, @Query("groupidEasemob") String groupidEasemob);

    /**
     * 查询群成员接口
     *
     */
    @POST("group/relationship/groupChatMemberList")
    Call<ResponseBody> queryGroupMember(@Header("Authorization") String Authorization, @Query("groupidEasemob") String groupidEasemob, @Query("pageNum") Integer pageNum, @Query("pageSize") Integer pageSize);


    /**
     * 获取群信息
     */
    @GET("groupChat/{id}")
    Call<ResponseBody> queryGroupInfo(@Header("Authorization") String Authorization, @Path("id") String id);


    /**
     * 更新群头像
     */
    @Multipart
    @POST("groupChat/updateAvatar")
    Call<ResponseBody> updateGroupAvatar(@Header("Authorization") String Authorization, @Query("groupidEasemob") String groupidEasemob, @Part MultipartBody.Part image);


    /**
     * 更改群昵称
     */
    @PUT("groupChat/updateName")
    Call<ResponseBody> updateGroupNick(@Header("Authorization") String Authorization, @Query("groupidEasemob") String groupidEasemob, @Query("groupname") String groupname);


    /**
     * 发起群聊
     */
    @POST("groupChat/addGroupChat")
    Call<ResponseBody> createGroup(@Header("Authorization") String Authorization, @Query("accounts") String accounts);

    /**
     * 制定管理员
     */
    @POST("group/relationship/{groupnameEasemob}/admins")
    Call<ResponseBody> setGroupAdmin(@Header("Authorization") String Authorization, @Path("groupnameEasemob") String groupnameEasemob, @Query("userAccounts") String userAccounts);


    /**
     * 删除群成员
     */
    @DELETE("group/relationship/{groupidEasemob}/users")
    Call<ResponseBody> remobeGroupMember(@Header("Authorization") String Authorization, @Path("groupidEasemob") String groupidEasemob, @Query("userAccounts") String userAccounts);


    /**
     * 添加群成员
     */
    @POST("group/relationship/{groupidEasemob}/users")
    Call<ResponseBody> addGroupMember(@Header("Authorization") String Authorization, @Path("groupidEasemob") String groupidEasemob, @Query("userAccounts") String userAccounts);


    /**
     * 更改群公告
     */
    @PUT("groupChat/updateNotice")
    Call<ResponseBody> updateGroupNotice(@Header("Authorization") String Authorization, @Query("groupidEasemob") String groupidEasemob, @Query("notice") String notice);


    /**
     * 退出群聊
     */
    @DELETE("group/relationship/{groupidEasemob}")
    Call<ResponseBody> exitGroup(@Header("Authorization") String Authorization, @Path("groupidEasemob") String groupidEasemob);


    /**
     * 申请添加好友
     */

    @POST("friend/validate/add-friend")
    Call<ResponseBody> applyFriend(@Header("Authorization") String Authorization, @Query("userId") String userId, @Query("openTribal") String openTribal, @Query("validateString") String validateString);

    /**
     * 好友验证消息接口
     */
    @POST("friend/validate")
    Call<ResponseBody> queryApplyFriend(@Header("Authorization") String Authorization, @Query("pageNum") Integer pageNum, @Query("pageSize") Integer pageSize);


    /**
     * 同意或拒绝添加好友
     */
    @POST("friend/validate/check-validate")
    Call<ResponseBody> auditFriendState(@Header("Authorization") String Authorization, @Query("validateId") String validateId, @Query("validateStatus") String validateStatus);

    /**
     * 删除好友
     */
    @DELETE("user/relationship/delete-friend")
    Call<ResponseBody> delFriend(@Header("Authorization") String Authorization, @Query("friendId") String friendId);

    /**
     * 删除好友验证消息
     */
    @POST("friend/validate/delete-validate")
    Call<ResponseBody> delFriendState(@Header("Authorization") String Authorization, @Query("validateId") String validateId);

    /**
     * 查询会话
     */
    @POST("group/relationship/groupChatList")
    Call<ResponseBody> queryGroups(@Header("Authorization") String Authorization, @Query("pageNum") Integer pageNum, @Query("pageSize") Integer pageSize);

    /**
     * 查看消息（历史资料）
     */
    @POST("document/files")
    Call<ResponseBody> queryFiles(@Header("Authorization") String Authorization, @Query("pageNum") Integer pageNum, @Query("pageSize") Integer pageSize);

    /**
     * 修改读取状态
     */
    @GET("message/{id}")
    Call<ResponseBody> message(@Header("Authorization") String Authorization, @Path("id") String id);

    /**
     * 消息中心修改读取状态（已读）
     */
    @PUT("message/change-status")
    Call<ResponseBody> changestatus(@Header("Authorization") String Authorization);

    //更改关联状态
    @PUT("user/relationship/changeOpenTribal")
    Call<ResponseBody> changeOpenTribal(@Header("Authorization") String Authorization, @Query("friendId") String friendId);


    //查询未读取消息
    @POST("message/find-unread")
    Call<ResponseBody> findunread(@Header("Authorization") String Authorization,@Query("type") String type);
}
