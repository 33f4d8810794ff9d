// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): the result of a blacklist change for one
// user id.
package com.tencent.imsdk.v2;

public class V2TIMFriendOperationResult {

    private final String userID;

    V2TIMFriendOperationResult(String userID) {
        this.userID = userID;
    }

    public String getUserID() {
        return userID;
    }
}
