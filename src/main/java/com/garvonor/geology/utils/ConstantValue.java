/*
 * Collects app-wide constants: paging parameters, Bundle and Intent keys, server status codes,
 * type codes sent as strings, download status labels and HTML style blocks. Many codes reuse the
 * same small strings ("0", "1", "2", "3") across unrelated groups, so a value only means something
 * next to the field or request it is used with. Several members are non-final statics (counters,
 * flags, transaction codes, storage paths, the DecimalFormat), which makes them mutable state
 * shared across the process. DownloadHelperUtil both shows the download labels and compares the
 * shown text against them to decide whether to start or pause.
 */
package com.garvonor.geology.utils;

import android.os.Environment;

import java.text.DecimalFormat;

public final class ConstantValue {

    public static final boolean isHideFoot = true;//默认隐藏底部栏位
    public static final int pageSize = 10;
    public static final int pageMaxNum = 5000;
    public static final int SETNICKKEY = 1;
    public static final int SETSIGNATUREKEY = 2;
    public static final String PAGENUM = "pageNum";
    public static final String PAGESIZE = "pageSize";
    public static final String TYPEFORGETKEY = "forget_pwd";
    public static final String UPDATEKEY = "update";
    public static final String RESUKTKEY = "result_key";
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String APPsecret = "YOUR_WECHAT_APP_SECRET";
    public static final String AUTHORIZATION = "Authorization";
    public static final String MAN = "1";
    public static final String WOMAN = "2";
    /**
     * IDKEY, NameKEY, CONTENTKEY, TYPEKEY and TRANSTYPEKEY are the Bundle keys AtricleExtendUtils
     * puts into its share and comment dialogs, so changing a value has to be matched wherever
     * those arguments are read.
     */
    public static final String IDKEY = "id";
    public static final String NameKEY = "name";
    public static final String CONTENTKEY = "content";
    public static final String TYPEKEY = "type";
    public static final String TRANSTYPEKEY = "trnasType";
    public static final String FIRST_PREF = "first_pref";
    public static final String EXTRA_USER_ID = "userId";
    public static final String EXTRA_CHAT_TYPE = "chatType";
    public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
    public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
    public static final String BUNDLEKEY = "bundleKey";
    public static final String IDENTITYKEY = "identity";
    public static final String HX_DB = "class.db";

    public static final String hxPwd = "YOUR_HX_PASSWORD";

    public static final int SETGROUPNAME = 5;
    public static final int SETREMARKKEY = 4;
    public static final int SETINTRESTTRIBENAME = 6;
    public static final int SETINTRESTTRIBEINTRO = 7;
    public static final String INFOTYPE = "3";

    public static final int NON_AUTHERRATION = 401;
    public static final int success_code = 200;
    public static final int faile_code = 400;
    public static final String ARTICLE = "1";
    public static final String ARTICLESHAPETYPE = "1";
    public static final String LIBRARSHAPEYTYPE = "3";
    public static final String TOPICSHAPETYPE = "2";
    public static final String DOWNCOMPLETE = "下载完成";
    public static final String DOWNNING = "正在下载...";
    public static final String NONDOWNING = "未下载";
    public static final String PAUST = "暂停";
    public static final String START = "开始";

    /*消息常用类型*/

    //在群组里面的消息
    public static final String GROUPANDFRINED = "1";
    //好友间私体
    public static final String FRINEDKEY = "2";
    //转发好友
    public static final String TRANSPONDFRIEND = "friend";
    //转发群聊
    public static final String TRANSPONDGROUP = "group";
    public static final String TRANSPONDSKEY = "transpondkey";
    /**
     * NONFRINEDKEY shares "1" with GROUPANDFRINED, and GROUPMEMBER, SELFKEY, UPDATEPHONETYPE and
     * REFUSETYPE all share "3", so equal values do not mean the same kind of code.
     */
    public static final String NONFRINEDKEY = "1";
    //组群成员
    public static final String GROUPMEMBER = "3";
    public static final String SELFKEY = "3";
    public static final String UPDATEPHONETYPE = "3";
    public static final String REFUSETYPE = "3";
    //申请加入部落
    public static final String ADDEDTYPE = "2";
    //申请加成为某人朋友
    public static final String APPLYTYPE = "1";
    //群主
    public static final String GROUPBOSS = "1";
    //组群
    public static final String GROUPSFILTER = "notity_gorup_refresh";
    public static final String GROUPADMIN = "2";

    //组群 ，部落 申请  均带身份的(群主，创建者)
    public static final String CREATEGROUP = "4";
    //带身份的  已同意
    public static final String CONSENT = "2";
    //带身份的 以拒绝 有反回理由
    public static final String REFUSE = "3";
    public static final String ATTENTION = "2";
    //申请关联
    public static final String QXRELEANCE = "1";
    public static final String DEFSEAC = "1";
    public static final int MAXTRANSPOND = 5;

