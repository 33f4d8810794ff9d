package com.lanvaren.michat.tuikit.liteav.login;

import java.io.Serializable;

/**
 * The peer of a video call, passed between the call screens as an extra.
 */
public class UserModel implements Serializable {

    public String userId;
    public String userName;
    public String userAvatar;
}
