/*
 * Holds the reply to creating a pay order: a code, a message text, and the signed fields that a
 * client copies into a WeChat PayReq before sending the pay request.
 */
package com.garvonor.geology.bean;

/**
 * Reply of a WeChat pay order: the fields of the WeChat PayReq.
 */
public class TopUpBean {
    private int code;
    /**
     * Unlike several replies here, this one also carries a message text next to code.
     */
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String appid;
        private String partnerId;
        private String prepayId;
        private String nonceStr;
        /**
         * A string, matching the string timeStamp field of PayReq, so it can be copied over
         * without conversion.
         */
        private String timeStamp;
        /**
         * Named package1 because package is a Java keyword and cannot be a field name.
         */
        private String package1; // PayReq.packageValue
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerId() {
            return partnerId;
        }

        public String getPrepayId() {
            return prepayId;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public String getPackage1() {
            return package1;
        }

        public String getSign() {
            return sign;
        }
    }
}
