/*
 * Application that installs MultiDex when the base context attaches. In onCreate it creates an
 * event bus and stores the resources and application context in static fields for the static
 * getters. It then triggers the config holder, the ad manager and the settings holder in that
 * order. The static getters return null until onCreate has run.
 */
package com.mivorio.dev660523.app700512;

import android.content.Context;
import android.content.res.Resources;
import android.support.multidex.MultiDex;

import com.squareup.otto.Bus;

public class MivorioApplication extends AirBopApplication
{
    /**
     * Set in onCreate, so getAppResources returns null before then.
     */
    private static Resources resources;

    public static Resources getAppResources()
    {
        return resources;
    }

    private static Context appContext;

    /**
     * Null until onCreate has run.
     */
    public static Context getAppContext()
    {
        return appContext;
    }

    private Bus eventBus;

    @Override
    protected void attachBaseContext(Context context)
    {
        super.attachBaseContext(context);
        // This runs before onCreate, so classes in secondary dex files are loadable by the time
        // onCreate initializes the singletons.
        MultiDex.install(this);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        this.eventBus = new Bus();
        resources = getResources();
        appContext = getApplicationContext();
        // Reading the singleton instances forces their initialization.
        ConfigHolder config = ConfigHolder.SingletonHolder.INSTANCE;
        AdManager.initialize();
        SettingsHolder settings = SettingsHolder.SingletonHolder.INSTANCE;
    }
}
