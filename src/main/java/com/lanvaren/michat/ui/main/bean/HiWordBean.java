package com.lanvaren.michat.ui.main.bean;

import com.lanvaren.michat.base.BaseModel;

import java.util.List;

public class HiWordBean extends BaseModel {

    public List<DataBean> data;

    public static class DataBean {
        public String fs_createTime;
        public int version;
        public String fs_content;
        public int fs_id;
    }
}
