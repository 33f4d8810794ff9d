/*
 * List of system notices. For each entry, SysMessageAdapter shows only the title, creation time
 * and content, so un_status and un_content_detail do not appear in that row.
 */
package com.lanvaren.michat.ui.message.bean;

import com.lanvaren.michat.base.BaseModel;

import java.util.List;

public class SysMessageBean extends BaseModel {


    /**
     * Each entry fills one item_sys_message row.
     */
    public List<DataBean> data;

    public static class DataBean {
        /**
         * un_id : 1
         * un_title : 标题
         * un_createTime : 2019-04-04 11:22:16
         * version : 1
         * un_user_id : 2
         * un_status : 1
         * un_content : 阿什顿发生
         * un_content_detail : 撒旦法撒
         */

        public String un_id;
        public String un_title;
        public String un_createTime;
        public int version;
        public int un_user_id;
        public String un_status;
        public String un_content;
        public String un_content_detail;
    }
}
