/*
 * Application subclass that exposes itself as a process-wide singleton and owns one network
 * monitor. Code elsewhere reaches both through App.getInstance().getNetworkMonitor().
 */
package com.dalvatia.handwriter.main;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.novoda.merlin.MerlinsBeard;

public class App extends Application {

    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex has to be installed here, before onCreate, so classes in secondary dex files
        // can be loaded on older platforms.
        MultiDex.install(this);
        // Set in attachBaseContext, which runs before onCreate, so getInstance is non-null before
        // any activity is created.
        instance = this;
    }

    private MerlinsBeard networkMonitor;

    @Override
    public void onCreate() {
        super.onCreate();
        networkMonitor = new MerlinsBeard.Builder()
        .build(this);
    }

    /**
     * Null until onCreate has run.
     */
    public MerlinsBeard getNetworkMonitor() {
        return this.networkMonitor;
    }
}
