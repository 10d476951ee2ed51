package com.application.zomato.bake.prototype.login;

import com.application.zomato.bake.prototype.utils.PreferencesManager;
import com.zomato.zdatakit.userModals.User;

/**
 * The signed-in user, kept in the app's preferences so it outlives the screen that signed in.
 */
public class UserManager {

    private static final String USER_ID = "user_id";
    private static final String USER_NAME = "user_name";

    /** The signed-in user, or null when nobody is signed in. */
    public static User getCurrentUser() {
        int id = PreferencesManager.getInt(USER_ID, 0);
        if (id == 0) {
            return null;
        }
        User user = new User();
        user.setId(id);
        user.setName(PreferencesManager.getString(USER_NAME, ""));
        return user;
    }

    public static void setCurrentUser(User user) {
        PreferencesManager.getPreferences().edit()
                .putInt(USER_ID, user == null ? 0 : user.getId())
                .putString(USER_NAME, user == null ? null : user.getName())
                .commit();
    }
}
