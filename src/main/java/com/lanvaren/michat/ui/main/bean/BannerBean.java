package com.lanvaren.michat.ui.main.bean;

import com.lanvaren.michat.base.BaseModel;

import java.util.List;

public class BannerBean extends BaseModel {

    public List<DataBean> data;

    public static class DataBean {
        public String bi_createTime;
        public String bi_url;
        public int version;
        public int bi_id;
        public String bi_type;
    }
}
