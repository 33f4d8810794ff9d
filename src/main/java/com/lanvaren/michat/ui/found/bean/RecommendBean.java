/*
 * Holds a list response of DataBean entries made of string fields, plus a client-side isExpand
 * flag that starts false.
 */
package com.lanvaren.michat.ui.found.bean;

import com.lanvaren.michat.base.BaseModel;

import java.util.List;

public class RecommendBean extends BaseModel {

    public List<DataBean> data;

    /**
     * Overrides BaseModel.isNull so that a missing list and an empty one both count as null,
     * letting callers treat an empty page like no data.
     */
    @Override
    public boolean isNull() {
        return this.data == null || this.data.isEmpty();
    }


    public static class DataBean {


        public String mi_id;
        public String mi_title;
        public String mi_startTime;
        public String mi_endTime;
        public String mi_price;
        public String mi_tel;
        public String mi_type;
        public String mi_sign_type;
        public String mi_status;
        public String mi_detail;
        public String mi_detail_pic;
        public String mi_index_pic;
        public String mi_createTime;
        public int version;
        public String mi_isFree;
        public String isSign;
        public String verifyStatus;
        public Boolean isExpand = false;
    }
}
