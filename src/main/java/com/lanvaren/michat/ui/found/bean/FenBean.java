/*
 * Holds a response whose data is a single string.
 */
package com.lanvaren.michat.ui.found.bean;

import com.lanvaren.michat.base.BaseModel;

public class FenBean extends BaseModel{

    public String data;
}
