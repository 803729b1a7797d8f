package com.quanenix.box;

import android.app.Application;

import com.quanenix.box.di.AppComponent;
import com.quanenix.box.di.DaggerAppComponent;
import com.quanenix.box.di.factory.AppModule;
import com.quanenix.box.facelift.StyleRepository;
import com.quanenix.box.util.SharedManager;
import com.quanenix.box.util.UserProvider;

/**
 * The Application: builds the Dagger graph once and keeps itself as the app-wide singleton.
 */
public class GlobalState extends Application {

    private static GlobalState instance;

    private AppComponent appComponent;
    private SharedManager preferences;

    public static GlobalState getInstance() {
        // Null until onCreate has run.
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The instance is set before StyleRepository and the graph are initialized, so
        // getInstance() already returns this while they run.
        instance = this;
        StyleRepository.init(this);
        appComponent = DaggerAppComponent.builder().appModule(new AppModule(this)).build();
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }

    public SharedManager getPreferences() {
        // Built on first use and reused afterwards; every caller shares this one SharedManager.
        if (preferences == null) {
            preferences = new SharedManager(this);
        }
        return preferences;
    }

    /**
     * A new provider per call, so the user is read from the preferences as they are now.
     */
    public UserProvider getUserProvider() {
        return new UserProvider(getPreferences());
    }
}
