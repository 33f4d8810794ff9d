/*
 * Carries the ID of a user to delete, stored as passed.
 */
package com.lanvaren.michat.event;

public class DeleteEvent  {

    public String userId;

    public DeleteEvent(String userId) {
        this.userId = userId;
    }
}
