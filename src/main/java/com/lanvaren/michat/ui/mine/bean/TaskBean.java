/*
 * Holds a list of per-user entries, each with a completion flag, um_ fields and a nested
 * mcMissionInfo record carrying the mi_ details. Both the entry and the nested record have
 * mi_createTime and mi_type, so make sure you read the one you intend.
 */
package com.lanvaren.michat.ui.mine.bean;

import com.lanvaren.michat.base.BaseModel;

import java.util.List;

public class TaskBean extends BaseModel {

    public List<DataBean> data;

    public static class DataBean {

        /**
         * This is a primitive, so it is false when the response omits it.
         */
        public boolean isFinish;
        public String um_mission;
        public int um_mi_id;
        public String um_conduct;
        public int um_user_id;
        public int um_id;
        public String mi_createTime;
        public String mi_type;
        /**
         * This is null when the response omits it, so read it only after a null check.
         */
        public McMissionInfoBean mcMissionInfo;
        public int version;

        public static class McMissionInfoBean {

            public String mi_mission;
            public String mi_sex;
            public String mi_icon;
            public String mi_content;
            public String mi_createTime;
            public String mi_type;
            public String mi_pic;
            public int mi_id;
            public int version;
        }
    }
}
