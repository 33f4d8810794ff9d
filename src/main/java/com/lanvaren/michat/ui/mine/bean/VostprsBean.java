/*
 * Holds a list of entries pairing a uv_visit_id with a uv_user_id, both strings, plus head url,
 * nickname and level name.
 */
package com.lanvaren.michat.ui.mine.bean;

import com.lanvaren.michat.base.BaseModel;

import java.util.List;

public class VostprsBean extends BaseModel {

    public List<DataBean> data;

    public static class DataBean {

        public String headUrl;
        public String uv_visit_id;
        public int uv_id;
        public String uv_createTime;
        public String nickName;
        public String lvName;
        public String uv_user_id;
        public int version;

    }
}
