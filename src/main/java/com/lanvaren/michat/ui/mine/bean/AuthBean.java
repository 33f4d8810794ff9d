/*
 * Carries a single data object with two boolean flags and one string field, which callers read
 * directly.
 */
package com.lanvaren.michat.ui.mine.bean;

import com.lanvaren.michat.base.BaseModel;

public class AuthBean extends BaseModel {

    public DataBean data;

    public static class DataBean {
        public boolean headUrl;
        public String verify;
        public boolean zp;
    }

}