    public static final String DELFRIEND = "4";
    public static final String LIBRARYTYPE = "5";
    public static final String DELBUYLIBRARY = "6";
    public static final String PAYPWD = "4";
    public static final String FORGETTYPE = "2";
    public static final String UPDATEPHONE = "5";
    public static final String CHANGEOFBACKGROUND = "1";
    public static final String CHANGEOFBACKGTX = "2";
    //接收信息
    public static final String RECEVICEMSG = "2";
    //发送信息
    public static final String SENDMSG = "1";
    //置顶消息
    public static final String TOPMSG = "1";
    //非置顶消息
    public static final String NONTOPMSG = "0";
    //置顶精华
    public static final String TOPMSGESSENCE = "3";
    //注册用户
    public static final String REGISTERTYPE = "1";
    //注册标识
    public static final String TYPEREGISTERKEY = "register";
    //该帖子的状态
    //置顶
    public static final String TOP = "2";
    //精华
    public static final String BOUTIQUE = "1";
    //普通贴
    public static final String NONVERFICATION = "0";
    //审核中
    public static final String VERFICATIONNING = "1";
    public static final String VERSUCCESS = "2";
    //新增
    public static final String ADDMEMBER = "5";
    //移除
    public static final String REMOVEMEMBER = "6";
    //转移
    public static final String CHANGEMEMBER = "2";
    public static final String AT = "1";//@谁了
    public static final String CLICKSEACH = "2";//拉取点击更多的数据
    public static final String COMMENTATRICLE = "1";//评论文章
    public static final String COMMENT = "2";
    public static final String ADMINGROUP = "7";
    //活动点击更多
    public static final String MORE = "3";
    public static final String INVITATIONTYPE = "1";
    public static final String TOPICTYPE = "2";
    public static final String COMMENTTYPE = "4";
    public static final String TRIBALMORE = "1";
    public static final String TRIBEMEMBER = "8";//组织成员
    public static final String RECOMMENT = "1";//推荐评论
    public static final String CommentItem = "2";

    /**
     * These match the "1"/"0" strings that AtricleExtendUtils.toPraise(int, String, String) checks
     * before calling praise or nonParise.
     */
    public static final String  PRAISE = "1";//点赞
    public static final String  NONPRAISE = "0";//取消点赞
    public static final String TRUEKEY = "1";
    public static final String FALSEKEY = "0";

    /**
     * Non-final static ints, so any code can change them at runtime and every reader sees the
     * change.
     */
    public static int NUMBER=0;
    public static int MAXNUM=6;
    public static int MINNUM=1;
    public static int PICUTER=1;
    public static int PHOTO=2;

    //交易类型(1:充值,2:收益,3:提现)
    public static String TOPUP="1";
    /**
     * Also non-final; BUY adds a fourth code, "4", beyond the three listed above.
     */
    public static String EARNINGS="2";
    public static String WITHDRAW="3";
    public static String BUY="4";
    public static final int CHATTYPE_SINGLE = 1;
    public static final int CHATTYPE_GROUP = 2;
    public static final int CHATTYPE_CHATROOM = 3;
    //防止金额的小数点计算
    public static DecimalFormat df= new DecimalFormat("######0.00");
    public static boolean isDel=false;
    public static boolean isAuthorization=true;
    /**
     * Built once at class load from the external storage root, and ends with a slash so file names
     * can be appended directly.
     */
    public static String DCIMCamera_PATH = Environment.getExternalStorageDirectory() + "/college/img/";
    public static String DCIMFile = Environment.getExternalStorageDirectory() + "/college/file/";
    public static final boolean CROP = true;
    public static final boolean NONCROP = false;
    /**
     * Style block for HTML content: images are capped at container width, and each paragraph is
     * clamped to two lines with an ellipsis through -webkit-line-clamp.
     */
    public static String css = "<style type=\"text/css\"> img {max-width: 100% !important;height:auto !important;}"+"p{" +
            "text-overflow:ellipsis;" +
            "display:-webkit-box;" +
            "width:100%;"+
            "height:auto;" +
            "-webkit-box-orient:vertical;" +
            "-webkit-line-clamp:2;" +
            "overflow:hidden;}"+  "</style>";
    /**
     * Clamps the body as well as each paragraph to five lines, with no body margin, a 12.5px font,
     * a 23px line height and grey text.
     */
    public static String css5 = "<style type=\"text/css\"> img {max-width: 100% !important;height:auto !important;}"+"body { margin:0; padding:0;border:0;text-overflow:ellipsis;" +
            "display:-webkit-box;" +"height:100%;"+"line-height:23px;"+ "font-size:12.5px;"+"color:#666666;"+
            "-webkit-box-orient:vertical;" +
            "-webkit-line-clamp:5;" +
            "overflow:hidden;}"+"p{" +
            "text-overflow:ellipsis;" +
            "display:-webkit-box;" +
            "width:auto;"+
            "height:auto;" +
            "-webkit-box-orient:vertical;" +
            "-webkit-line-clamp:5;" +
            "overflow:hidden;}"+  "</style>";

    private static ConstantValue instance = null;

    /**
     * Synchronized, so concurrent first calls still share one instance, which carries no state of
     * its own.
     */
    public static synchronized ConstantValue getInstance() {
        if (instance == null) {
            instance = new ConstantValue();
        }
        return instance;
    }
    }
