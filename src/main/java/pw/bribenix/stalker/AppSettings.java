package pw.bribenix.stalker;

import pw.bribenix.hensofttv.R;
import pw.bribenix.stalker.models.PortalSkin;

/**
 * Klasa przechowująca ustawienia aplikacji
 *
 */
public final class AppSettings {
    private static boolean autoStart;
    private static boolean updateAvailable;
    private static String streamFormat;
    public static boolean useSecureConnection;
    private static int noSignalLogoRes;
    private static String username;
    public static String password;
    private static String serverUrl;
    public static String deviceId;
    private static boolean notificationsEnabled;
    public static int sortMode;
    public static boolean autoReconnect;
    public static String parentalPin;
    public static PortalSkin portalSkin;
    public static float fontScale;
    private static final boolean TRACE_ENABLED = true;
    private static final int defaultTimeout;
    public static final AppSettings INSTANCE;

    public static boolean isUpdateAvailable() {
        return updateAvailable;
    }

    public final void setStreamFormat(String format) {
        streamFormat = format;
    }

    public static boolean isUseSecureConnection() {
        return useSecureConnection;
    }

    public static void setUseSecureConnection(boolean value) {
        useSecureConnection = value;
    }

    public final int getNoSignalLogoRes() {
        return noSignalLogoRes;
    }

    public static String getUsername() {
        return username;
    }

    public static void setUsername(String value) {
        username = value;
    }

    public static String getPassword() {
        return password;
    }

    public static void setPassword(String value) {
        password = value;
    }

    public static String getServerUrl() {
        return serverUrl;
    }

    public static void setServerUrl(String value) {
        serverUrl = value;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static boolean isAutoStart() {
        return autoStart;
    }

    public static void setAutoStart(boolean value) {
        autoStart = value;
    }

    public final void setSortMode(int mode) {
        sortMode = mode;
    }

    public final void setAutoReconnect(boolean value) {
        autoReconnect = value;
    }

    public static String getParentalPin() {
        return parentalPin;
    }

    public static void setParentalPin(String value) {
        parentalPin = value;
    }

    public final PortalSkin getPortalSkin() {
        return portalSkin;
    }

    public final void setPortalSkin(PortalSkin skin) {
        portalSkin = skin;
    }

    public final float getFontScale() {
        return fontScale;
    }

    private AppSettings() {
    }

    static {
        noSignalLogoRes = R.drawable.no_signal_logo;
        fontScale = 1.0F;
        INSTANCE = new AppSettings();
        streamFormat = "ts";
        username = "";
        password = "";
        serverUrl = "";
        deviceId = "";
        notificationsEnabled = true;
        // Default parental PIN until another value is set through setParentalPin.
        parentalPin = "1234";
        // Depends on StalkerSettings being initialised first, so the class initialisation order
        // matters here.
        defaultTimeout = StalkerSettings.INSTANCE.getNoSelection();
        noSignalLogoRes = R.drawable.no_signal_logo;
        autoReconnect = true;
        // Every skin field takes its default, an empty string, so getLogo starts out with no logo;
        // the main menu then falls back to its placeholder drawable.
        portalSkin = new PortalSkin();
        fontScale = 1.0F;
    }
}
