/*
 * Result of ending a call. data holds one uco summary record and a list of ListBean entries, and
 * StopVideoAdapter renders each entry as a tag from name and ua_count, styled by isSelect. The
 * outer class and every nested class implement Serializable, because Java serialization of the
 * outer object fails on any field whose type is not serializable.
 */
package com.lanvaren.michat.ui.message.bean;

import com.lanvaren.michat.base.BaseModel;

import java.io.Serializable;
import java.util.List;

public class StopCallBean extends BaseModel implements Serializable {


    public DataBean data;

    public static class DataBean implements Serializable{

        /**
         * Single summary record. Its ids and version are ints and its other values are strings.
         */
        public UcoBean uco;
        /**
         * Entries shown as selectable tags by StopVideoAdapter.
         */
        public List<ListBean> list;

        public static class UcoBean implements Serializable{
            /**
             * uco_id : 1
             * uco_kt_id : 1
             * uco_man_id : 1
             * uco_lady_id : 1
             * uco_all : 234
             * uco_call : 234
             * uco_gift : 23
             * uco_length : 2
             * uco_score : 2
             * uco_createTime : 2018-08-01 17:07:02
             * version : 1
             */

            public int uco_id;
            public int uco_kt_id;
            public int uco_man_id;
            public int uco_lady_id;
            public String uco_all;
            public String uco_call;
            public String uco_gift;
            public String uco_length;
            public String uco_score;
            public String uco_createTime;
            public int version;
        }

        public static class ListBean implements Serializable {
            /**
             * ua_id : 1
             * ua_ai_id : 1
             * ua_user_id : 2
             * ua_count : 1
             * ua_createTime : 2018-08-01 16:17:35
             * version : 1
             */

            public String name;
            public int ua_id;
            public int ua_ai_id;
            public int ua_user_id;
            public String ua_count;
            public String ua_createTime;
            public int version;
            /**
             * Boxed Boolean defaulting to false. Boolean is itself Serializable, so the field does
             * not break serialization.
             */
            public Boolean isSelect = false;
        }
    }
}
