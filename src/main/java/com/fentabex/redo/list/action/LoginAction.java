/*
 * Immutable action requesting a login. It carries a string naming where the request came from and
 * the login callback to notify.
 */
package com.fentabex.redo.list.action;

import com.fentabex.redo.activity.FacebookActivity;

public class LoginAction implements Action {

    private final String from;

    public String getFrom() {
        return from;
    }

    public FacebookActivity.LoginCallback getCallback() {
        return callback;
    }

    private final FacebookActivity.LoginCallback callback;

    public LoginAction(String from, FacebookActivity.LoginCallback callback) {
        this.from = from;
        this.callback = callback;
    }
}
