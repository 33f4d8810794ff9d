/*
 * Holds a list of entries, each with an up_url, id and creation time as strings and an owner id
 * and version as ints.
 */
package com.lanvaren.michat.ui.mine.bean;

import com.lanvaren.michat.base.BaseModel;

import java.util.List;

public class SiZaoBean extends BaseModel {

    public List<DataBean> data;

    public static class DataBean {

        public String up_createTime;
        public String up_id;
        public String up_url;
        public int up_user_id;
        public int version;

    }
}
