/*
 * Carries one data object of three strings and reports itself empty when that object is missing.
 */
package com.lanvaren.michat.ui.mine.bean;

import com.lanvaren.michat.base.BaseModel;

public class CheckDataBean extends BaseModel {

    public DataBean data;

    /**
     * This overrides the base check so that emptiness depends only on whether data is null.
     */
    @Override
    public boolean isNull() {
        return null == data;
    }

    public static class DataBean {

        public String content;
        public String version;
        public String url;
    }
}
