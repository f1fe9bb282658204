/*
 * Reads and writes the check-mode flag and the server base URL in the app's settings on every
 * call, with no copy kept here. The setters use apply, which does not wait for the write to
 * finish. A check mode that was never set reads as false.
 */
package com.gj.basemodule.common;

import tv.zenlemex.core.util.UIUtils;

/** App settings: check (review) mode and the server's address, this machine by default. */
public class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public boolean isCheckMode() {
        return UIUtils.settings().getBoolean("checkMode", false);
    }

    public void setCheckMode(boolean checkMode) {
        UIUtils.settings().edit().putBoolean("checkMode", checkMode).apply();
    }

    public String getBaseUrl() {
        return UIUtils.settings().getString("baseUrl", "http://127.0.0.1:8686/");
    }

    public void setBaseUrl(String baseUrl) {
        UIUtils.settings().edit().putString("baseUrl", baseUrl).apply();
    }
}
