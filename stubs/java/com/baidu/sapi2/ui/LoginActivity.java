/*
 * Stand-in for the sign-in SDK's login screen, a vendor service not served here. A plain screen:
 * the user types a user name and a password and signs in. It checks no password against
 * anything: the account and its token are computed from the user name alone, so the same user
 * name gives the same account on every device. The token is the SHA-256 hex of "bduss:" and the
 * user name, the form the note server stand-in accepts.
 */
package com.baidu.sapi2.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class LoginActivity extends Activity {

    private EditText username;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        username = new EditText(this);
        username.setHint("user name");
        EditText password = new EditText(this);
        password.setHint("password");
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        Button login = new Button(this);
        login.setText("Sign in");
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
        layout.addView(username);
        layout.addView(password);
        layout.addView(login);
        setContentView(layout);
    }

    private void signIn() {
        String name = username.getText().toString().trim();
        if (name.length() == 0) {
            username.setError("user name?");
            return;
        }
        String bduss = sha256("bduss:" + name);
        Intent data = new Intent();
        data.putExtra("bduss", bduss);
        data.putExtra("ptoken", sha256("ptoken:" + name));
        data.putExtra("stoken", sha256("stoken:" + name));
        data.putExtra("username", name);
        data.putExtra("uid", new BigInteger(bduss.substring(0, 12), 16).toString());
        data.putExtra("phone", "");
        data.putExtra("auth", "");
        data.putExtra("email", "");
        data.putExtra("weakpass", "0");
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    private static String sha256(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%064x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
