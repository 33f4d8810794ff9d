/*
 * Holds a list of text entries, each with an id, content, creation time and an int version.
 */
package com.lanvaren.michat.ui.mine.bean;

import com.lanvaren.michat.base.BaseModel;

import java.util.List;

public class HeZuoBean extends BaseModel {

    public List<DataBean> data;

    public static class DataBean {

        /**
         * This boxed flag starts at false, so it is not null before it is first set.
         */
        public Boolean isExpand = false;
        public String ti_id;
        public String ti_content;
        public String ti_createTime;
        public int verison;
    }
}
