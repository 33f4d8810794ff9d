/*
 * Data holder whose data object carries ye and price as strings, as in the sample values 5000 and
 * 20.
 */
package com.lanvaren.michat.ui.message.bean;

import com.lanvaren.michat.base.BaseModel;

public class GetPriceBean extends BaseModel{

    public DataBean data;

    public static class DataBean {
        /**
         * ye : 5000
         * price : 20
         */

        public String ye;
        public String price;
    }
}
