package com.lanvaren.michat.ui.main.bean;

import com.lanvaren.michat.base.BaseModel;

public class LoginPriceBean extends BaseModel {

    public DataBean data;

    public static class DataBean {
        public String kaiguan;
        public String price;
    }
}
