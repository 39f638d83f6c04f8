/*
 * Holds the file assistant reply: a status code and a list of groups, each group itself a list of
 * files. Each file row is Parcelable so it can travel in a Bundle. Its Parcel constructor reads
 * its five strings in exactly the order writeToParcel writes them.
 */
package com.garvonor.geology.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Reply of the file assistant: the files of the bought documents, as a list of groups.
 */
public class FileBean {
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
         * Two levels of lists, so reaching a file takes both indices, e.g. list.get(1).get(0) is
         * the first file of the second group.
         */
        private List<List<ListBean>> list;

        public List<List<ListBean>> getList() {
            return list;
        }

        /**
         * One file; handed to DetailFileAssActivity in a Bundle.
         */
        public static class ListBean implements Parcelable {
            private String fileName;
            /**
             * The only field of the row that locates the file's content.
             */
            private String fileUrl;
            private String fileSize;
            private String typeImageUrl;
            /**
             * Creation time kept as the server's text; it is not parsed here.
             */
            private String created;

            public String getFileName() {
                return fileName;
            }

            public String getFileUrl() {
                return fileUrl;
            }

            public String getFileSize() {
                return fileSize;
            }

            public String getTypeImageUrl() {
                return typeImageUrl;
            }

            public String getCreated() {
                return created;
            }

            /**
             * Declaring the protected Parcel constructor removes the implicit default constructor,
             * so this no-arg one is declared explicitly.
             */
            public ListBean() {
            }

            /**
             * The order is fileName, fileUrl, fileSize, typeImageUrl, created. Every field is a
             * String, so a mismatch with writeToParcel throws no error and just moves values into
             * the wrong fields.
             */
            protected ListBean(Parcel in) {
                fileName = in.readString();
                fileUrl = in.readString();
                fileSize = in.readString();
                typeImageUrl = in.readString();
                created = in.readString();
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(fileName);
                dest.writeString(fileUrl);
                dest.writeString(fileSize);
                dest.writeString(typeImageUrl);
                dest.writeString(created);
            }

            /**
             * Required by Parcelable for unbundling; newArray returns an array of the given size
             * with every element null.
             */
            public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
                @Override
                public ListBean createFromParcel(Parcel in) {
                    return new ListBean(in);
                }

                @Override
                public ListBean[] newArray(int size) {
                    return new ListBean[size];
                }
            };
        }
    }
}
