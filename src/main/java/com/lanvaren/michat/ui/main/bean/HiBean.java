package com.lanvaren.michat.ui.main.bean;

import com.lanvaren.michat.base.BaseModel;

import java.util.List;

public class HiBean extends BaseModel {
    public List<DataBean> data;

    @Override
    public boolean isNull() {
        return data==null||data.isEmpty();
    }

    public static class DataBean {

        public String ui_ID;
        public String ui_nickName;
        public String ui_account;
        public String ui_sex;
        public String ui_pwd;
        public String ui_headUrl;
        public String ui_area;
        public String ui_bq;
        public String ui_createTime;
        public String ui_token;
        public int ui_level;
        public String ui_lat;
        public String ui_lon;
        public int version;
        public String ui_user_id;
        public String ui_overTime;
        public String ui_inviteCode;
        public String ui_type;
        public String ui_sign;
        public int ui_vip_id;
        public String lv;
        public String ui_online;
        public String ui_status;
        public String ui_anchor_type;
        public Boolean isSelect = false;

        public String vip;
        public String price;
        public String zbType;
        public String isFollow;
    }
}
