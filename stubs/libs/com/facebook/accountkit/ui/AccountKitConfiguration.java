// Stand-in for Facebook Account Kit's com.facebook.accountkit.ui.AccountKitConfiguration: what the
// stand-in AccountKitActivity is started with.
package com.facebook.accountkit.ui;

import java.io.Serializable;

public class AccountKitConfiguration implements Serializable {

    private final String defaultCountryCode;

    private AccountKitConfiguration(String defaultCountryCode) {
        this.defaultCountryCode = defaultCountryCode;
    }

    String getDefaultCountryCode() {
        return defaultCountryCode;
    }

    /** The stand-in screen reads no SMS, so it needs no permission for it. */
    public boolean isReceiveSMSEnabled() {
        return false;
    }

    /** The stand-in screen reads no phone state, so it needs no permission for it. */
    public boolean isReadPhoneStateEnabled() {
        return false;
    }

    public static class AccountKitConfigurationBuilder {

        private String defaultCountryCode;

        /**
         * Both arguments are ignored here, while the library keeps them in the configuration.
         */
        public AccountKitConfigurationBuilder(LoginType loginType, AccountKitActivity.ResponseType responseType) {
        }

        public AccountKitConfigurationBuilder setDefaultCountryCode(String defaultCountryCode) {
            this.defaultCountryCode = defaultCountryCode;
            return this;
        }

        /** Accepted; the stand-in sends no SMS. */
        public AccountKitConfigurationBuilder setSMSWhitelist(String[] smsWhitelist) {
            return this;
        }

        public AccountKitConfiguration build() {
            return new AccountKitConfiguration(defaultCountryCode);
        }
    }
}
