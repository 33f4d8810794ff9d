/*
 * Response model whose data is a single string; isNull is true when data is absent.
 */
package com.lanvaren.michat.ui.login.bean;

import com.lanvaren.michat.base.BaseModel;

public class CodeBean extends BaseModel {
    

    @Override
    public boolean isNull() {
        return data==null;
    }

    public String data;

    
}
