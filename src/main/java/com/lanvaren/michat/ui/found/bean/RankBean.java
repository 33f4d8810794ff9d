/*
 * Holds a list response of DataBean rows, each with an int id, user id, nickname, head URL and
 * price string.
 */
package com.lanvaren.michat.ui.found.bean;

import com.lanvaren.michat.base.BaseModel;

import java.util.List;

public class RankBean extends BaseModel {

    public List<DataBean> data;

    public static class DataBean {

        public int ud_id;
        public String ud_user_id;
        public String nickName;
        public String headUrl;
        public String price;
    }
}
