/*
 * Carries ye and price as strings and flag as an int, whereas JiFeiBean keeps flag as a string.
 */
package com.lanvaren.michat.ui.message.bean;

import com.lanvaren.michat.base.BaseModel;

public class StartCallBean extends BaseModel {


    public DataBean data;

    public static class DataBean {
        /**
         * ye : 9970
         * price : 20
         * flag : 0
         */

        public String ye;
        public String price;
        public int flag;
    }
}
