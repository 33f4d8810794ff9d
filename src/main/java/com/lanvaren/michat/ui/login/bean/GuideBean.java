/*
 * Guide response model: GuideActivity treats type "0" as comma-separated image URLs in pic, and
 * any other type as a video URL.
 */
package com.lanvaren.michat.ui.login.bean;

import com.lanvaren.michat.base.BaseModel;

public class GuideBean extends BaseModel {
    public DataBean data;

    public static class DataBean {
        public String type;
        public String pic;
    }
}
