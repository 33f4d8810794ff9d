/*
 * Pairs a label, which PopDialogAdapter shows, with the listener run when that entry is picked;
 * both are null until set.
 */
package com.lanvaren.michat.tuikit.qcloud.tim.uikit.component.action;

/**
 * One entry of a long-press menu: its label and what it does.
 */
public class PopMenuAction {

    private String actionName;
    private PopActionClickListener actionClickListener;

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public PopActionClickListener getActionClickListener() {
        return actionClickListener;
    }

    public void setActionClickListener(PopActionClickListener actionClickListener) {
        this.actionClickListener = actionClickListener;
    }
}
