/*
 * Holds shared text values as public static fields of a single class, which are read by name as
 * StringConstants.field from anywhere in the program. Fields are static but not final, so any code
 * may reassign them and every later read then sees the new value. Many values carry leading or
 * trailing spaces or punctuation so that callers can concatenate them directly with other text.
 */
package app.constants;

// Hilfsklasse mit ausgelagerten String-Konstanten
public class StringConstants {
    public static String readModeFlag = "r";
    public static String osVersionKey = "osVersion";
    public static String illegalEventNameMessage = "Illegal event name";
    public static String parallelKey = "parallel_key";
    public static String reflectedFieldName = "zzaY";
    public static String getMethodName = "get";
    /**
     * Ends with "Name" and no separator, so a caller appending the offending name must add its own
     * spacing or punctuation.
     */
    public static String invalidDefaultEventParamMessage = "Invalid default event parameter name. Name";
    public static String reflectedMemberName = "zzo";
    public static String gzipEncoding = "gzip";
    /**
     * Ends with a dot, so appending a flag name gives a dotted key, e.g. adding "x" gives
     * "com.google.android.gms.ads.flag.x".
     */
    public static String adsFlagPrefix = "com.google.android.gms.ads.flag.";
    public static String updateResourceName = "updateResource";
    /**
     * The trailing space lets a type name be appended directly after the message.
     */
    public static String unexpectedHeaderListMessage = "Unexpected header list type ";
    public static String requiresBatteryNotLow = "requires_battery_not_low";
    public static String populateNodeBoundsMessage = "Callbacks must set parent bounds in populateNodeForVirtualViewId()";
    public static String progressiveDecoderTag = "ProgressiveDecoder";
    public static String ratingThresholdKey = "ratingThreshold";
    public static String delayedWorkTrackerTag = "DelayedWorkTracker";
    public static String emptyString = "";
    /**
     * Starts with a comma and a space so it can follow earlier text, with the log content appended
     * after "=".
     */
    public static String logSeparator = ", log=";
    public static String mediationLoadErrorMessage = "failed to load mediation ad: ErrorCode = ";
    public static String deadClientCode = "DEAD_CLIENT";
    public static String consentFormActionId = "consent_form_action_identifier";
    public static String soExtension = ".so";
    public static String laTag = "la";
    public static String sceneCaptureTypeTag = "SceneCaptureType";
    public static String itemUnavailableMessage = "Item is unavailable for purchase.";
    public static String thisReceiverName = "<this>";
    public static String generatedMessageV3Class = "androidx.datastore.preferences.protobuf.GeneratedMessageV3";
    /**
     * Spaces on both sides let it sit between other text and the size value.
     */
    public static String blockSizeLabel = " blockSize: ";
    public static String isNullSuffix = " is null.";
    public static String mpeg2MimeType = "video/mpeg2";
    public static String subSecTimeOriginalTag = "SubSecTimeOriginal";
    public static String dolbyVisionMimeType = "video/dolby-vision";
    public static String fragmentsLabel = "} Fragments (";
    public static String scrollViewSignal = "scroll_view_signal";
    public static String rewardedRtbErrorMessage = "Remote exception loading a rewarded RTB ad";
    /**
     * Five names separated by commas with no spaces, so splitting on "," yields exactly five
     * entries without trimming.
     */
    public static String adRequestParamNames = "orientation,npa,tagForChildDirectedTreatment,tagForUnderAgeOfConsent,maxAdContentRating";
    public static String toolbarWidgetWrapperTag = "ToolbarWidgetWrapper";
    public static String actionPaste = "ACTION_PASTE";
    public static String noneValue = "NONE";
    public static String openLogFileErrorMessage = "Could not open log file: ";
    public static String jsLoadedErrorMessage = "Unable to receive /jsLoaded GMSG.";
    public static String idHexLabel = " id=0x";
    public static String subfileTypeTag = "SubfileType";
    public static String idRequirementMessage = " the value of idRequirement must be non-null";
    public static String nullString = "null";
    public static String alternativeBillingResultReceiver = "alternative_billing_only_dialog_result_receiver";
    public static String media3ExtractorPackage = "media3.extractor";
    public static String destroyMainThreadMessage = "destroy must be called on the main UI thread.";
    public static String proximityOnKey = "proximityOn";
    /**
     * Kept as text, so numeric use needs parsing, e.g. Integer.parseInt gives 3003.
     */
    public static String clientVersionCode = "3003";
    public static String preloadBindOnForegroundFlag = "gads:preload:bind_on_foreground";
    public static String defaultEventParamsMissingMessage = "Default event parameters not found";
    public static String buildIdMappingLabel = ", buildIdMappingForArch=";
    public static String toStringPlaceholder = "toString(...)";
}
