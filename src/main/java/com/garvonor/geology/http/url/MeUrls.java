/*
 * Relative request paths for the user's own profile (photo, gender, nickname, signature, area,
 * college, background, login password, phone and WeChat binding) and wallet (balance, amount
 * changes, top-up, withdrawal, their records and the payment password).
 */
package com.garvonor.geology.http.url;

/**
 * No path here contains a template segment, so each is used exactly as written. The payment
 * password has separate set and update paths, while the login password has only an update path.
 */
public class MeUrls {
    //我的界面
    public static final String myDetail = "user/my-detail";
    //更新头像
    public static final String updateHead = "user/change-photo";
    //退出登录
    public static final String exitLogin = "user/log-out";
    //修改性别
    public static final String updateSex = "user/gender";
    //修改昵称
    public static final String updateNickName= "user/nickname";
    //个性签名
    public static final String updateSign = "user/sign";
    //修改地区
    public static final String updateArea = "user/areaId";
    //修改学院
    public static final String updateCollege = "user/college";
    //修改登录密码
    public static final String updateLoginPwd = "user/updatePwd";
    //更新个人信息背景
    public static final String  updateMeBg = "user/updateInfoBgImage";
    //查询账户余额
    public static final String queryAccount = "user/account";
    //查询金额变动
    public static final String queryTranscationRecord = "amount/record";
    //获取实际到账余额
    public static final String actuallmount = "wechat/pay/get-actuallmount";
    //提现
    public static final String trabsfer = "wechat/pay/transfer";
    //绑定微信
    public static final String bindWx = "user/addOpenId";
    //绑定手机号
    public static final String bindPhoneNum = "user/updateMobileNum";
    //充值
    public static final String wechatPay = "wechat/pay/wechat-pay";
    //充值记录
    public static final String payRecord = "pay/record";
    //提现记录
    public static final String withdrawRecord = "getmoney/record";
    //设置支付密码
    public static final String setPayPwd = "user/setPayPassword";
    //修改支付密码
    public static final String updatePayPwd = "user/updatePayPassword";
}
