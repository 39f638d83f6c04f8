/*
 * Declares the personal-account endpoints: balance and transfer, recharge, payment and withdrawal
 * records, profile edits, logging out, and phone and password changes. HttpCore builds one proxy
 * from it, shared through getMeCalls, and a request is made only when a returned Call is run.
 * Every method sends the Authorization header and returns the unparsed ResponseBody. The numbered
 * type notes in the Javadoc only tag the methods; nothing in these declarations reads them.
 */
package com.garvonor.geology.http.interf;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface MeCalls {

    /**
     * 零钱转账
     */
    @POST("wechat/pay/transfer")
    Call<ResponseBody> trabsfer(@Header("Authorization") String Authorization, @Query("money") Integer money, @Query("payPassword") String payPassword);

    /**
     * @param Authorization header参数
     * @return 提币实际到账额
     */
    @POST("wechat/pay/get-actuallmount")
    Call<ResponseBody> actuallmount(@Header("Authorization") String Authorization);

    /**
     * 微信充值
     */
    @POST("wechat/pay/wechat-pay")
    Call<ResponseBody> wechatPay(@Header("Authorization") String Authorization, @Query("transferAmount") Integer transferAmount);

    //资金详情（支出记录）
    @GET("pay/record")
    Call<ResponseBody> payRecord(@Header("Authorization") String Authorization, @Query("pageNum") Integer pageNum, @Query("pageSize") Integer pageSize);

    /**
     * 提现记录
     */
    @GET("getmoney/record")
    Call<ResponseBody> withdrawRecord(@Header("Authorization") String Authorization, @Query("pageNum") Integer pageNum, @Query("pageSize") Integer pageSize);

    /**
     * 资金详情
     */
    @POST("amount/record")
    Call<ResponseBody> queryTranscationRecord(@Header("Authorization") String Authorization, @Query("pageNum") Integer pageNum, @Query("pageSize") Integer pageSize);

    /**
     * 用户详情
     */
    @GET("user/my-detail")
    Call<ResponseBody> myDetail(@Header("Authorization") String Authorization);

    /**
     * type 1
     * 修改用户头像
     *
     * @param Authorization header参数
     * @return
     */

    @Multipart
    @POST("user/change-photo")
    Call<ResponseBody> updateHead(@Header("Authorization") String Authorization, @Part MultipartBody.Part image);

    /**
     * type 2
     * 修改个人背景图
     */
    @Multipart
    @POST("user/updateInfoBgImage")
    Call<ResponseBody> updateMeBg(@Header("Authorization") String Authorization, @Part MultipartBody.Part image);

    /**
     * type 3
     * 修改昵称
     */
    @PUT("user/nickname")
    Call<ResponseBody> updateNickName(@Header("Authorization") String Authorization, @Query("nickname") String nickname);

    /**
     * type 4
     * 修改性别
     */
    @PUT("user/gender")
    Call<ResponseBody> updateSex(@Header("Authorization") String Authorization, @Query("gender") String gender);

    /**
     * type 5
     * 修改个性签名
     */
    @PUT("user/sign")
    Call<ResponseBody> updateSign(@Header("Authorization") String Authorization, @Query("sign") String sign);

    /**
     * type 6
     * 修改所在地区
     */
    @PUT("user/areaId")
    Call<ResponseBody> updateArea(@Header("Authorization") String Authorization, @Query("areaId") String areaId);

    /**
     * type 7
     * 修改所属院校专业
     */
    @PUT("user/college")
    Call<ResponseBody> updateCollege(@Header("Authorization") String Authorization, @Query("collegeId") String collegeId, @Query("professionId") String professionId);

    /**
     * type 8
     * 退出登录
     */
    @PUT("user/log-out")
    Call<ResponseBody> exitLogin(@Header("Authorization") String Authorization);

    //用户绑定微信
    @PUT("user/addOpenId")
    Call<ResponseBody> bindWx(@Header("Authorization") String Authorization, @QueryMap Map<String, String> map);

    //修改用户绑定的手机号
    @PUT("user/updateMobileNum")
    Call<ResponseBody> bindPhoneNum(@Header("Authorization") String Authorization, @Query("mobileNum") String mobileNum, @Query("code") String code);



    /**
     * 修改支付密码
     */
    @PUT("user/updatePayPassword")
    Call<ResponseBody> updatePayPwd(@Header("Authorization") String Authorization, @Query("payPassword") String payPassword, @Query("code") String code);

    /**
     * 修改登录密码
     */
    @PUT("user/updatePwd")
    Call<ResponseBody> updateLoginPwd(@Header("Authorization") String Authorization, @Query("oldPwd") String oldPwd, @Query("loginPassword") String loginPassword, @Query("phone") String phone, @Query("code") String code);

    /**
     * 设置支付密码
     */
    @PUT("user/setPayPassword")
    Call<ResponseBody> setPayPwd(@Header("Authorization") String Authorization, @Query("payPassword") String payPassword);

    /**
     * 去提现   获取金额
     */
    @GET("user/account")
    Call<ResponseBody> queryAccount(@Header("Authorization") String Authorization);
}
