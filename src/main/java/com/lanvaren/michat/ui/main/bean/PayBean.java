package com.lanvaren.michat.ui.main.bean;

import com.lanvaren.michat.base.BaseModel;

public class PayBean extends BaseModel {

    public DataBean data;

    public static class DataBean {
        public String appid;
        public String prepayid;
        public String sign;
        public String partnerid;
        public String packages;
        public String noncestr;
        public String timestamp;

        public String payInfo;
        public String udId;
        public String utId;
    }
}
