/*
 * Holds a list of string records, each with an id, content, a default marker and a creation time;
 * the user id and version are ints.
 */
package com.lanvaren.michat.ui.mine.bean;

import com.lanvaren.michat.base.BaseModel;

import java.util.List;

public class HelloBean extends BaseModel {

    public List<DataBean> data;

    public static class DataBean {

        public String us_createTime;
        public int version;
        public int us_user_id;
        public String us_id;
        public String us_default;
        public String us_content;

    }
}
