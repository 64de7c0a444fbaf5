/*
 * Holds the app's settings in static fields that live only in memory for the life of the process.
 * Some are reached through static getters and setters, others through instance methods called on
 * the single INSTANCE. The static block sets every default once, when the class is first loaded.
 * It sets empty portal, settings, auth-suffix and device-id strings, the "ts" stream format, a
 * font scale of 1.0 and a fresh PortalSkin. Nothing here saves these values to storage.
 */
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
    public static boolean autoPlay;
    private static int noSignalLogoRes;
    private static String portalUrl;
    public static String settingsUrl;
    private static String authPathSuffix;
    public static String deviceId;
    private static boolean notificationsEnabled;
    public static int videoScalingMode;
    public static boolean showMediaInfo;
    public static String parentalPin;
    public static PortalSkin portalSkin;
    public static float fontScale;
    private static final boolean TRACE_ENABLED = true;
    /**
     * Taken from StalkerSettings.getNoSelection() while this class initialises, so it is fixed for
     * the life of the process.
     */
    private static final int defaultTimeout;
    /**
     * The only instance, created in the static block. It is how callers reach the non-static
     * accessors, for example AppSettings.INSTANCE.getPortalSkin() in the main menu.
     */
    public static final AppSettings INSTANCE;

    public static boolean isUpdateAvailable() {
        return updateAvailable;
    }

    /**
     * An instance method that writes a static field, so every caller shares the value it sets.
     */
    public final void setStreamFormat(String format) {
        streamFormat = format;
    }

    public static boolean isAutoPlay() {
        return autoPlay;
    }

    public static void setAutoPlay(boolean value) {
        autoPlay = value;
    }

    public final int getNoSignalLogoRes() {
        return noSignalLogoRes;
    }

    public static String getPortalUrl() {
        return portalUrl;
    }

    public static void setPortalUrl(String value) {
        portalUrl = value;
    }

    public static String getSettingsUrl() {
        return settingsUrl;
    }

    public static void setSettingsUrl(String value) {
        settingsUrl = value;
    }

    public static String getAuthPathSuffix() {
        return authPathSuffix;
    }

    public static void setAuthPathSuffix(String value) {
        authPathSuffix = value;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    /**
     * The boot receiver loads this from the stored auto-load preference just before it reads it
     * back, to decide whether to open the splash screen.
     */
    public static boolean isAutoStart() {
        return autoStart;
    }

    public static void setAutoStart(boolean value) {
        autoStart = value;
    }

    public final void setVideoScalingMode(int mode) {
        videoScalingMode = mode;
    }

    public final void setShowMediaInfo(boolean value) {
        showMediaInfo = value;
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

    /**
     * Private, so INSTANCE stays the only object, and code outside the class reaches the instance
     * methods only through it.
     */
    private AppSettings() {
    }

    static {
        noSignalLogoRes = R.drawable.no_signal_logo;
        fontScale = 1.0F;
        INSTANCE = new AppSettings();
        streamFormat = "ts";
        portalUrl = "";
        settingsUrl = "";
        authPathSuffix = "";
        deviceId = "";
        notificationsEnabled = true;
        parentalPin = "1234";
        // Reading StalkerSettings.INSTANCE here makes StalkerSettings initialise first, while
        // AppSettings is still initialising.
        defaultTimeout = StalkerSettings.INSTANCE.getNoSelection();
        noSignalLogoRes = R.drawable.no_signal_logo;
        showMediaInfo = true;
        // Every skin field takes its default, an empty string, so getLogo starts out with no logo;
        // the main menu then falls back to its placeholder drawable.
        portalSkin = new PortalSkin();
        fontScale = 1.0F;
    }
}
