/*
 * Recharge option list. TopUpAdapter shows ri_rmb with a yuan prefix and ri_coin, and styles each
 * row by isSelect.
 */
package com.lanvaren.michat.ui.message.bean;

import com.lanvaren.michat.base.BaseModel;

import java.util.List;

public class TopUpVideoBean extends BaseModel {

    public List<DataBean> data;

    public static class DataBean {
        /**
         * ri_id : 1
         * ri_rmb : 6
         * ri_coin : 60
         * ri_createTime : 2018-09-12 00:00:00
         * version : 1
         */

        public String ri_id;
        public String ri_rmb;
        public String ri_coin;
        public String ri_createTime;
        public int version;

        /**
         * A primitive boolean, unlike the boxed Boolean in GiftBean, so it can never be null.
         */
        public boolean isSelect = false;
    }
}
