/*
 * Holds the user's group chats. Each row links the user's membership (id and this user's top and
 * do-not-disturb flags) to the group itself, whose name and image sit in the nested groupChat
 * object. Reading a row's name therefore takes two steps, row.getGroupChat().getGroupname(), and
 * groupChat is returned without a null check.
 */
package com.garvonor.geology.bean;

import java.util.List;

/**
 * Reply of the user's group chats.
 */
public class GroupsBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String id;
            /**
             * groupId is the server's group id and groupidEasemob the chat-service id; the two are
             * not interchangeable.
             */
            private String groupId;
            private String groupidEasemob; // 环信群id
            /**
             * top and notDisturb belong to the row, meaning this user's settings for the group,
             * and are kept as strings.
             */
            private String top;
            private String notDisturb;
            private GroupChatBean groupChat;

            public String getId() {
                return id;
            }

            public String getGroupId() {
                return groupId;
            }

            public String getGroupidEasemob() {
                return groupidEasemob;
            }

            public String getTop() {
                return top;
            }

            public String getNotDisturb() {
                return notDisturb;
            }

            public GroupChatBean getGroupChat() {
                return groupChat;
            }

            /**
             * The group's own display data, shared by every member's row for that group.
             */
            public static class GroupChatBean {
                private String groupname;
                private String image;

                public String getGroupname() {
                    return groupname;
                }

                public String getImage() {
                    return image;
                }
            }
        }
    }
}
