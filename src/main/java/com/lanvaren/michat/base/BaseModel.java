package com.lanvaren.michat.base;

import com.lanvaren.michat.net.IModel;

/**
 * The server's answer envelope {"code", "msg", "data"}; each bean declares its own data.
 * code 0 = success, 1 = refused with a message for the user, 2 = session invalid (log in again),
 * any other = business error.
 */
public class BaseModel implements IModel {

    public int code;
    public String msg;

    /**
     * Beans with data override this; a bare answer has nothing to miss.
     */
    @Override
    public boolean isNull() {
        return false;
    }

    @Override
    public boolean isAuthError() {
        return code == 1;
    }

    @Override
    public boolean isRepeatLogin() {
        return code == 2;
    }

    @Override
    public boolean isBizError() {
        return code != 0 && !isAuthError() && !isRepeatLogin();
    }

    @Override
    public String getErrorMsg() {
        return msg;
    }
}
