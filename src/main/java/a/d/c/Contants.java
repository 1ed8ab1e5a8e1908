/*
 * Holds app-wide constants: identifier character arrays, placement name strings, server endpoints,
 * a page link, a permission request code and two small limits. The endpoint strings are built from
 * DOMAIN once, when the class loads.
 */
package a.d.c;

public class Contants {

    /**
     * Each identifier is kept as a char array rather than a String, so a caller must wrap it with
     * new String(...) or String.valueOf(...) to use it as text.
     */
    public static final char ADMOB_APP_ID[] = {'c','a','-','a','p','p','-','p','u','b','-','0','0','0','0','0','0','0','0','0','0','0','0','0','0','0','0','~','0','0','0','0','0','0','0','0','0','0'};
    public static final char BANNER_ID[] = {'c','a','-','a','p','p','-','p','u','b','-','0','0','0','0','0','0','0','0','0','0','0','0','0','0','0','0','/','0','0','0','0','0','0','0','0','0','0'};
    public static final char POPUP_ID[] = {'c','a','-','a','p','p','-','p','u','b','-','0','0','0','0','0','0','0','0','0','0','0','0','0','0','0','0','/','0','0','0','0','0','0','0','0','0','0'};
    public static final char REWARD_ID[] = {'c','a','-','a','p','p','-','p','u','b','-','0','0','0','0','0','0','0','0','0','0','0','0','0','0','0','0','/','0','0','0','0','0','0','0','0','0','0'};

    public static final String UNITY_APP_ID = "0000000";
    public static final String rewardedPlacementId = "rewardedVideo";
    public static final String interstitialPlacementId = "video";
    public static final String bannerPlacementId = "banne";


    public static final String PREFIX_IMAGE_NAME = "AnimePro";
    /**
     * The config and bonus server, read once from the system property "animepro.domain".
     */
    public static final String DOMAIN = System.getProperty("animepro.domain", "https://app-server.example");
    /**
     * Callers append a value after "app=" to complete the query. DOMAIN is read when the class
     * loads, so changing the property later leaves these URLs as they were.
     */
    public static final String URL_CONFIG = DOMAIN + "/api?app=";
    public static final String URL_BONUS = DOMAIN + "/api/bonus/";
    public static final String URL_ADS = DOMAIN + "/api/v2/ads/";

    public static final String FAN_PAGE = "fb://page/000000000000000";

    /**
     * Helper.checkAndSaveImage passes this code to requestPermissions, so the permission result
     * comes back tagged with it.
     */
    public static final int CODE_REQUEST_WRITE_EXTERNAL_STORAGE = 1111;

    public static final int RATE_MAX = 3;
    /**
     * App uses this both as the default hint count and as the highest count setHint accepts.
     */
    public static final int HINT_MAX = 2;
}
