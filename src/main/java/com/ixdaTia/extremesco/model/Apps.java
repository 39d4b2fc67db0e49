/*
 * Holds one offer as seven values: id, name, icon, action, state flag, payout and type. All are
 * set once in the constructor and read back through getters, and there are no setters.
 */
package com.ixdaTia.extremesco.model;

import java.io.Serializable;

/**
 * One offer of a feed. Serializable, because AppsActivity hands the loaded list to FirstActivity in
 * an Intent.
 */
public class Apps implements Serializable {
    private int appId;
    private String appName;
    private String appIcon;
    private String appAction;
    private boolean appState;
    private double appPayout;
    private String appType;

    /**
     * Every field is a primitive or a String, so the whole object goes through default Java
     * serialization with no custom writeObject.
     */
    public Apps(int appId, String appName, String appIcon, String appAction, boolean appState, double appPayout, String appType) {
        this.appId = appId;
        this.appName = appName;
        this.appIcon = appIcon;
        this.appAction = appAction;
        this.appState = appState;
        this.appPayout = appPayout;
        this.appType = appType;
    }

    public int getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public String getAppAction() {
        return appAction;
    }

    public boolean isAppState() {
        return appState;
    }

    public double getAppPayout() {
        return appPayout;
    }
}
