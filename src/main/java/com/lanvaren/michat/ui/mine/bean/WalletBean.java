/*
 * Combines one ud_ record with a list of ri_ entries in a single data object. The ud_ record has
 * the same fields and types as InvitationBean's UdBean, but it is a separate class, so neither can
 * be assigned to the other. Each ri_ entry pairs ri_coin with ri_rmb as strings and carries a
 * local isExpand flag.
 */
package com.lanvaren.michat.ui.mine.bean;

import com.lanvaren.michat.base.BaseModel;

import java.util.List;

public class WalletBean extends BaseModel {

    public DataBean data;

    public static class DataBean {

        public UdBean ud;
        /**
         * This list is null or empty when the response has no entries, because no default list is
         * set.
         */
        public List<RechargeBean> recharge;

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

        public static class RechargeBean {

            /**
             * This boxed flag starts at false, so it is not null before it is first set.
             */
            public Boolean isExpand = false;
            public String ri_coin;
            /**
             * Both amounts are strings, so any conversion between them needs parsing.
             */
            public String ri_rmb;
            public String ri_createTime;
            public int version;
            public String ri_id;

        }
    }
}
