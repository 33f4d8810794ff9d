/*
 * Holds a list of records with model, coin, price, creation time, type, pay type and content as
 * strings; the ids and version are ints.
 */
package com.lanvaren.michat.ui.mine.bean;

import com.lanvaren.michat.base.BaseModel;

import java.util.List;

public class MingXiBean extends BaseModel {

    public List<DataBean> data;

   public static class DataBean {

        public String uf_model;
        public int uf_user_id;
        /**
         * Coin and price come as strings, so sums or comparisons need parsing first.
         */
        public String uf_coin;
        public String uf_price;
        public String uf_createTime;
        public int uf_id;
        public String uf_type;
        public int version;
        public String uf_payType;
       public String uf_content;

    }
}
