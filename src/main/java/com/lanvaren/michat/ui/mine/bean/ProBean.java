/*
 * Carries one data object of nine string values, including the current and next level names and
 * the current and next bl values.
 */
package com.lanvaren.michat.ui.mine.bean;

import com.lanvaren.michat.base.BaseModel;

public class ProBean extends BaseModel {

    public DataBean data;

    public static class DataBean {

        public String price;
        public String jtl;
        public String lvNameNext;
        /**
         * Number-like values such as incomeLimit are strings here, so they must be parsed before
         * any arithmetic.
         */
        public String incomeLimit;
        public String incomeSj;
        public String incomeStart;
        public String blNext;
        public String bl;
        public String lvName;
    }
}
