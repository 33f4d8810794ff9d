/*
 * Holds a list response of DataBean entries, each with an int id, a title, short and detailed
 * content, a type string, a creation time and a version.
 */
package com.lanvaren.michat.ui.found.bean;

import com.lanvaren.michat.base.BaseModel;

import java.util.List;

public class NoticeBean extends BaseModel {

    public List<DataBean> data;

    public static class DataBean {

        public int ni_id;
        public String ni_title;
        public String ni_content;
        public String ni_content_detail;
        public String ni_type;
        public String ni_createTime;
        public int version;
    }
}
