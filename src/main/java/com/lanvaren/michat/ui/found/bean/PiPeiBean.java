/*
 * Holds a list response of DataBean records. time starts as "00:00" and isLoop as true, so both
 * carry values before anything assigns them.
 */
package com.lanvaren.michat.ui.found.bean;

import com.lanvaren.michat.base.BaseModel;

import java.util.List;

public class PiPeiBean extends BaseModel {

    public List<DataBean> data;

    public static class DataBean {

        public String ut_id;//匹配记录的id
        public String time = "00:00";//匹配时间
        public String ut_user_id;//用户id
        public String nickName;//昵称
        public String headUrl;//头像
        public String ut_type;//与自己匹配的用户的id
        public String ut_status;//与自己匹配的用户的状态  0：没有配 , 1：匹配上了
        public String ut_createTime;//开始匹配的时间
        public int version;

        public Boolean isLoop = true;
    }
}
