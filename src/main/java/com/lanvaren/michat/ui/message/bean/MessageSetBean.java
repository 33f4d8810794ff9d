/*
 * Three boolean flags, urs, follow and black, each false when left unset.
 */
package com.lanvaren.michat.ui.message.bean;

import com.lanvaren.michat.base.BaseModel;

public class MessageSetBean extends BaseModel {
    
    public DataBean data;

    public static class DataBean {
        /**
         * urs : true
         * follow : true
         * black : true
         */

        public boolean urs;
        public boolean follow;
        public boolean black;
    }
}
