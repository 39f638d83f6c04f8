package com.garvonor.geology.bean;

/**
 * Reply of the user agreement; the agreement is HTML.
 */
public class AgreementBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * The agreement is nested one level down, under data.
     */
    public static class DataBean {
        private String agreement;

        public String getAgreement() {
            return agreement;
        }
    }
}
