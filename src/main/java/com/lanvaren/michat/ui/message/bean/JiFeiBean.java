/*
 * Carries ye, a message and flag, all as strings.
 */
package com.lanvaren.michat.ui.message.bean;

import com.google.gson.annotations.SerializedName;
import com.lanvaren.michat.base.BaseModel;

public class JiFeiBean extends BaseModel {

    public DataBean data;

    public static class DataBean {
        /**
         * ye : 5000
         * msg : 聊天中
         * flag : 1
         */

        public String ye;
        /**
         * Maps the JSON key "msg" onto the field msgX.
         */
        @SerializedName("msg")
        public String msgX;
        public String flag;
    }
}
