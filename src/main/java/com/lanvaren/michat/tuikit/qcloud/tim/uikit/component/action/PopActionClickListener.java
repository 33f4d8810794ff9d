package com.lanvaren.michat.tuikit.qcloud.tim.uikit.component.action;

/**
 * Runs a pop menu action on the item at index (data is that item).
 */
public interface PopActionClickListener {

    void onActionClick(int index, Object data);
}
