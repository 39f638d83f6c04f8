/*
 * Holds one page of system messages: the reply code, the total page count, and rows that pair a
 * message id with a message body of the same type MessageBean uses for a single message.
 */
package com.garvonor.geology.bean;

import java.util.List;

/**
 * Reply of the system messages, one page.
 */
public class SysMsgBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int pages;
        private List<ListBean> list;

        public int getPages() {
            return pages;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String messageId;
            /**
             * Reuses MessageBean.DataBean, so any field added there appears in these list rows
             * too.
             */
            private MessageBean.DataBean message; // 同MessageBean的消息

            public String getMessageId() {
                return messageId;
            }

            public MessageBean.DataBean getMessage() {
                return message;
            }
        }
    }
}
