package com.garvonor.geology.http.interf;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * These calls send no Authorization header. login, register and forgetPwd put every map entry into
 * the URL query, which is why HttpCore logging stays off. Retrofit throws if any map value is
 * null. confirmIndentity takes parts such as those from BaseRequestBody.getParams().
 */
public interface CommonCalls {

    /**
     * 登录接口
     *
     * @return map
     */
    @POST("user/login")
    Call<ResponseBody> login(@QueryMap Map<String, String> map);

    /**
     * 获取验证码接口
     *
     * @param phone
     * @param type
     * @return map
     */
    @GET("phone/code/send-phone-code")
    Call<ResponseBody> getVerifictionCode(@Query("phone") String phone, @Query("type") String type);

    /**
     * 获取校区、班级、年级
     *
     * @return
     */
    @GET("school/school-list")
    Call<ResponseBody> getClassGrade();


    /**
     * 注册接口
     *
     * @param map
     * @return
     */
    @POST("user/regist")
    Call<ResponseBody> register(@QueryMap Map<String, String> map);


    /**
     * 忘记密码接口
     *
     * @return map
     */
    @POST("user/change-password")
    Call<ResponseBody> forgetPwd(@QueryMap Map<String, String> map);


    /**
     * 获取隐私声明
     *
     * @return map
     */
    @GET("platform/data/agreement")
    Call<ResponseBody> getAgremment();

    /**
     * 更换绑定(认证)手机号
     *
     * @param Authorization header token
     * @param parts         body 参数
     * @return map
     */
    @Multipart
    @POST("user/validate")
    Call<ResponseBody> confirmIndentity(@Header("Authorization") String Authorization, @PartMap Map<String, RequestBody> parts);

    /***
     * 获取全国省市县信息
     */
    @GET("sys/area")
    Call<ResponseBody> getArea();

}
