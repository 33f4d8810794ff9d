/*
 * Models a profile page response: one DataBean combining a follow flag, a UdBean of account
 * figures, a list of PicBean pictures and a UserInfoBean profile. Figures are mostly held as
 * strings and ids as ints, so callers must parse before doing arithmetic.
 */
package com.lanvaren.michat.ui.found.bean;

import com.lanvaren.michat.base.BaseModel;

import java.util.List;

public class HomePageBean extends BaseModel {

    public DataBean data;

    public static class DataBean {

        /**
         * Separate from UserInfoBean.isFollow. The two are independent fields, and nothing here
         * keeps them in step.
         */
        public boolean isFollow;

        public UdBean ud;
        public List<PicBean> pic;
        public UserInfoBean userInfo;

        /**
         * Apart from ud_id, ud_user_id and version, every value is a String, so empty or
         * non-numeric values can occur and must be checked before parsing.
         */
        public static class UdBean {

            public int ud_id;
            public int ud_user_id;
            public String ud_income_all;
            public String ud_income_month;
            public String ud_income_week;
            public String ud_income_day;
            public String ud_recharge_all;
            public String ud_recharge_month;
            public String ud_recharge_week;
            public String ud_recharge_day;
            public String ud_notDis;
            public String ud_balance_income;
            public String ud_balance_recharge;
            public String ud_bl;
            public String ud_visit;
            public String ud_intive;
            public String ud_intive_all;
            public String ud_intive_usable;
            public String ud_fans;
            public String ud_follow;
            public String ud_call_price;
            public String ud_length;
            public String ud_hyd;
            public String ud_jtl;
            public String ud_sh;
            public String ud_pf;
            public String ud_remind;
            public String ud_createTime;
            public int version;
        }

        public static class PicBean {

            public int up_id;
            public int up_user_id;
            public String up_url;
            public String up_createTime;
            public int version;
        }

        /**
         * Close to CircleVideoBean's McUserInfoBean but not the same type. It adds ui_age and
         * ui_high, holds isFollow as a boolean rather than a String, and is not Serializable, so
         * it cannot be put in an Intent extra as is.
         */
        public static class UserInfoBean {

            public String ui_ID;
            public String ui_token;
            public String ui_pwd;
            public String ui_account;
            public String ui_user_id;
            public String ui_nickName;
            public String ui_createTime;
            public String ui_headUrl;
            public String ui_sex;
            public String ui_type;
            public String ui_status;
            public String ui_inviteCode;
            public String ui_overTime;
            public String ui_sign;
            public String ui_anchor_type;
            public int ui_vip_id;
            public String ui_online;
            public String ui_area;
            public String ui_bq;
            public String ui_lat;
            public String ui_lon;
            public String price;
            public String zbType;
            public String vip;
            public String lv;
            public String ui_age;
            public String ui_high;
            public int ui_level;
            public boolean isFollow;
            public int version;

        }
    }
}
