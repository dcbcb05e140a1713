/*
 * Holds shared string constants used as labels for tracked analytics events; it has no methods or
 * state.
 */
package zenbelio.com.quanotia;

public final class AnalyticsTrackers {


    public static final String ACTION = "Action";
    public static final String VIDEO_ACTIVITY = "Video Activity";
    public static final String ADS = "Ads";
    public static final String CANVAS = "canvas error";
    public static final String ERROR = "ERROR";
    public static final String EXCEPTION = "EXCEPTION";
    public static final String HANDLED_EXCEPTION = "HANDLED EXCEPTION";
    /**
     * The stored text "not_save" does not match the constant's name, so reports show this label.
     */
    public static final String BITMAP_NULL = "not_save";
    public static final String SETTING = "SETTING";

}
