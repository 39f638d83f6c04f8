/*
 * Builds one shared OkHttp client and one Retrofit instance in a static initializer, creates a
 * service proxy for each of the five call interfaces, and keeps the proxies in static fields.
 * Callers reach the proxies through the static getters, so every request shares the same base URL,
 * timeouts and Gson converter. The nested BaseRequestBody collects text and file values into the
 * part map that the multipart endpoints take.
 */
package com.garvonor.geology.http.core;

import com.garvonor.geology.http.interf.CommonCalls;
import com.garvonor.geology.http.interf.DescoverCalls;
import com.garvonor.geology.http.interf.MainCalls;
import com.garvonor.geology.http.interf.MeCalls;
import com.garvonor.geology.http.interf.MsgCalls;
import com.garvonor.geology.http.url.BaseUrl;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpCore {
    private static CommonCalls commonCalls;
    private static MsgCalls msgCalls;
    private static MeCalls meCalls;
    private static MainCalls mainCalls;

    static {
        // 创建日志拦截器
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // 请求行带着查询参数(登录、注册时有账号和密码)，所以不打印
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);       //设置日志打印等级
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder().addInterceptor(logging);
        // Connect, read and write each allow 100 seconds before the call fails with a timeout.
        builder.readTimeout(100, TimeUnit.SECONDS)
                .writeTimeout(100, TimeUnit.SECONDS)
                .connectTimeout(100, TimeUnit.SECONDS);
        OkHttpClient client = builder.build();

        // GsonConverterFactory is registered, but every shown endpoint returns ResponseBody, which
        // Retrofit hands back unconverted.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(BaseUrl.BaseUrl).addConverterFactory(GsonConverterFactory.create()).client(client).build();

        commonCalls = retrofit.create(CommonCalls.class);
        msgCalls = retrofit.create(MsgCalls.class);
        meCalls = retrofit.create(MeCalls.class);
        mainCalls = retrofit.create(MainCalls.class);
        // This assigns a field that is declared further down. The assignment holds because that
        // declaration has no initializer; adding one there would overwrite this value, since
        // static initializers run in textual order.
        descoverCalls = retrofit.create(DescoverCalls.class);
    }

    private static DescoverCalls descoverCalls;

    public static DescoverCalls getDescoverCalls() {
        return descoverCalls;
    }

    public static CommonCalls getCommonCallss() {
        return commonCalls;
    }

    public static MsgCalls getMsgCalls() {
        return msgCalls;
    }

    public static MeCalls getMeCalls() {
        return meCalls;
    }

    public static MainCalls getMainCalls() {
        return mainCalls;
    }

    public static class BaseRequestBody {
        /**
         * Keys for file values carry a filename suffix added by add. getParams returns this same
         * map, not a copy.
         */
        Map<String, RequestBody> params = null;
        int count = 0;

        public BaseRequestBody() {
            count = 0;
            params = new HashMap<>();
        }

        /**
         * A null value is not a File, so it takes the text branch, where String.valueOf turns it
         * into the text "null".
         */
        public <T> void add(String key, T value) {
            if (value instanceof File) {
                count++;
                // 文件以 filename 形式放入分段键中，序号保证键唯一
                File file = (File) value;
                RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);
                // Retrofit places the key inside name="…" of the part header, so the suffix
                // becomes a filename. For example, add("img", a.jpg) gives the key img";
                // filename="1/a.jpg, and a second file gives 2/b.jpg. Because the counter differs,
                // both files stay in the map instead of one overwriting the other.
                params.put(key + "\"; filename=\"" + count+"/"+file.getName(), fileBody);
            } else {
// 创建 RequestBody，用于封装 请求RequestBody
                RequestBody textBody = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(value));
                // A repeated text key replaces the earlier value, unlike file keys.
                params.put(key, textBody);
            }
        }

        /**
         * The map is a HashMap, so the parts come out in no set order.
         */
        public Map<String, RequestBody> getParams() {
            return params;
        }
    }

}
