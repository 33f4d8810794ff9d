// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): call invitations between users of this
// process. Each listener belongs to the user logged in when it was added, so a caller's screen and
// a callee's screen can both run here. An invitation waits for the invitee's listeners (given as
// soon as the invitee has one) until it is accepted, rejected, cancelled or times out.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

public class V2TIMSignalingManager {

    // The real SDK's code for an invitation that is unknown, already answered or not the caller's.
    static final int ERR_INVALID_INVITATION = 8010;

    private static class Entry {
        final String owner;
        final V2TIMSignalingListener listener;

        Entry(String owner, V2TIMSignalingListener listener) {
            this.owner = owner;
            this.listener = listener;
        }
    }

    private static class Invitation {
        final String id = UUID.randomUUID().toString();
        final String inviter;
        final List<String> invitees;
        final String data;
        boolean pending = true;
        // invitees whose listeners have been given the invitation
        final Set<String> delivered = new HashSet<>();

        Invitation(String inviter, String invitee, String data) {
            this.inviter = inviter;
            invitees = Collections.singletonList(invitee);
            this.data = data;
        }
    }

    private final List<Entry> listeners = new ArrayList<>();
    private final Map<String, Invitation> invitations = new HashMap<>();

    V2TIMSignalingManager() {
    }

    public void addSignalingListener(V2TIMSignalingListener listener) {
        String owner = V2TIMManager.getInstance().getLoginUser();
        listeners.add(new Entry(owner, listener));
        if (owner != null) {
            deliverPending(owner);
        }
    }

    public void removeSignalingListener(V2TIMSignalingListener listener) {
        listeners.removeIf(entry -> entry.listener == listener);
    }

    /**
     * Invites one user; returns the invitation id. With a timeout above 0 the invitation ends
     * after that many seconds unless answered or cancelled first.
     */
    public String invite(String invitee, String data, boolean onlineUserOnly, V2TIMOfflinePushInfo offlinePushInfo, int timeout, V2TIMCallback callback) {
        V2TIMManager manager = V2TIMManager.getInstance();
        if (manager.getLoginUser() == null) {
            manager.post(() -> callback.onError(V2TIMManager.ERR_NOT_LOGGED_IN, "not logged in"));
            return null;
        }
        Invitation invitation = new Invitation(manager.getLoginUser(), invitee, data);
        invitations.put(invitation.id, invitation);
        manager.post(callback::onSuccess);
        deliverPending(invitee);
        if (onlineUserOnly) {
            // Not kept for an invitee who has no listener now.
            invitation.delivered.add(invitee);
        }
        if (timeout > 0) {
            manager.postDelayed(() -> {
                if (invitation.pending) {
                    invitation.pending = false;
                    List<String> users = new ArrayList<>(invitation.invitees);
                    users.add(invitation.inviter);
                    notify(users, l -> l.onInvitationTimeout(invitation.id, invitation.invitees));
                }
            }, timeout * 1000L);
        }
        return invitation.id;
    }

    public void cancel(String inviteID, String data, V2TIMCallback callback) {
        Invitation invitation = answer(inviteID, true, callback);
        if (invitation != null) {
            notify(invitation.invitees, l -> l.onInvitationCancelled(inviteID, invitation.inviter, data));
        }
    }

    public void accept(String inviteID, String data, V2TIMCallback callback) {
        String invitee = V2TIMManager.getInstance().getLoginUser();
        Invitation invitation = answer(inviteID, false, callback);
        if (invitation != null) {
            notify(Collections.singletonList(invitation.inviter), l -> l.onInviteeAccepted(inviteID, invitee, data));
        }
    }

    public void reject(String inviteID, String data, V2TIMCallback callback) {
        String invitee = V2TIMManager.getInstance().getLoginUser();
        Invitation invitation = answer(inviteID, false, callback);
        if (invitation != null) {
            notify(Collections.singletonList(invitation.inviter), l -> l.onInviteeRejected(inviteID, invitee, data));
        }
    }

    /**
     * Ends a pending invitation for the current user, its inviter (cancel) or an invitee (accept,
     * reject). Returns null and reports the error when the user may not.
     */
    private Invitation answer(String inviteID, boolean byInviter, V2TIMCallback callback) {
        V2TIMManager manager = V2TIMManager.getInstance();
        String user = manager.getLoginUser();
        Invitation invitation = inviteID == null ? null : invitations.get(inviteID);
        if (user == null || invitation == null || !invitation.pending
                || (byInviter ? !invitation.inviter.equals(user) : !invitation.invitees.contains(user))) {
            manager.post(() -> callback.onError(ERR_INVALID_INVITATION, "invalid invitation"));
            return null;
        }
        invitation.pending = false;
        manager.post(callback::onSuccess);
        return invitation;
    }

    /** Gives the user's listeners the pending invitations they have not been given yet. */
    void deliverPending(String user) {
        List<Entry> entries = listenersOf(Collections.singletonList(user));
        if (entries.isEmpty()) {
            return;
        }
        for (Invitation invitation : invitations.values()) {
            if (invitation.pending && invitation.invitees.contains(user) && invitation.delivered.add(user)) {
                for (Entry entry : entries) {
                    post(entry, l -> l.onReceiveNewInvitation(invitation.id, invitation.inviter, "", invitation.invitees, invitation.data));
                }
            }
        }
    }

    private void notify(List<String> users, Consumer<V2TIMSignalingListener> event) {
        for (Entry entry : listenersOf(users)) {
            post(entry, event);
        }
    }

    private List<Entry> listenersOf(List<String> users) {
        List<Entry> entries = new ArrayList<>();
        for (Entry entry : listeners) {
            if (entry.owner != null && users.contains(entry.owner)) {
                entries.add(entry);
            }
        }
        return entries;
    }

    /** Runs the event on the main looper unless the listener has been removed by then. */
    private void post(Entry entry, Consumer<V2TIMSignalingListener> event) {
        V2TIMManager.getInstance().post(() -> {
            if (listeners.contains(entry)) {
                event.accept(entry.listener);
            }
        });
    }
}
