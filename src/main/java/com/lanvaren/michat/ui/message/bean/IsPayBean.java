/*
 * Wraps a single boolean result in data, which is false unless it is set.
 */
package com.lanvaren.michat.ui.message.bean;

import com.lanvaren.michat.base.BaseModel;

public class IsPayBean extends BaseModel{

    public boolean data;
}
