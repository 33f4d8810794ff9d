/*
 * Holds a reply whose data is a single record; DynamicFragment reads si_content from it as the
 * release price.
 */
package com.lanvaren.michat.ui.dynamic.bean;

import com.lanvaren.michat.base.BaseModel;

public class MoneyBean extends BaseModel {

    public DataBean data;

    public static class DataBean {
        public int si_id;
        public String si_content;
        public String si_title;
        public String si_updateTime;
        public int version;
    }
}
