package pw.bribenix.stalker;

/**
 * Build flags of the set-top-box build, written by hand since no Gradle build generates them.
 */
public final class BuildConfig {
    public static final boolean MOBILE_APP = false;
    public static final boolean SHOW_TV_AFTER_START = false;
    public static final boolean AUTOPLAY_DEFAULT = false;
    public static final boolean ALWAYS_UPDATE_DB = false;
    public static final boolean HIDE_TV_SEARCH = false;
}
