/*
 * Mirrors a user record as nested holders with public fields. The top-level bean carries one data
 * object, which groups profile info, account statistics, a type string and a picture list. The
 * nested static classes have implicit no-arg constructors and no logic, so any code can fill or
 * read them directly.
 */
package com.lanvaren.michat.base;

import java.io.Serializable;
import java.util.List;

public class UserBean extends BaseModel implements Serializable {

    /**
     * Counts the record as empty only when data is missing. A present data object with a null
     * userInfo, ud or pic still reports non-null, so callers must check those separately.
     */
    @Override
    public boolean isNull() {
        return data == null;
    }

    public DataBean data;

    public static class DataBean  {

        public UserInfoBean userInfo;
        public UdBean ud;
        public String type;
        /**
         * Stays null until assigned, so callers see a missing picture set differently from an
         * empty list.
         */
        public List<PicBean> pic;

        public static class UserInfoBean {

            public String ui_ID;
            public String ui_inviteCode;
            public String ui_user_id;
            public String ui_vip_id;
            public String ui_headUrl;
            public String ui_token;
            public String ui_pwd;
            public String ui_nickName;
            public String ui_account;
            public String ui_sex;
            /**
             * Primitive, so a record that never sets it reads 0, while the String fields around it
             * stay null.
             */
            public int ui_level;
            public String ui_createTime;
            public String ui_type;
            public String ui_sign;
            public String ui_age;
            public String ui_high;
            public String ui_area;
            public String ui_bq;
            public String ui_anchor_type;
            public String ui_lat;
            public String ui_lon;
            public String ui_overTime;
            public String ui_sm;
            public String ui_status;
            public String ui_online;
            /**
             * 打招呼
             */
            public String dazhaohu;
            public String lv;
            public String vip;
            public String price;
            public String zbType;
            /**
             * Defaults to false when unset, so an unset value looks the same as an explicit "not
             * following".
             */
            public boolean isFollow;
            public int version;

            /**
             * Static and non-final, so it belongs to the class rather than to any record, and any
             * code can reassign it.
             */
            public static String TAG = "UserInfoBean";
        }

        public static class UdBean  {

            /**
             * Both IDs are int, unlike the String statistics below; an unset value reads 0.
             */
            public int ud_id;
            public int ud_user_id;
            public String ud_follow;
            public String ud_fans;
            public String ud_visit;
            public String ud_pf;
            public String ud_bl;
            public String ud_length;
            public String ud_call_price;
            public String ud_intive;
            public String ud_balance_recharge;
            public String ud_balance_income;
            public String ud_income_all;
            public String ud_income_day;
            public String ud_income_week;
            public String ud_income_month;
            public String ud_recharge_all;
            public String ud_recharge_day;
            public String ud_recharge_week;
            public String ud_recharge_month;
            public String ud_remind;
            public String ud_sh;
            public String ud_notDis;
            public String ud_jtl;
            public String ud_hyd;
            public String ud_createTime;
            public int version;
            public String ud_intive_usable;
            public String ud_intive_all;
        }

        public static class PicBean  {

            public String up_url;
        }
    }
}
