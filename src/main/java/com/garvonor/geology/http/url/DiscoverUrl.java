/*
 * Relative request paths for the geology library and the tribe pages. The library paths cover
 * document search, detail, review, purchase, payment and ratings. The tribe paths cover tribe
 * profile edits, membership, posts, reports and the message board. Segments in braces, such as
 * {id}, are templates and must be replaced with a real id before a request is sent.
 */
package com.garvonor.geology.http.url;

/**
 * Field names do not always match the route. queryName, queryNotice and queryIntro point at update
 * paths, and queryDelete is a templated note path. queryAdminLibrary and queryBuyLibrary hold the
 * identical string, so editing one leaves the other unchanged. tribalSitesisTop and
 * tribalSitesisGood are different strings from the isTop and isGood paths in MainUrl.
 */
public class DiscoverUrl {

    /*
    * geology_library
    * */
    //条件搜索图书
    public static final String queryLibraryCondition = "document/search-condition";
    //搜索图书
    public static final String queryLibrary = "document/document-search";
    //地质图书详情
    public static final String  queryLibraryDetail = "document/{id}";
    //审核图书列表
    public static final String  queryAdminLibrary = "document/check-mydocument";
    //删除审核图书
    public static final String  delAdminLibrary = "/document/order/{id}";
    //购买图书列表
    public static final String  queryBuyLibrary = "document/check-mydocument";
    //金额支付
    public static final String buyLibraryByBalance = "document/order/pay-by-balance";
    //微信支付
    public static final String buyLibraryByWx = "wechat/pay/pay-by-wechat";
    //免费支付
    public static final String paybyfree = "document/order/pay-by-free";
    //图书评论列表
    public static final String queryLibraryScore = "document/score";
    //评论图书
    public static final String  commentScore = "document/add-score";


    /*
    * geology_Tribe
    * */

    //地质部落首页
    public static final String  querySquare= "tribal/sites/tribal-page";
    //更新地质部落头像
    public static final String updateHeadImage = "tribal/sites/updateHeadImage";
    //更新地质部落背景图片
    public static final String  updatetiebaBg = "tribal/sites/updateBgImage";
    //更新地质部落名称
    public static final String queryName = "tribal/sites/updateName";
    //更新地质部落公告
    public static final String queryNotice = "tribal/sites/updateNotice";
    //更新部落简介
    public static final String queryIntro = "tribal/sites/updateSummary";
    // 查询所有地质部落
    public static final String querySquarelist= "tribal/sites/{id}";
    //查询关注部落
    public static final String  queryAttention = "tribal/user/relationship/attention";
    //查询部落成员
    public static final String queryTribeMember = "/tribal/user/relationship";
    //发布帖子
    public static final String queryIssue = "tribal/sites/note/add";
    //管理帖子列表
    public static final String queryPostmanagement = "tribal/sites/note/my-notes";
    //删除帖子
    public static final String  queryDelete = "tribal/sites/note/{id}";
    //  置顶帖子
    public static final String tribalSitesisTop = "tribal/sites/note/tribalSites-isTop";
    //  精华帖子
    public static final String tribalSitesisGood = "tribal/sites/note/tribalSites-isGood";
    //查询精华帖子
    public static final String  queryBoutique = "tribal/sites/note/note-isgood";
    // 好友管理帖子列表
    public static final String queryHyPostmanagement = "tribal/sites/note/frind-notes";
    // 取消关注
    public static final String Qxrelevance = "user/removeOpenId";
    // 举报
    public static final String Report = "complain/add";
    // 公告列表
    public static final String notelist = "tribal/sites/note/isNotTop";

    //留言版提交
    public static final String addMessageBoard = "message/board/add";

}
