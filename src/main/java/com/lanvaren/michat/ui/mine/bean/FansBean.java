/*
 * Holds a list of entries pairing uf_follow_id with uf_user_id, plus nickname, head url, level
 * name and a follow flag.
 */
package com.lanvaren.michat.ui.mine.bean;

import com.lanvaren.michat.base.BaseModel;

import java.util.List;

public class FansBean extends BaseModel {

    public List<DataBean> data;

    public static class DataBean {

        public String uf_follow_id;
        public String uf_createTime;
        public String nickName;
        public String lvName;
        public String uf_user_id;
        public String headUrl;
        /**
         * This is a primitive, so it is false when the response omits it.
         */
        public boolean isFollow;
        public int version;
        public int uf_id;
    }
}
