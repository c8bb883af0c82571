// Stand-in for Facebook Account Kit's com.facebook.accountkit.AccountKit (the sign-in service is shut
// down): reads the result that the stand-in AccountKitActivity returns.
package com.facebook.accountkit;

import android.content.Intent;

public final class AccountKit {

    private AccountKit() {
    }

    /** Null when there is no result intent, e.g. the screen closed without setting one. */
    public static AccountKitLoginResult loginResultWithIntent(Intent data) {
        if (data == null) {
            return null;
        }
        return (AccountKitLoginResult) data.getSerializableExtra(AccountKitLoginResult.EXTRA_RESULT);
    }
}
