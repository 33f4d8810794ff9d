/*
 * Wraps one record under data. Its id, user id and version are ints, while the other values,
 * including the creation time, are strings.
 */
package com.lanvaren.michat.ui.mine.bean;

import com.lanvaren.michat.base.BaseModel;

public class BindBean extends BaseModel {

    public DataBean data;

    public static class DataBean {
        public int version;
        public String uwb_type;
        public String uwb_createTime;
        public int uwb_user_id;
        public String uwb_idCard;
        public String uwb_name;
        public String uwb_no;
        public int uwb_id;
    }

}
