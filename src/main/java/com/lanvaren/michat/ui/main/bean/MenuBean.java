package com.lanvaren.michat.ui.main.bean;

import com.lanvaren.michat.base.BaseModel;

import java.util.List;

public class MenuBean extends BaseModel {

    public List<DataBean> data;

    public static class DataBean {
        public String at_createTime;
        public String at_length;
        public int version;
        public String at_jtl;
        public String at_pf;
        public String at_hyd;
        public String at_name;
        public String at_price;
        public String at_id;
    }
}
