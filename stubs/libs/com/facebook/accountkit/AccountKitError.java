// Stand-in for Facebook Account Kit's com.facebook.accountkit.AccountKitError: why a login failed.
package com.facebook.accountkit;

import java.io.Serializable;

public class AccountKitError implements Serializable {

    public enum Type {
        /**
         * Only this type exists here; Account Kit defines several more.
         */
        INITIALIZATION_ERROR("The login screen was started without a configuration");

        private final String message;

        Type(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    private final Type errorType;

    public AccountKitError(Type errorType) {
        this.errorType = errorType;
    }

    public Type getErrorType() {
        return errorType;
    }
}
