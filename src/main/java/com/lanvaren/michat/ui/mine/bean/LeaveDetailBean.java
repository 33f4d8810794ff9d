/*
 * Carries one data object with the current and next level names, income values, and a list of
 * level rows whose limits and rates are all strings.
 */
package com.lanvaren.michat.ui.mine.bean;

import com.lanvaren.michat.base.BaseModel;

import java.util.List;

public class LeaveDetailBean extends BaseModel {

    public DataBean data;

    public static class DataBean {

        public String lvNameNext;
        public String lvName;
        /**
         * incomeLimit and incomeStart are ints here but strings in ProBean, so the two types
         * cannot share parsing code unchanged.
         */
        public int incomeLimit;
        public String incomeSj;
        public int incomeStart;
        public List<LvBean> lv;

        public static class LvBean {

            public int li_id;
            public String li_createTime;
            public String li_rate;
            public String li_recharge_limit;
            public String li_level;
            public String li_income_limit;
            public int version;
            public String li_share;
            public String li_video_price;
        }
    }
}
