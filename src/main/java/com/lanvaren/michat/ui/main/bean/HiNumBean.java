package com.lanvaren.michat.ui.main.bean;

import com.lanvaren.michat.base.BaseModel;

public class HiNumBean extends BaseModel {

    public String data;


    @Override
    public boolean isNull() {
        return data == null;
    }
}
