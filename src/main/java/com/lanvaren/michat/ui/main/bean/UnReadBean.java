package com.lanvaren.michat.ui.main.bean;

import com.lanvaren.michat.base.BaseModel;

public class UnReadBean extends BaseModel {

    public int data;
}
