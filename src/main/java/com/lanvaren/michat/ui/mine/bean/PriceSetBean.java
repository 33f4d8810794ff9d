/*
 * Holds a list of price options, each with a price string, an int level, a boolean isUse and a
 * local selection flag.
 */
package com.lanvaren.michat.ui.mine.bean;

import com.lanvaren.michat.base.BaseModel;

import java.util.List;

public class PriceSetBean extends BaseModel {

    public List<DataBean> data;

    public static class DataBean {

        /**
         * This boxed flag starts at false, so it is not null before it is first set.
         */
        public Boolean isSelect = false;
        public boolean isUse;
        public String vp_createTime;
        public String lv;
        public String vp_id;
        public int vp_lv;
        public String vp_price;
        public int version;

    }
}
