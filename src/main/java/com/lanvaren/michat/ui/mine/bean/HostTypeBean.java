/*
 * Returns one data object with four summary strings and a nested list. Each list entry repeats the
 * same four keys with an at_ prefix and adds a name and a price.
 */
package com.lanvaren.michat.ui.mine.bean;

import com.lanvaren.michat.base.BaseModel;

import java.util.List;

public class HostTypeBean extends BaseModel {

    public DataBean data;

    public static class DataBean {

        public String pf;
        public String hyd;
        public String length;
        public String jtl;
        /**
         * No default is given, so this may be null as well as empty.
         */
        public List<DataBeanQ> list;

        public static class DataBeanQ {

            public int at_id;
            public String at_createTime;
            public String at_pf;
            public String at_length;
            public String at_price;
            public String at_name;
            public String at_jtl;
            public String at_hyd;
            public int version;

        }
    }
}
