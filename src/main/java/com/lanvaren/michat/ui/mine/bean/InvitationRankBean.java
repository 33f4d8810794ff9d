/*
 * Holds a list of ranking rows. Name, head url, price and people are strings, and the two ids are
 * ints.
 */
package com.lanvaren.michat.ui.mine.bean;

import com.lanvaren.michat.base.BaseModel;

import java.util.List;

public class InvitationRankBean extends BaseModel {

    public List<DataBean> data;

    public static class DataBean {

        public String headUrl;
        public int ud_id;
        public String nickName;
        public String price;
        public int ud_user_id;
        public String people;

    }
}
