/*
 * Holds shared String values in public static fields, read by class name with no instance and with
 * no field depending on another. The values mix map and preference keys, flag names, column names,
 * log text and fragments that are joined into longer messages. Changing one value changes every
 * lookup or message that reads it.
 */
package app.constants;

public class AdsConstants {
  public static String attachedFlagKey = "isAttached";
  public static String pleTag = "PLE";
  public static String rsaAlgorithm = "RSA";
  public static String fidLockFileName = "generatefid.lock";
  /**
   * Opens with a comma and space and ends with an open bracket, so it follows earlier text and
   * comes before list items. The closing bracket must be added separately.
   */
  public static String targetListPrefix = ", target: [";
  public static String czeCode = "cze";
  public static String fragmentPrefix = "Fragment ";
  public static String emptyBraces = "{}";
  public static String adManagerDescriptor = "com.google.android.gms.ads.internal.client.IAdManager";
  public static String evdoBNetworkType = "EVDO_B";
  public static String arrayTypeName = "array";
  public static String appIdColumn = "app_id";
  public static String trueString = "true";
  public static String scarPingFlag = "gads:scar:ping_non_google_urls:enabled";
  public static String algorithmicDarkening = "ALGORITHMIC_DARKENING";
  public static String iarCode = "IAR";
  public static String safelistKey = "measurement.service.store_safelist";
  public static String gcacheHitKey = "gcacheHit";
  public static String consentGmscoreFlag = "gads:consent:gmscore:enabled";
  public static String urlKey = "url";
  public static String jobSchedulerService = "jobscheduler";
  public static String skipBytesUnsupported = "skipBytes is currently unsupported";
  /**
   * The two ? placeholders bind by position: the first to app_id and the second to event_name, as
   * with arguments {appId, eventName}.
   */
  public static String appEventWhereClause = "app_id=? AND event_name=?";
  /**
   * The leading comma and trailing space let it sit between two values, as in "needed: 5,
   * available: 3".
   */
  public static String availableSuffix = ", available: ";
  public static String throwableKey = "throwable";
  /**
   * Pads an integer to at least two digits with a leading zero, so 7 becomes "07" and 123 stays
   * "123".
   */
  public static String twoDigitFormat = "%02d";
  public static String colonSeparator = ":";
  public static String selectorKey = "selector";
  public static String defaultEventParamsError = "Error selecting default event parameters";
  public static String bitmapMemoryCacheProducerName = "BitmapMemoryCacheProducer";
  public static String onBackPressedCallbackKey = "onBackPressedCallback";
  public static String cropGridRowCountKey = "com.yalantis.ucrop.CropGridRowCount";
  public static String h90Code = "H90";
  public static String fadeTransitionAlphaKey = "android:fade:transitionAlpha";
  public static String unsupportedApiMessage =
      "This method is not supported by the current version of the framework and the current WebView APK";
  public static String whiteBalanceName = "WhiteBalance";
  public static String tphvCode = "tphv";
  public static String truncatedString = "truncated";
  public static String parameterKeyName = "parameterKey";
  public static String paymentsPurchaseParamsKey = "paymentsPurchaseParams";
  public static String oneString = "1";
  public static String cmpxPrefix = "_cmpx";
  public static String frameKey = "frame";
  public static String zzeCode = "zze";
  public static String contextKey = "context";
  public static String gqCode = "GQ";
  public static String attributionEventParamsKey = "measurement.rb.attribution.event_params";
  public static String zzxCode = "zzx";
  public static String networkCallbackFailure = "Failed to register network callback";
}
