// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): each user's blacklist, kept in memory.
// A blacklisted user's messages to its owner are refused (see V2TIMManager.sendC2CTextMessage).
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class V2TIMFriendshipManager {

    private final Map<String, Set<String>> blackLists = new HashMap<>();

    V2TIMFriendshipManager() {
    }

    public void getBlackList(V2TIMValueCallback<List<V2TIMFriendInfo>> callback) {
        V2TIMManager manager = V2TIMManager.getInstance();
        if (manager.getLoginUser() == null) {
            manager.post(() -> callback.onError(V2TIMManager.ERR_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        List<V2TIMFriendInfo> list = new ArrayList<>();
        for (String userID : of(manager.getLoginUser())) {
            V2TIMUserFullInfo profile = manager.getProfile(userID);
            list.add(new V2TIMFriendInfo(userID, profile != null ? profile : new V2TIMUserFullInfo()));
        }
        manager.post(() -> callback.onSuccess(list));
    }

    public void addToBlackList(List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        change(userIDList, true, callback);
    }

    public void deleteFromBlackList(List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        change(userIDList, false, callback);
    }

    private void change(List<String> userIDList, boolean add, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        V2TIMManager manager = V2TIMManager.getInstance();
        if (manager.getLoginUser() == null) {
            manager.post(() -> callback.onError(V2TIMManager.ERR_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        List<V2TIMFriendOperationResult> results = new ArrayList<>();
        for (String userID : userIDList) {
            if (add) {
                of(manager.getLoginUser()).add(userID);
            } else {
                of(manager.getLoginUser()).remove(userID);
            }
            // Each id is reported as done, even one that was already in the list or was never in
            // it. This result holds only the user id, without the result code and info of the real
            // SDK's per-user result.
            results.add(new V2TIMFriendOperationResult(userID));
        }
        manager.post(() -> callback.onSuccess(results));
    }

    private Set<String> of(String owner) {
        Set<String> set = blackLists.get(owner);
        if (set == null) {
            set = new LinkedHashSet<>();
            blackLists.put(owner, set);
        }
        return set;
    }

    boolean isBlacklisted(String owner, String userID) {
        Set<String> set = blackLists.get(owner);
        return set != null && set.contains(userID);
    }
}
