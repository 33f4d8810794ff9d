/*
 * Holds one notice with the same field names as an entry of SysMessageBean. Here un_id is an int,
 * while there it is a String.
 */
package com.lanvaren.michat.ui.message.bean;

import com.lanvaren.michat.base.BaseModel;

public class MessageDetailBean extends BaseModel {


    public DataBean data;

    public static class DataBean {
        /**
         * un_id : 1
         * un_title : 标题
         * un_content : 真的真的距离增大
         * un_createTime : 2019-04-04 14:42:16
         * version : 1
         * un_user_id : 1
         * un_status : 1
         * un_content_detail : 撒的发生
         */

        public int un_id;
        public String un_title;
        public String un_content;
        public String un_createTime;
        public int version;
        public int un_user_id;
        public String un_status;
        public String un_content_detail;
    }
}
