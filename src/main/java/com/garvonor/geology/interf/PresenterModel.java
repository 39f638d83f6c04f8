/*
 * Declares the request operations, grouped by area: account basics, home feed, personal profile
 * and wallet, library, tribes and messaging. Every method returns void and takes an int
 * requestCode first. Outside the common account group, every method also takes a token string.
 * Paging uses boxed Integer page and pageSize, so null can be passed where an int could not. File
 * uploads take an okhttp3 MultipartBody.Part, and multi-field forms take either a Map of strings
 * or a Map of RequestBody parts. Presenter joins this interface with PresenterView, whose
 * callbacks carry an int code with either a result string or an error.
 */
package com.garvonor.geology.interf;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 数据处理
 */

public interface PresenterModel {

    /*
    geology_common
    */
     //登陆
    void login(int requestCode, Map<String,String> map);
     //注册
     void register(int requestCode, Map<String,String> map);
    //获取行政区域
    void getArea(int requestCode);
    //验证码获取
    void getVerificationCode(int requestCode,String phone,String type);
    //验证码身份校验
    void confirmIndentity(int requestCode,String token,Map<String,RequestBody> map);
    //忘记密码
    void forgetPwd(int requestCode, Map<String,String> map);
    //注册协议
    void getAgreement(int requestCode);
    //获取班级年级
     void getClassGrade(int requestCode);



    /*
    首页
   */
    //获取banner
    void getBanner(int requestCode, String token);
    //获取发现帖子
    void getFindArticle(int requestCode, String token, Integer page, Integer pageSize);
    //获取关注帖子
    void getAttentionArticle(int requestCode, String token,Integer page, Integer pageSize);
    //获取热点文章
    void getRecommendAtricle(int requestCode, String token,Integer page,Integer pageSize);
    //查询热词
    void hotword(int requestCode, String token);
    //点赞
    void praise(int requestCode, String token, String articleId,String type);
    //取消点赞
    void nonParise(int requestCode, String token, String articleId,String type);
    //搜索帖子
    void seachArticle(int requestCode, String token,String keyWord,Integer page,Integer pageSize);
    //获取文章评论
    void queryComment(int requestCode, String token,String articleId,Integer page,Integer pageSize);
    //提交评论
    void commitComment(int requestCode, String token, Map<String,String> map);
    //查看详情
    void articleDetail(int requestCode,String token,String articleId);
    //删除评论
    void delComment(int requestCode,String token,String commentId);
    //设为精华帖
    void setEssenceAtricle(int requestCode,String token,String articleId);
    //取消精华帖
    void setQxEssenceAtricle(int requestCode,String token,String articleId);
    //取消置顶
    void setQxTopAtricle(int requestCode,String token,String articleId);
    //设为置顶
    void setTopAtricle(int requestCode,String token,String articleId);

    //我的界面收件
    void queryReceiveComment(int requestCode,String token,Integer page,Integer pageSize);
    //我的界面发件
    void querySendComment(int requestCode,String token,Integer page,Integer pageSize);
    //我收到的评论
    void reciveComment(int requestCode,String token,String commentId);

    /*
    我的
    */
    //我的界面
    void myDetail(int requestCode,String token);
    //更新头像
    void updateHead(int requestCode,String token, MultipartBody.Part part);
    //更新部落头像
    void updateHeadImage(int requestCode,String token,String id, MultipartBody.Part part);
    //更新性别
    void updateSex(int requestCode,String token,String gender);
    //更新昵称
    void updateNickName(int requestCode,String token,String nickName);
    //用户签名
    void updateSign(int requestCode,String token,String sign);
    //退出登录
    void exitLogin(int requestCode,String token);
    //修改我的地区
    void updateArea(int requestCode,String token,String areaId);
    //修改我的学院
    void updateCollege(int requestCode,String token,String collegeId,String professionId);
    //修改登录密码
    void updateLoginPwd(int requestCode,String token ,String oldPwd,String newPwd,String phone,String code);
    //更新me背景
    void updateMeBg(int requestCode,String token, MultipartBody.Part part);
    //查询账户余额
    void queryAccount(int requestCode,String token);
    //微信充值
    void wechatPay(int requestCode,String token,Integer amount);
    //查询金额变动记录
    void queryTranscationRecord(int requestCode,String token,Integer page,Integer pageSize);
    //获取实际到账
    void actuallmount(int requestCode,String token);
    //提现
    void transfer(int requestCode,String token,Integer requestMoney,String password);
    //绑定微信
    void bindWx(int requestCode,String token,Map<String,String> map);
    //绑定手机号
    void bindPhoneNum(int requestCode,String token,String mobileNum,String code);
    //充值记录
    void payRecord(int requestCode,String token,Integer page,Integer pageSize);
    //提现记录
    void withdrawRecord(int requestCode,String token,Integer page,Integer pageSize);
    //设置支付密码
    void setPayPwd(int requestCode,String token,String payPassword);
    //修改支付密码
    void updatePayPwd(int requestCode,String token,String payPassword,String code);

      /*
    geology_library
    */

    //获取地质图书筛选条件
    void queryLibraryCondition(int requestCode,String token);
    //搜索图书
    void queryLibrary(int requestCode,String token,Map<String,String> params,Integer page,Integer pageSize);
    //图书详情
    void queryLibraryDetail(int requestCode,String token, String id);
    //查询审核中图书
    void queryAdminLibrary(int requestCode,String token,Integer page,Integer pageSize);
    //删除审核图书
    void delAdminLibrary(int requestCode,String token, String id);
    //查询购买图书
    void queryBuyLibrary(int requestCode,String token,Integer page,Integer pageSize);
    //账户中金额购买
    void buyLibraryByBalance(int requestCode, String token, Map<String,String> map);
    //微信购买
    void buyLibraryByWx(int requestCode, String token,String id);
    //免费支付
    void paybyfree(int requestCode,String token,String documentId);
    //评论列表
    void queryLibraryScore(int requestCode,String token,String id,Integer page,Integer pageSize);
    //提交评论
    void commentScore(int requestCode,String token, Map<String,String> map);

