/*
 * Combines one user record and a list of vip entries in a single data object. The user record has
 * the same field names as BlackBean's nested user, but it types ui_user_id as an int and ui_vip_id
 * as a string, which is the reverse of BlackBean. Vip entries keep every value as a string except
 * version and a local isExpand flag.
 */
package com.lanvaren.michat.ui.mine.bean;

import com.lanvaren.michat.base.BaseModel;

import java.util.List;

public class HuiYuanBean extends BaseModel {

    public DataBean data;

    public static class DataBean {

        public UiBean ui;
        public List<VipBean> vip;

        public static class UiBean {

            public String zbType;
            public String ui_sign;
            public String ui_ID;
            public String ui_bq;
            public String ui_account;
            public String ui_nickName;
            /**
             * This is an int here but a string in AllUserBean and BlackBean, so comparing ids
             * across these types needs conversion.
             */
            public int ui_user_id;
            public String ui_headUrl;
            public String ui_sex;
            public String lv;
            public String ui_area;
            public String ui_createTime;
            public String ui_status;
            public String ui_type;
            public String ui_overTime;
            public String ui_pwd;
            public String ui_inviteCode;
            public String ui_token;
            public String ui_online;
            public String ui_lat;
            public String ui_lon;
            public String ui_vip_id;
            public String price;
            public int version;
            public int ui_level;
            public String vip;
            public boolean isFollow;
            public String ui_anchor_type;
        }

        public static class VipBean {

            /**
             * This boxed flag starts at false, so it is not null before it is first set.
             */
            public Boolean isExpand = false;
            public String vi_visit;
            public String vi_invisible_lv;
            public String vi_createTime;
            public String vi_name;
            public String vi_invisible_b;
            public int version;
            public String vi_icon;
            public String vi_id;
            public String vi_get;
            public String vi_online;
            /**
             * Price and discount arrive as strings, so any arithmetic needs parsing first.
             */
            public String vi_price;
            public String vi_discount;
            public String vi_free;
        }
    }
}
