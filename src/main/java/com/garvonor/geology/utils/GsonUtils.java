/*
 * Parses JSON strings into the requested class through one shared Gson instance, which is safe to
 * share because Gson is thread-safe.
 */
package com.garvonor.geology.utils;

import com.google.gson.Gson;

/**
 * 写gson统一的方法
 */

public class GsonUtils {
    private static Gson gson = new Gson();

    //参数beanClass ，告诉gson帮我解析成什么样的bean类型，用class类型
    public static <T> T getGsonBean(String json, Class<T> beanClass) {
        return gson.fromJson(json, beanClass);
    }
}
