/*
 * Response model for the text-page request. isNull reports a missing data payload, and DataBean
 * holds the entry's id, title, content, version and update time.
 */
package com.lanvaren.michat.ui.login.bean;

import com.lanvaren.michat.base.BaseModel;

public class WebDataBean  extends BaseModel {


    public DataBean data;

    @Override
    public boolean isNull() {
        return data==null;
    }

    public static class DataBean {

        public int si_id;
        public String si_title;
        public String si_content;
        public int version;
        public String si_updateTime;
    }
}
