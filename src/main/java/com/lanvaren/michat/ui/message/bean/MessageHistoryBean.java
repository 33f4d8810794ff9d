/*
 * List of call-history records used by ChatHistoryAdapter, which reads headUrl, nickName, ucl_type
 * and ucl_createTime from each entry.
 */
package com.lanvaren.michat.ui.message.bean;

import com.lanvaren.michat.base.BaseModel;

import java.util.List;

public class MessageHistoryBean extends BaseModel {


    public List<DataBean> data;

    public static class DataBean {
        /**
         * ucl_id : 1
         * ucl_user_id : 1
         * ucl_df_id : 2
         * ucl_type : 1
         * ucl_createTime : 2018-08-01 16:08:49
         * ucl_length : 15
         * version : 1
         */


        public int ucl_id;
        public int ucl_user_id;
        public int ucl_df_id;
        /**
         * Kept as a string, so ChatHistoryAdapter compares it against "0" to "3" as text.
         */
        public String ucl_type;
        public String ucl_createTime;
        public String ucl_length;
        public String version;
        /**
         * headUrl and nickName are absent from the sample above, yet they are what the list row
         * displays.
         */
        public String headUrl;
        public String nickName;
    }
}
