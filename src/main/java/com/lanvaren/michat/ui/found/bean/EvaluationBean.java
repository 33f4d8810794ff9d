/*
 * Holds a list response of DataBean entries, each with int ids and version plus count, creation
 * time and name strings.
 */
package com.lanvaren.michat.ui.found.bean;

import com.lanvaren.michat.base.BaseModel;

import java.util.List;

public class EvaluationBean extends BaseModel {

    public List<DataBean> data;

    public static class DataBean {
        public int ua_id;
        public int ua_ai_id;
        public int ua_user_id;
        public int version;
        public String ua_count;
        public String ua_createTime;
        public String name;

    }
}
