/*
 * Holds one response whose data field is a list of user records. Each record is a flat set of
 * public fields with no logic: sixteen values are strings and four are ints.
 */
package com.lanvaren.michat.ui.mine.bean;

import com.lanvaren.michat.base.BaseModel;

import java.util.List;

public class AllUserBean extends BaseModel {

    /**
     * No initializer is set, so this stays null when the response carries no list, and callers
     * must check before iterating.
     */
    public List<DataBean> data;

    public static class DataBean {

        public String ui_ID;
        public String ui_account;
        public String ui_nickName;
        public String ui_user_id;
        public String ui_headUrl;
        public String ui_sex;
        public String ui_area;
        public String ui_createTime;
        public String ui_status;
        public String ui_type;
        public String ui_pwd;
        public String ui_inviteCode;
        public String ui_token;
        public String ui_online;
        public String ui_lat;
        public String ui_lon;
        public int ui_vip_id;
        public int version;
        public int ui_level;
        public int ui_anchor_type;
    }
}
