/*
 * Keeps app-wide state in static fields and reads and writes simple values in one
 * SharedPreferences file named by prefsName. Callers pass the public key-name strings, also
 * returned by the getters, to the static get and save helpers. Instance methods act on the same
 * static fields, reached through INSTANCE, the only object the private constructor allows. The
 * string, int and boolean readers return "", 0 or false when a key is missing or holds a value of
 * another type, so those cases look the same as a stored default.
 */
package pw.bribenix.stalker;

import android.content.Context;

public final class StalkerSettings {
    /**
     * Authentication state lives only in memory here; none of these fields is written to
     * preferences by this class.
     */
    private static String authKey = "";
    private static int userId;
    private static long tokenExpiresIn;
    private static String accessToken;
    private static String refreshToken;
    public static String databaseLoadedKey = "FrestDatabase";
    /**
     * Every preference method opens this file with mode 0, the private mode, so all keys share one
     * store.
     */
    private static String prefsName = "ZFIX_XC";
    public static String loginKey = "LOGIN";
    public static String passwordKey = "PASSWORD";
    public static String playerKey = "PLAYER";
    public static String parentCodeKey = "ParentCode";
    public static String autoLoadKey = "AutoLoad";
    public static String autoPlayKey = "AutoPlay";
    private static final String LAST_GENRE_KEY = "LastGenre";
    private static final String LAST_CHANNEL_KEY = "LastChannel";
    public static String showMediaInfoKey = "ShowMediaInfo";
    private static final String ADULT_PASS_KEY = "ADULTPASS";
    private static final String LANG_KEY = "LANG";
    public static String saveSettingsKey = "SAVESETTINGS";
    public static String deviceIdKey = "DeviceID";
    public static String filteredCategoryKey = "Filtered_Category";
    public static String mainCategoryKey = "Main_Category";
    public static String isAdultKey = "Is_Adult";
    public static String videoScalingModeKey = "VideoScalingMode";
    /**
     * Type codes: 0 for no selection, then 1 live, 2 video on demand, 3 series, 4 radio.
     */
    private static final int NO_SELECTION = 0;
    private static int liveType = 1;
    public static int vodType = 2;
    private static int seriesType = 3;
    private static int radioType = 4;
    private static final String TV_APP_KEY = "TVAPP";
    private static final String VIDEO_APP_KEY = "VIDEOAPP";
    private static final String CURRENT_APP_KEY = "CurrentApp";
    private static String deviceId;
    public static String parentPassword;
    private static boolean contentLoaded;
    private static final String SERVER_URL = "http://iptv.provider.example";
    private static String subtitleState = "off";
    private static int systemUiVisibility = 67111942;
    private static StalkerSettings.ScalingMode scalingMode;
    public static final StalkerSettings INSTANCE;

    public final String getAuthKey() {
        return authKey;
    }

    public static String getStringPref(Context context, String pref) {
        try {
            // A missing key gives "", and a key holding a non-string value throws
            // ClassCastException, which also maps to "".
            return context.getSharedPreferences(prefsName, 0).getString(pref, "");
        } catch (ClassCastException e) {
            return "";
        }
    }

    public final void setUserId(int n) {
        userId = n;
    }

    public final void setTokenExpiresIn(long n) {
        tokenExpiresIn = n;
    }

    public static void clearPreferences(Context context) {
        // Removes every key in the file, login and player settings included, not only the ones
        // this class defines.
        context.getSharedPreferences(prefsName, 0).edit().clear().apply();
    }

    public static void savePrefInt(Context context, String pref, int value) {
        // apply changes the in-memory copy at once and writes to disk in the background, so a read
        // right after sees the new value.
        context.getSharedPreferences(prefsName, 0).edit().putInt(pref, value).apply();
    }

    public static void savePrefString(Context context, String pref, String value) {
        context.getSharedPreferences(prefsName, 0).edit().putString(pref, value).apply();
    }

    public static void savePrefBoolean(Context context, String pref, boolean value) {
        context.getSharedPreferences(prefsName, 0).edit().putBoolean(pref, value).apply();
    }

    public final void saveSection(Context context, StalkerSettings.AppSection app) {
        // Stores the enum constant's name under "APP"; reading it back by name only works while
        // the constants keep these names.
        this.savePrefString(context, "APP", app.name());
    }

    public final void setAccessToken(String token) {
        accessToken = token;
    }

    public static void setContentLoaded(boolean loaded) {
        contentLoaded = loaded;
    }

