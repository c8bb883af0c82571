// Stand-in for Facebook Account Kit's com.facebook.accountkit.ui.AccountKitActivity (the sign-in
// service is shut down). It asks for a phone number and returns a login result whose authorization
// code is "fb-" followed by the number's digits; leaving it any other way returns a cancelled result.
package com.facebook.accountkit.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;

public class AccountKitActivity extends Activity {

    public static final String ACCOUNT_KIT_ACTIVITY_CONFIGURATION = "AccountKitConfiguration";

    public enum ResponseType {
        CODE
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AccountKitConfiguration configuration = (AccountKitConfiguration)
                getIntent().getSerializableExtra(ACCOUNT_KIT_ACTIVITY_CONFIGURATION);
        if (configuration == null) {
            finishWith(RESULT_CANCELED, new AccountKitLoginResult(null,
                    new AccountKitError(AccountKitError.Type.INITIALIZATION_ERROR), false));
            return;
        }
        setResult(RESULT_CANCELED, resultIntent(new AccountKitLoginResult(null, null, true)));

        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(this);
        title.setText("Enter your phone number");
        title.setTextSize(18);
        final EditText phone = new EditText(this);
        phone.setInputType(InputType.TYPE_CLASS_PHONE);
        phone.setHint(configuration.getDefaultCountryCode() == null
                ? "Phone number" : "Phone number (" + configuration.getDefaultCountryCode() + ")");
        Button ok = new Button(this);
        ok.setText("OK");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String digits = phone.getText().toString().replaceAll("\\D", "");
                if (digits.isEmpty()) {
                    phone.setError("Enter a phone number");
                    return;
                }
                // The code is made locally from the digits, unlike Account Kit, which returns a
                // code issued by its server after verifying the number.
                finishWith(RESULT_OK, new AccountKitLoginResult("fb-" + digits, null, false));
            }
        });
        root.addView(title);
        root.addView(phone);
        root.addView(ok);
        setContentView(root);
    }

    private Intent resultIntent(AccountKitLoginResult result) {
        return new Intent().putExtra(AccountKitLoginResult.EXTRA_RESULT, result);
    }

    private void finishWith(int resultCode, AccountKitLoginResult result) {
        setResult(resultCode, resultIntent(result));
        finish();
    }
}
