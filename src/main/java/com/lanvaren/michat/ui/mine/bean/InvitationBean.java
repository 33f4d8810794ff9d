/*
 * Groups three separate records under one data object: a uwb_ record, a long ud_ record and an si_
 * titled content record. The uwb_ record keeps every value as a string, whereas BindBean types
 * uwb_user_id, uwb_id and version as ints. The ud_ record has the same fields as WalletBean's
 * UdBean, with ud_id, ud_user_id and version as ints and the rest as strings.
 */
package com.lanvaren.michat.ui.mine.bean;

import com.lanvaren.michat.base.BaseModel;

public class InvitationBean extends BaseModel {

    public DataBean data;

    public static class DataBean {

        /**
         * Any of the three nested objects can be null when the response leaves it out, so check
         * each one separately.
         */
        public UwbBean uwb;
        public UdBean ud;
        public SiBean si;

        public static class UwbBean {

            public String uwb_no;
            public String uwb_createTime;
            public String uwb_user_id;
            public String uwb_idCard;
            public String uwb_name;
            public String version;
            public String uwb_id;
        }

        public static class UdBean {

            public int ud_id;
            public String ud_income_week;
            public String ud_income_month;
            public String ud_income_day;
            public String ud_call_price;
            public String ud_income_all;
            public String ud_bl;
            public String ud_intive;
            public String ud_hyd;
            public String ud_jtl;
            public String ud_length;
            public String ud_notDis;
            public String ud_pf;
            /**
             * This is an int while uwb_user_id in the sibling record is a string, so comparing the
             * two needs conversion.
             */
            public int ud_user_id;
            public String ud_createTime;
            public String ud_remind;
            public int version;
            public String ud_intive_usable;
            public String ud_recharge_all;
            public String ud_recharge_day;
            public String ud_recharge_month;
            public String ud_recharge_week;
            public String ud_intive_all;
            public String ud_sh;
            public String ud_visit;
            public String ud_balance_income;
            public String ud_balance_recharge;
            public String ud_follow;
            public String ud_fans;
        }

        public static class SiBean {

            public String si_updateTime;
            public String si_content;
            public String si_title;
            public int si_id;
            public int version;
        }
    }
}
