/*
 * Models a list response in which each entry links two int user ids and embeds a full userInfo
 * object. The nested user record is mostly strings, with int level, vip id and version and a
 * boolean isFollow.
 */
package com.lanvaren.michat.ui.mine.bean;

import com.lanvaren.michat.base.BaseModel;

import java.util.List;

public class BlackBean extends BaseModel {

    public List<DataBean> data;

    public static class DataBean {

        public int ub_black_id;
        public String ub_createTime;
        public int ub_id;
        public int ub_user_id;
        public int version;
        /**
         * The nested record for the linked user is null unless the response includes it, so check
         * it before reading its fields.
         */
        public UserInfoBean userInfo;

        public static class UserInfoBean {

            public String ui_ID;
            public String ui_account;
            public String ui_nickName;
            public String ui_user_id;
            public String ui_headUrl;
            public String ui_sex;
            public String ui_area;
            public String ui_createTime;
            public String ui_pwd;
            public String ui_inviteCode;
            public String ui_token;
            public String ui_online;
            public String ui_lat;
            public String ui_lon;
            public String ui_status;
            public String ui_type;
            public int ui_level;
            public int ui_vip_id;
            public String ui_overTime;
            public String ui_bq;
            public String zbType;
            public String vip;
            /**
             * This is a primitive, so it reads false when the field is absent.
             */
            public boolean isFollow;
            public int version;
            public String ui_sign;
            public String lv;
            public String price;
            /**
             * This is a string here but an int in AllUserBean, so values need conversion before
             * they move between the two types.
             */
            public String ui_anchor_type;
        }
    }
}
