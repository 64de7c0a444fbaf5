package pw.bribenix.stalker;

/**
 * Stanowi klasę prezentującą wszystkie z nazwy wewnętrzne
 * zachowania, które mogą ulegać zmianom w aplikacji.
 *
 */
public final class FeatureFlags {
    public static final Boolean FLAG_FALSE = false;
    public static final Boolean FLAG_TRUE = true;
    public static final Boolean FLAG_DEFAULT;
    public static final Boolean FLAG_ENABLED;
    public static final Boolean SHOW_TOP_LOGO;
    public static final Boolean FLAG_DEFAULT_ALT;
    public static final Boolean FLAG_FALLBACK;

    static {
        // Flags are aliases of FLAG_FALSE or FLAG_TRUE; changing a base flag changes every flag
        // derived from it.
        FLAG_DEFAULT = FLAG_FALSE;
        FLAG_ENABLED = FLAG_TRUE;
        // The logo shown at the top of the main menu follows FLAG_ENABLED.
        SHOW_TOP_LOGO = FLAG_ENABLED;
        FLAG_DEFAULT_ALT = FLAG_DEFAULT;
        FLAG_FALLBACK = FLAG_DEFAULT_ALT;
    }
}
