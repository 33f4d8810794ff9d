/*
 * Carries one data object holding an mk string and a list of album entries, and reports itself
 * empty when data is missing.
 */
package com.lanvaren.michat.ui.mine.bean;

import com.lanvaren.michat.base.BaseModel;

import java.util.List;

public class ZanShiBean extends BaseModel {

    public DataBean data;

    /**
     * Only data is checked, so a present data object with a null or empty album still counts as
     * non-empty.
     */
    @Override
    public boolean isNull() {
        return null == data;
    }

    public static class DataBean {

        public String mk;
        public List<AlbumBean> album;

        public static class AlbumBean {

            public String ua_createTime;
            public int ua_id;
            public String ua_pic;
            public int ua_user_id;
            public int version;

        }
    }
}
