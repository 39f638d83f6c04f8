/*
 * Declares the home-feed endpoints: article search, detail and lists, hot words, banners,
 * comments, praise, and the top and good flags on posts. HttpCore turns this interface into a
 * proxy, and nothing is sent until a returned Call is executed or enqueued. Every method takes the
 * token as the Authorization header and hands back the raw ResponseBody, so parsing is left to the
 * caller. Paged lists take pageNum and pageSize as query values.
 */
package com.garvonor.geology.http.interf;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface MainCalls {

    /**
     * 热门搜索 详情页
     */
    @GET("tribal/sites/note/tribal-note-detail")
    Call<ResponseBody> articleDetail(@Header("Authorization") String Authorization, @Query("id") String id);

    /**
     * 获取搜索热词列表
     */
    @POST("tribal/note/search/find-hot")
    Call<ResponseBody> hotword(@Header("Authorization") String Authorization);

    /**
     * 取消点赞
     */
    @PUT("tribal/sites/note/unodPraise")
    Call<ResponseBody> nonParise(@Header("Authorization") String Authorization, @Query("id") String id, @Query("type") String type);

    /**
     * 文章点赞
     */
    @PUT("tribal/sites/note/praise")
    Call<ResponseBody> praise(@Header("Authorization") String Authorization, @Query("id") String id, @Query("type") String type);

    /**
     * 查看评论
     */
    @POST("comment/articleComment")
    Call<ResponseBody> queryComment(@Header("Authorization") String Authorization, @Query("articleId") String articleId, @Query("pageNum") Integer pageNum,
                                    @Query("pageSize") Integer pageSize);

    /**
     * 首页删除评论
     */
    @DELETE("comment/{id}")
    Call<ResponseBody> delComment(@Header("Authorization") String Authorization, @Path("id") String id);


    /**
     * 首页提交评论
     */
    @POST("comment/add")
    Call<ResponseBody> commitComment(@Header("Authorization") String Authorization, @QueryMap Map<String, String> map);


    /*
     * 首页-我收到的
     * */
    @POST("comment/recive")
    Call<ResponseBody> queryReceiveComment(@Header("Authorization") String Authorization, @Query("pageNum") Integer pageNum, @Query("pageSize") Integer pageSize);


    /*
     * 首页-我发的
     * */
    @POST("comment/send")
    Call<ResponseBody> querySendComment(@Header("Authorization") String Authorization, @Query("pageNum") Integer pageNum, @Query("pageSize") Integer pageSize);


    //首页-收到的评论
    @POST("comment/reciveComment")
    Call<ResponseBody> reciveComment(@Header("Authorization") String Authorization, @Query("commentId") String commentId);

    //首页-查询关注的文章
    @POST("tribal/sites/note/attention")
    Call<ResponseBody> getAttentionArticle(@Header("Authorization") String Authorization, @Query("pageNum") Integer pageNum, @Query("pageSize") Integer pageSize);

    //首页-查询轮播图
    @GET("banner/banner-list")
    Call<ResponseBody> getBanner(@Header("Authorization") String Authorization);

    //首页-查询发现文章
    @POST("tribal/sites/note/discovery")
    Call<ResponseBody> getFindArticle(@Header("Authorization") String Authorization, @Query("pageNum") Integer pageNum, @Query("pageSize") Integer pageSize);

    //首页-查询推荐文章
    @POST("tribal/sites/note/recommend")
    Call<ResponseBody> getRecommendAtricle(@Header("Authorization") String Authorization, @Query("pageNum") Integer pageNum, @Query("pageSize") Integer pageSize);

    //  查询搜索的文章
    @GET("tribal/sites/note/search-by-name")
    Call<ResponseBody> seachArticle(@Header("Authorization") String Authorization, @Query("searchName") String searchName, @Query("pageNum") Integer pageNum, @Query("pageSize") Integer pageSize);

    //    帖吧取消置顶文章
    @PUT("tribal/sites/note/undoTop")
    Call<ResponseBody> setQxTopAtricle(@Header("Authorization") String Authorization, @Query("id") String id);

    //      帖吧取消精华文章
    @PUT("tribal/sites/note/undoGood")
    Call<ResponseBody> setQxEssenceAtricle(@Header("Authorization") String Authorization, @Query("id") String id);

    //  帖吧设置置顶文章
    @PUT("tribal/sites/note/isTop")
    Call<ResponseBody> setTopAtricle(@Header("Authorization") String Authorization, @Query("id") String id);

    //    帖吧设置精华文章
    @PUT("tribal/sites/note/isGood")
    Call<ResponseBody> setEssenceAtricle(@Header("Authorization") String Authorization, @Query("id") String id);
}
