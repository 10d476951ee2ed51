/*
 * Robolectric test of LoginActivity's sign-in rule. A name alone leaves no current user and keeps
 * the screen open. Adding a numeric id signs the user in with that id and name and finishes the
 * activity.
 */
package com.application.zomato.bake.prototype.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.application.zomato.bake.prototype.login.UserManager;
import com.restwla.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void signInSetsCurrentUserOnlyWithAnId() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_name)).setText("Asha Rao");
        // Only the name field is filled at this point, so this click must be refused.
        login.findViewById(R.id.login_button).performClick();
        assertNull(UserManager.getCurrentUser());
        assertFalse(login.isFinishing());

        ((EditText) login.findViewById(R.id.login_user_id)).setText("501");
        login.findViewById(R.id.login_button).performClick();
        assertEquals(501, UserManager.getCurrentUser().getId());
        assertEquals("Asha Rao", UserManager.getCurrentUser().getName());
        assertTrue(login.isFinishing());
    }
}
