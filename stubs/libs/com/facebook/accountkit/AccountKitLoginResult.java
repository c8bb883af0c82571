// Stand-in for Facebook Account Kit's com.facebook.accountkit.AccountKitLoginResult: the outcome of
// the stand-in phone login screen, carried in its result intent.
package com.facebook.accountkit;

import java.io.Serializable;

public class AccountKitLoginResult implements Serializable {

    /** The result intent's extra holding this result. */
    public static final String EXTRA_RESULT = "com.facebook.accountkit.LoginResult";

    private final String authorizationCode;
    private final AccountKitError error;
    private final boolean cancelled;

    public AccountKitLoginResult(String authorizationCode, AccountKitError error, boolean cancelled) {
        this.authorizationCode = authorizationCode;
        this.error = error;
        this.cancelled = cancelled;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public AccountKitError getError() {
        return error;
    }

    public boolean wasCancelled() {
        return cancelled;
    }
}
