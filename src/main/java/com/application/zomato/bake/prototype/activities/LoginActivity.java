/*
 * When the login button is tapped, reads a numeric user id and a name from two fields and stores
 * them as the current user through UserManager, then closes. An empty or zero id puts an error on
 * the id field and the screen stays open.
 */
package com.application.zomato.bake.prototype.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.application.zomato.bake.prototype.login.UserManager;
import com.restwla.app.R;
import com.zomato.zdatakit.userModals.User;

/**
 * Stand-in sign-in screen (the sign-in service is not part of this app): the entered user id and
 * name become the current user, then the screen closes.
 */
public class LoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
    }

    private void signIn() {
        EditText idField = (EditText) findViewById(R.id.login_user_id);
        String id = idField.getText().toString().trim();
        // isEmpty short-circuits before parsing, so an empty field never reaches parseInt. Entries
        // such as "0" or "00" parse to 0 and are refused. Non-numeric or out-of-range text makes
        // parseInt throw NumberFormatException.
        if (TextUtils.isEmpty(id) || Integer.parseInt(id) == 0) {
            idField.setError(getString(R.string.login_user_id_needed));
            return;
        }
        User user = new User();
        // Parsed again, and the check above guarantees a nonzero int here.
        user.setId(Integer.parseInt(id));
        // The name may be empty, since only the id is validated.
        user.setName(((EditText) findViewById(R.id.login_name)).getText().toString().trim());
        UserManager.setCurrentUser(user);
        finish();
    }
}
