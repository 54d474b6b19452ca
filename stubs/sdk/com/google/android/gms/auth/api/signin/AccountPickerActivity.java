// Stand-in for Play services' account-picker screen, which GoogleSignInClient's sign-in intent opens: the button
// finishes with RESULT_OK and the email and display name typed in, under GoogleSignIn.EXTRA_EMAIL and
// EXTRA_DISPLAY_NAME; Back finishes with RESULT_CANCELED and no data.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class AccountPickerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        EditText email = new EditText(this);
        email.setHint("Email");
        root.addView(email);
        EditText displayName = new EditText(this);
        displayName.setHint("Name");
        root.addView(displayName);
        Button signIn = new Button(this);
        signIn.setText("Sign in");
        signIn.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra(GoogleSignIn.EXTRA_EMAIL, email.getText().toString())
                    .putExtra(GoogleSignIn.EXTRA_DISPLAY_NAME, displayName.getText().toString()));
            finish();
        });
        root.addView(signIn);
        setContentView(root);
    }
}
