/*
 * Builds the current User lazily from the values stored through SharedManager and keeps it for
 * reuse.
 */
package com.quanenix.box.util;

import com.quanenix.box.models.User;

public class UserProvider {

    private SharedManager preferences;
    private User user;

    public UserProvider(SharedManager prefs){
        preferences = prefs;
    }

    public User getUser(){
        // The User is built only on the first call. Later writes to the preferences do not change
        // the cached User. Unset fields arrive as null, except role, which arrives as appUser.
        if(user == null){
            user = new User(preferences.getLogin(),
                    preferences.getPassword(),
                    preferences.getName(),
                    preferences.getAddresses(),
                    preferences.getPhone(),
                    preferences.getEmail(),
                    preferences.getRole()
                    );
        }
        return user;
    }

}