    public final int getUserId() {
        return userId;
    }

    public static int getIntPref(Context context, String pref) {
        try {
            // A stored 0 and an absent key both return 0.
            return context.getSharedPreferences(prefsName, 0).getInt(pref, 0);
        } catch (ClassCastException e) {
            return 0;
        }
    }

    public final void setRefreshToken(String token) {
        refreshToken = token;
    }

    public static boolean getBoolPrefOr(Context context, String pref, boolean defaultvalue) {
        // Unlike getBoolPref, no ClassCastException is caught here, so a non-boolean value under
        // the key reaches the caller as an exception.
        return context.getSharedPreferences(prefsName, 0).getBoolean(pref, defaultvalue);
    }

    public final String getAccessToken() {
        return accessToken;
    }

    public static void setDeviceId(String id) {
        deviceId = id;
    }

    public static boolean getBoolPref(Context context, String pref) {
        try {
            return context.getSharedPreferences(prefsName, 0).getBoolean(pref, false);
        } catch (ClassCastException e) {
            return false;
        }
    }

    public final String getDatabaseLoadedKey() {
        return databaseLoadedKey;
    }

    public final void setParentPassword(String password) {
        parentPassword = password;
    }

    public final String getLoginKey() {
        return loginKey;
    }

    public final String getPasswordKey() {
        return passwordKey;
    }

    public static String getPlayerKey() {
        return playerKey;
    }

    public final String getParentCodeKey() {
        return parentCodeKey;
    }

    public final String getAutoLoadKey() {
        return autoLoadKey;
    }

    public final String getAutoPlayKey() {
        return autoPlayKey;
    }

    public final String getShowMediaInfoKey() {
        return showMediaInfoKey;
    }

    public final String getSaveSettingsKey() {
        return saveSettingsKey;
    }

    public final String getDeviceIdKey() {
        return deviceIdKey;
    }

    public final String getFilteredCategoryKey() {
        return filteredCategoryKey;
    }

    public static String getMainCategoryKey() {
        return mainCategoryKey;
    }

    public static String getIsAdultKey() {
        return isAdultKey;
    }

    public final String getVideoScalingModeKey() {
        return videoScalingModeKey;
    }

    public final int getNoSelection() {
        return NO_SELECTION;
    }

    public final int getLiveType() {
        return liveType;
    }

    public final int getVodType() {
        return vodType;
    }

    public final int getSeriesType() {
        return seriesType;
    }

    public final int getRadioType() {
        return radioType;
    }

    public final String getParentPassword() {
        return parentPassword;
    }

    public static String getSubtitleState() {
        return subtitleState;
    }

    public final int getSystemUiVisibility() {
        return systemUiVisibility;
    }

    /**
     * Private, so INSTANCE is the only object and all instance getters share the static state.
     */
    private StalkerSettings() {
    }

    static {
        // Static fields are first set by their declarations in order, and this block runs after
        // them; it sets the same values again, and scalingMode gets its only starting value,
        // ORIGINAL, here.
        INSTANCE = new StalkerSettings();
        authKey = "";
        databaseLoadedKey = "FrestDatabase";
        prefsName = "ZFIX_XC";
        loginKey = "LOGIN";
        passwordKey = "PASSWORD";
        playerKey = "PLAYER";
        parentCodeKey = "ParentCode";
        autoLoadKey = "AutoLoad";
        autoPlayKey = "AutoPlay";
        showMediaInfoKey = "ShowMediaInfo";
        saveSettingsKey = "SAVESETTINGS";
        deviceIdKey = "DeviceID";
        filteredCategoryKey = "Filtered_Category";
        mainCategoryKey = "Main_Category";
        isAdultKey = "Is_Adult";
        videoScalingModeKey = "VideoScalingMode";
        liveType = 1;
        vodType = 2;
        seriesType = 3;
        radioType = 4;
        subtitleState = "off";
        systemUiVisibility = 67111942;
        scalingMode = StalkerSettings.ScalingMode.ORIGINAL;
    }

    /**
     * saveSection persists these names as strings, so renaming or removing a constant leaves older
     * stored names unmatched.
     */
    public static enum AppSection {
        MAIN,
        TV,
        VIDEOCLUB,
        RADIO
    }

    /**
     * Video scaling choices; ORIGINAL is the value set when the class loads.
     */
    public static enum ScalingMode {
        ORIGINAL,
        CROP,
        FILL
    }
}
