/*
 * Relative request paths for login, registration, area lookup, sending and checking verification
 * codes, password change, the registration agreement and the school list; none of them contains a
 * template segment.
 */
package com.garvonor.geology.http.url;

public class CommonUrls {
    //登录
    public static final String login = "user/login";
    //注册
    public static final String register = "user/regist";
    //获取行政区域
    public static final String getArea = "sys/area";
    //忘记密码或者短消息验证码获取
    public static final String  getVerificationCode = "phone/code/send-phone-code";
    //验证码校验身份
    public static final String  confirmIndentity = "user/validate";
    //忘记密码
    public static final String forgetPwd = "user/change-password";
    //获取注册协议
    public static final String getAgreement = "platform/data/agreement";
    //获取班级年级
    public static final String getClassGrade = "school/school-list";


}
