/*
 * Carries its whole payload as a single string in data, with no nested object.
 */
package com.lanvaren.michat.ui.mine.bean;

import com.lanvaren.michat.base.BaseModel;

public class StsTokenBean extends BaseModel {

    public String data;
}
