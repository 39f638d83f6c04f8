/*
 * Holds one page of wallet history: the reply code, the total page count, and rows that each carry
 * an update time, a type tag and two integer amounts in fen.
 */
package com.garvonor.geology.bean;

import java.util.List;

/**
 * Reply of the wallet records (one page); amounts are in hundredths (fen).
 */
public class RecordBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Total page count of the listing, which is not the size of list on this page.
         */
        private int pages;
        private List<ListBean> list;

        public int getPages() {
            return pages;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String updated;
            private String type; // ConstantValue.TOPUP / EARNINGS / WITHDRAW / BUY
            /**
             * Whole fen, so 1250 stands for 12.50 yuan; dividing by 100 gives the yuan value.
             */
            private int amounts;
            /**
             * Also in whole fen, like amounts, and kept as a separate field from it.
             */
            private int actualLmount; // 提现实到金额

            public String getUpdated() {
                return updated;
            }

            public String getType() {
                return type;
            }

            public int getAmounts() {
                return amounts;
            }

            public int getActualLmount() {
                return actualLmount;
            }
        }
    }
}
