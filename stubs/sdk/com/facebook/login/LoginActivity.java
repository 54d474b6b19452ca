// Stand-in for the Facebook login screen, which LoginManager starts for a result: the button finishes with RESULT_OK
// and the user id typed in, under LoginManager.EXTRA_USER_ID; Back finishes with RESULT_CANCELED and no data.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class LoginActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        EditText userId = new EditText(this);
        userId.setHint("User id");
        root.addView(userId);
        Button logIn = new Button(this);
        logIn.setText("Log in");
        logIn.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra(LoginManager.EXTRA_USER_ID, userId.getText().toString()));
            finish();
        });
        root.addView(logIn);
        setContentView(root);
    }
}
