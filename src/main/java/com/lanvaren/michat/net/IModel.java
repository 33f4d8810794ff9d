/*
 * Lets response wrappers report emptiness, auth, repeat-login and business errors uniformly.
 */
package com.lanvaren.michat.net;

public interface IModel {

    boolean isNull();
    boolean isAuthError();
    boolean isRepeatLogin();
    boolean isBizError();
    String getErrorMsg();
}