    /*
     geology_Tribe
    */
    //地质部落首界面
    void querySquare(int requestCode, String token,Integer page,Integer pageSize);
    //查询所有地质部落
    void querySquarelist(int requestCode,String token, String id);
    //关注部落
    void  queryAttention(int requestCode,String token, String id,Integer type);
    //查询部落成员
    void  queryTribeMember(int requestCode,String token, String id);
    //发布帖子
    void  queryIssue(int requestCode, String token, String title, String type,String tribalSiteId,
                     String content, String isTop,String isGood, Map<String, RequestBody>map);
    //查询精华帖子
    void queryBoutique(int requestCode,String token, String id,Integer page,Integer pageSize);
    // 好友管理帖子列表
    void queryHypost(int requestCode,String token, String id,Integer page,Integer pageSize);
    // 公告列表
    void  notelist(int requestCode,String token, String id,Integer page,Integer pageSize);
    //管理帖子列表
    void queryPostmanagement(int requestCode, String token,Integer page,Integer pageSize);
    //删除帖子
    void queryDelete(int requestCode, String token, String id);
    // 更新地质部落名称
    void queryName(int requestCode, String token, String tribalSiteId, String name);
    //更新部落公告
    void   queryNotice(int requestCode, String token, String tribalSiteId, String noticetext);
    //更新部落简介
    void   queryIntro(int requestCode, String token, String tribalSiteId, String contebt);
    //更新地质部落背景图片
    void updatetiebaBg(int requestCode,String token,String id, MultipartBody.Part part);
    //置顶帖子
    void tribalSitesisTop(int requestCode,String token, String noteId);
    //申请精华帖子
    void tribalSitesisGood(int requestCode,String token, String noteId);
    //取消关注
    void Qxrelevance(int requestCode,String token);
    //举报
    void Report(int requestCode,String token, String complainType,String reportId,String type,String content);

     /*
     geology_message
    */
    //通信录列表
    void getContact(int requestCode,String token);
    //搜索添加好友
    void seachFriend(int requestCode,String token, String keyword);
    //申请添加好友
    void applyFriend(int requestCode,String token, String userId,String openTribal,String validateString);
    //查询申请列表
    void queryApplyFriend(int requestCode,String token, Integer page,Integer pageSize);
    //同意拒绝处理申请
    void auditFriendState(int requestCode,String token, String id,String state);
    //设置备注
    void setRemark(int requestCode,String token, String id,String remark);
    //查看用户
    void lookoverUser(int requestCode,String token, String userId);
    //状态更新：查看状态
    void changestatus(int requestCode,String token);

    // 好友通知状态切换：置顶、免打扰、加入部落圈
     void changeTopMsg(int requestCode,String token, String userId);
    /**
     * Like changeTopMsg and changeOpenTribal, this takes only the friend's user id. The signature
     * carries no on or off value, so the caller cannot choose a state through it.
     */
    void changeNotDisturb(int requestCode,String token, String userId);
     /**
      * Takes a user id like the other friend switches; the group equivalents, changeGroupTopMsg
      * and changeGroupNotDisturb, take a group id instead.
      */
     void changeOpenTribal(int requestCode,String token, String userId);
     //删除好友
    void delFriend(int requestCode,String token, String userId);

     //删除申请列表
    void delApplyState(int requestCode,String token, String userId);
     //查询未读
     void findunread(int requestCode,String token, String type);
     //查询文件
    void queryFiles(int requestCode,String token,Integer page,Integer pageSize);
    //创建群
    void createGroup(int requestCode,String token, String accounts);
    //查询群详情
    void queryGroupInfo(int requestCode,String token, String groupId);
    //查询群列表
    void queryGroups(int requestCode,String token, Integer page,Integer pageSize);
    //查询群成员
    void queryGroupMember(int requestCode,String token, String groupId,Integer page,Integer pageSize);
    //查询消息
    void message(int requestCode,String token, String groupId);
    //查询删除群成员
    void removeGroupMember(int requestCode, String token, String groupIdEasemob, String userIds);
    //退出群组
    void exitGroup(int requestCode, String token, String groupIdEasemob);
    //设置群昵称
    void updateGroupNick(int requestCode, String token, String groupIdEasemob, String groupName);
    //设置群公告
    void updateGroupNotice(int requestCode, String token, String groupIdEasemob,String notice);
    //设置群头像
    void updateGroupAvatar(int requestCode, String token, String groupId,MultipartBody.Part part);
    //设置群管理员
    void setGroupAdmin(int requestCode, String token, String groupnameEasemob, String userIds);
    //添加群成员
    void addGroupMember(int requestCode, String token, String groupIdEasemob, String userIds);
    // 群消息免打扰切换
    void changeGroupNotDisturb(int requestCode, String token,String groupId);
    //群消息置顶
    void changeGroupTopMsg(int requestCode, String token,String groupId);
    //系统消息查询
    void querySystemMsg(int requestCode, String token,Integer page,Integer pageSize);

    //留言版提交
    void addMessageBoard(int requestCode, String token, Map<String,RequestBody> map);



}
