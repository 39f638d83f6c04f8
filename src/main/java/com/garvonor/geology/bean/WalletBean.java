package com.garvonor.geology.bean;

/**
 * Reply of the wallet; money is in hundredths (fen).
 */
public class WalletBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int money;

        public int getMoney() {
            return money;
        }
    }
}
