package com.garvonor.geology.http.interf;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * 发现页相关
 */
public interface DescoverCalls {


    //问题反馈
    @POST("complain/add")
    Call<ResponseBody> Report(@Header("Authorization") String Authorization, @Query("complainType") String complainType, @Query("targetId") String targetId, @Query("type") String type, @Query("remarks") String remarks);

    //个人详情取消关联
    @PUT("user/removeOpenId")
    Call<ResponseBody> Qxrelevance(@Header("Authorization") String Authorization);

    //资料库详情资料评分
    @POST("document/add-score")
    Call<ResponseBody> commentScore(@Header("Authorization") String Authorization, @QueryMap Map<String, String> map);

    //资料库购买（使用余额）
    @POST("document/order/pay-by-balance")
    Call<ResponseBody> buyLibraryByBalance(@Header("Authorization") String Authorization, @QueryMap Map<String, String> map);

    /**
     * 添加留言
     */
    @Multipart
    @POST("message/board/add")
    Call<ResponseBody> addMessageBoard(@Header("Authorization") String Authorization, @PartMap Map<String, RequestBody> map);

    /**
     * 非置顶帖子列表
     */
    @POST("tribal/sites/note/isNotTop")
    Call<ResponseBody> notelist(@Header("Authorization") String Authorization, @Query("id") String id, @Query("pageNum") Integer pageNum, @Query("pageSize") Integer pageSize);

    /**
     * 精华帖子列表
     */
    @POST("tribal/sites/note/note-isgood")
    Call<ResponseBody> queryBoutique(@Header("Authorization") String Authorization, @Query("id") String id, @Query("pageNum") Integer pageNum, @Query("pageSize") Integer pageSize);

    /**
     * 管理员删除帖子
     */
    @DELETE("tribal/sites/note/{id}")
    Call<ResponseBody> queryDelete(@Header("Authorization") String Authorization, @Path("id") String id);

    /**
     * 置顶 帖子
     */
    @POST("tribal/sites/note/tribalSites-isTop")
    Call<ResponseBody> tribalSitesisTop(@Header("Authorization") String Authorization, @Query("id") String id);

    /**
     * 精华 帖子
     */
    @POST("tribal/sites/note/tribalSites-isGood")
    Call<ResponseBody> tribalSitesisGood(@Header("Authorization") String Authorization, @Query("id") String id);

    /**
     * 家附属性帖子发布和圈子圈吧的发帖
     */
    @Multipart
    @POST("tribal/sites/note/add")
    Call<ResponseBody> queryIssue(@Header("Authorization") String Authorization, @Query("title") String title, @Query("type") String type, @Query("tribalSitesId") String tribalSitesId, @Query("content") String content, @Query("isTop") String isTop, @Query("isGood") String isGood, @PartMap Map<String, RequestBody> map);

    /**
     * 好友帖子
     */
    @POST("tribal/sites/note/frind-notes")
    Call<ResponseBody> queryHypost(@Header("Authorization") String Authorization, @Query("userid") String userid, @Query("pageNum") Integer pageNum, @Query("pageSize") Integer pageSize);

    /**
     * 发现页申请入圈
     */

    @PUT("tribal/user/relationship/attention")
    Call<ResponseBody> queryAttention(@Header("Authorization") String Authorization, @Query("tribalSitesId") String tribalSitesId, @Query("type") Integer type);


    /**
     * 加入圈子（发现页加入和直接从发现列表页加入）
     */
    @POST("/tribal/user/relationship")
    Call<ResponseBody> queryTribeMember(@Header("Authorization") String Authorization, @Query("tribalSitesId") String tribalSitesId);


    /**
     * 圈吧修改帖吧头像
     */

        @Multipart
        @POST("tribal/sites/updateHeadImage")
    Call<ResponseBody> updateHeadImage(@Header("Authorization") String Authorization, @Query("id") String id, @Part MultipartBody.Part body);



    /**
     * 圈吧修改帖吧背景图
     */
    @Multipart
    @POST("tribal/sites/updateBgImage")
    Call<ResponseBody> updatetiebaBg(@Header("Authorization") String Authorization, @Query("id") String id, @Part MultipartBody.Part image);

    /**
     * 圈吧修改公告
     */
    @PUT("tribal/sites/updateNotice")
    Call<ResponseBody> queryNotice(@Header("Authorization") String Authorization, @Query("id") String id, @Query("notice") String notice);


    /**
     * 圈吧修改名字
     */
    @PUT("tribal/sites/updateName")
    Call<ResponseBody> queryName(@Header("Authorization") String Authorization, @Query("id") String id, @Query("name") String name);


    /**
     * 圈吧修改圈子简介
     */
    @PUT("tribal/sites/updateSummary")
    Call<ResponseBody> queryIntro(@Header("Authorization") String Authorization, @Query("id") String id, @Query("summary") String summary);


    //资料库购买（币购买）
    @POST("wechat/pay/pay-by-wechat")
    Call<ResponseBody> buyLibraryByWx(@Header("Authorization") String Authorization, @Query("documentId") String documentId);

    //资料库购买（付费资料）
    @POST("document/order/pay-by-free")
    Call<ResponseBody> paybyfree(@Header("Authorization") String Authorization, @Query("documentId") String documentId);

    //管理员资料的删除提交
    @GET("/document/order/{id}")
    Call<ResponseBody> delAdminLibrary(@Header("Authorization") String Authorization, @Path("id") String id);

    //查询我上传的资料
    @GET("document/check-mydocument")
    Call<ResponseBody> queryAdminLibrary(@Header("Authorization") String Authorization, @Query("pageNum") Integer pageNum, @Query("pageSize") Integer pageSize);

    /**
     * 我的帖子
     */
    @POST("tribal/sites/note/my-notes")
    Call<ResponseBody> queryPostmanagement(@Header("Authorization") String Authorization, @Query("pageNum") Integer pageNum, @Query("pageSize") Integer pageSize);


    /**
     * 圈子详情
     */
    @GET("tribal/sites/{id}")
    Call<ResponseBody> querySquarelist(@Header("Authorization") String Authorization, @Path("id") String id);

    /**
     * 发现页二级
     */
    @GET("tribal/sites/tribal-page")
    Call<ResponseBody> querySquare(@Header("Authorization") String Authorization, @Query("pageNum") Integer pageNum, @Query("pageSize") Integer pageSize);

    /**
     * 判断已购资料库
     */
    @GET("document/check-mydocument")
    Call<ResponseBody> queryBuyLibrary(@Header("Authorization") String Authorization, @Query("pageNum") Integer pageNum, @Query("pageSize") Integer pageSize);

    /**
     * 资料库搜索条件
     */
    @GET("document/search-condition")
    Call<ResponseBody> queryLibraryCondition(@Header("Authorization") String Authorization);

    /**
     * 资料库分页查询
     */
    @GET("document/document-search")
    Call<ResponseBody> queryLibrary(@Header("Authorization") String Authorization, @QueryMap Map<String, String> map, @Query("pageNum") Integer pageNum, @Query("pageSize") Integer pageSize);


    /**
     * @param Authorization header参数
     * @return 查询资料库评分
     */
    @POST("document/score")
    Call<ResponseBody> queryLibraryScore(@Header("Authorization") String Authorization, @Query("id") String id, @Query("pageNum") Integer pageNum, @Query("pageSize") Integer pageSize);

    /**
     * @param Authorization header
     * @return 查询资料库详情
     */
    @GET("document/{id}")
    Call<ResponseBody> queryLibrarDetail(@Header("Authorization") String Authorization, @Path("id") String id);
}
