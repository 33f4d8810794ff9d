/*
 * Holds a list response of posts, each with its own fields, flags and nested author profile.
 * VideoAdapter renders the list, changes dz, ur_dz and isExpand in place, and passes whole items
 * to another screen.
 */
package com.lanvaren.michat.ui.found.bean;

import com.lanvaren.michat.base.BaseModel;

import java.io.Serializable;
import java.util.List;

public class CircleVideoBean extends BaseModel {

    public List<DataBean> data;

    /**
     * Serializable so an item can travel as an Intent extra. Every nested type it holds must be
     * Serializable too, or putting it in the extra fails.
     */
    public static class DataBean implements Serializable {

        public String ur_id;
        public String ur_user_id;
        public String ur_content;
        public String ur_url;
        public String ur_pics;
        public String ur_play;
        /**
         * A count kept as a string. VideoAdapter parses it as an integer and writes it back after
         * each toggle.
         */
        public String ur_dz;
        public String ur_gift;
        public String ur_verify;
        public String ur_type;
        public String ur_createTime;
        public String version;

        /**
         * Client-side state, not displayed text: VideoAdapter stores the expand status here so
         * recycled rows restore it.
         */
        public Boolean isExpand = false;

        public boolean dz;
        public boolean gift;
        public boolean follow;

        public McUserInfoBean mcUserInfo;

        public static class McUserInfoBean implements Serializable {

            public String ui_ID;
            public String ui_token;
            public String ui_pwd;
            public String ui_account;
            public String ui_user_id;
            public String ui_nickName;
            public String ui_createTime;
            public String ui_headUrl;
            public String ui_sex;
            public String ui_type;
            public String ui_status;
            public String ui_inviteCode;
            public String ui_overTime;
            public String ui_sign;
            public String ui_anchor_type;
            public int ui_level;
            public int ui_vip_id;
            public String ui_area;
            public String ui_online;
            public String ui_bq;
            public String ui_lat;
            public String ui_lon;
            public String price;
            public String zbType;
            public String version;
            public String isFollow;
            public String vip;
            public String lv;
        }
    }
}
