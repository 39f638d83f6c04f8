/*
 * Collects the string keys that the app uses to store and read cached data and login state, plus
 * one int setting. Readers and writers of each cached value share a single spelling of its key.
 */
package com.garvonor.geology.cache;

/**
 * 描述:缓存中的key
 */

public class CacheConsts {

    public static final String IS_CHECK_BN = "is_check_bn";
    /**
     * The only numeric value here; every other constant is a key name.
     */
    public static final int DEMO_CACHE_TIME = 129600;
    public static final String LOGIN_AUTHORIZATION = "geology_LOGIN_AUTHORIZATION";
    public static final String LOGIN_HXID = "geology_LOGIN_HXID";
    public static final String IS_LOGIN = "is_Login";
    public static final String LOGIN_ACCOUNT = "login_account";
    /**
     * This key is separate from LOGIN_ACCOUNT, so the two values are stored independently.
     */
    public static final String LOGIN_ACCOUNT_DEF = "login_account_defualt";
    public static final String GEOLOGY_CACHE_KEY = "geology_cache_key";
    public static final String CACHE_BANNER_KEY = "cache_banner";
    public static final String CACHE_ATTENTION_KEY = "cache_attention";
    public static final String CACHE_RECOMENT_KEY = "cache_recoment";
    public static final String CACHE_MORE_KEY = "cache_more";
    public static final String CACHE_ATRICLE_KEY = "cache_atricle";
    public static final String CACHE_CONTACT_KEY = "cache_contact";
    public static final String CACHE_COMMENTS_KEY = "cache_comments";

}
