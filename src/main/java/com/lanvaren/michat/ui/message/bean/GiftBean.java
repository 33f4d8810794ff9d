/*
 * Holds the gift list shown by PopGiftAdapter. Each DataBean carries the gift's fields plus a
 * local isSelect flag.
 */
package com.lanvaren.michat.ui.message.bean;

import com.lanvaren.michat.base.BaseModel;

import java.util.List;

public class GiftBean extends BaseModel {

    /**
     * A missing list and an empty list both count as having no data.
     */
    @Override
    public boolean isNull() {
        return data == null || data.isEmpty();
    }

    public List<DataBean> data;

    public static class DataBean {
        /**
         * gi_id : 1
         * gi_name : 花朵
         * gi_count : 5
         * gi_status : 1
         * gi_price : 10
         * gi_createTime : 2019-04-04 14:42:16
         * version : 1
         */

        public String gi_id;
        public String gi_name;
        public String gi_icon;
        public String gi_count;
        public String gi_createTime;
        public String gi_price;
        public int version;

        /**
         * Not part of the sample payload. It starts false, so every gift begins unselected.
         */
        public Boolean isSelect = false;
    }
}
