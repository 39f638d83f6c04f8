/*
 * Relative request paths for home-page content: banners, the discovery, followed and recommended
 * post feeds, hot words, post search and detail, praise, comments, and marking posts as essence or
 * top.
 */
package com.garvonor.geology.http.url;

/**
 * Each marking has a separate set path and undo path (isGood and undoGood, isTop and undoTop)
 * rather than one toggle. delComment is the only templated path here, with {id} to fill in.
 * Received and sent comments use separate routes.
 */
public class MainUrl {
    //获取banner
    public static final String getBanner = "banner/banner-list";
    //获取发现帖子
    public static final String getFindArticle = "tribal/sites/note/discovery";
    //获取部落关注列表
    public static final String getAttentionArticle = "tribal/sites/note/attention";
    //获取热点文章
    public static final String getRecomendArticle = "tribal/sites/note/recommend";
    //查询热词
    public static final String  hotword = "tribal/note/search/find-hot";
    //点赞
    public static final String parise = "tribal/sites/note/praise";
    //取消点赞
    public static final String nonPraise = "tribal/sites/note/unodPraise";
    //搜索帖子
    public static final String seachArticle = "tribal/sites/note/search-by-name";
    //获取文章评论
    public static final String queryComment = "comment/articleComment";
    //提交评论
    public static final String commitComment = "comment/add";
    //查看详情
    public static final String articleDetail = "tribal/sites/note/tribal-note-detail";
    //删除评论
    public static final String delComment = "comment/{id}";
    //设为精华帖
    public static final String setEssenceAtricle = "tribal/sites/note/isGood";
    //取消设为精华帖
    public static final  String setQxEssenceAtricle = "tribal/sites/note/undoGood";
    //取消置顶
    public static final String setQxTopAtricle = "tribal/sites/note/undoTop";
    //设为置顶
    public static final String setTopAtricle = "tribal/sites/note/isTop";

    //我的界面收件评论
    public static final String queryReceiveComment = "comment/recive";
    //我的界面发件评论
    public static final String  querySendComment = "comment/send";
    //我收到的评论
    public static final String  reciveComment = "comment/reciveComment";
}
