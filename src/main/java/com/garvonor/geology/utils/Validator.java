/*
 * Checks phone numbers and passwords against fixed patterns; null fails both checks.
 */
package com.garvonor.geology.utils;

/**
 * 输入校验
 */
public class Validator {

    /**
     * 手机号：1开头的11位数字，第二位3-9
     */
    public static boolean isMobile(String mobile) {
        // matches() tests the whole string, so "12345678901" fails because its second digit is 2.
        return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 密码：6-16位字母或数字
     */
    public static boolean isPassword(String password) {
        return password != null && password.matches("^[a-zA-Z0-9]{6,16}$");
    }
}
