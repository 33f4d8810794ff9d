package com.lanvaren.michat.ui.main.bean;

import com.lanvaren.michat.base.BaseModel;

public class XianZhiBean extends BaseModel {

    public DataBean data;

    public static class DataBean {

        public String type;
        public String limit;
        public String ul;
    }
}
