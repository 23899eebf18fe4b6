/*
 * Keeps the running Application as a static singleton and exposes it, its context and its config
 * statically; onCreate records the instance and simple class name, then calls initialize so
 * subclasses can set config. The static getters dereference instance and throw
 * NullPointerException before onCreate.
 */
package com.nortetia.roav.base.ui;

import android.app.Application;
import android.content.Context;

import config.BaseConfig;

public abstract class BaseApplication extends Application {

    protected static BaseApplication instance;
    protected static String className;
    protected BaseConfig config;

    public static BaseApplication getInstance() {
        return instance;
    }

    public static BaseConfig getConfig() {
        return instance.config;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    protected abstract void initialize();

    @Override
    public void onCreate() {
        super.onCreate();
        className = getClass().getSimpleName();
        instance = this;
        initialize();
    }
}
