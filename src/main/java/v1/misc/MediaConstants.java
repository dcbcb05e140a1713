/*
 * Holds String values in public static fields for codec names, keys, log tags, error prefixes,
 * separators, format patterns and one SQL statement. None of them depends on another.
 */
package v1.misc;

public class MediaConstants {
  public static String mpeg2VideoCodec = "V_MPEG2";
  public static String sdkVersionSuffix = " sdkVersion";
  public static String otherType = "OTHER";
  public static String timedOutEventParamsKey = "timed_out_event_params";
  public static String zteDeviceModel = "ZTE B2017G";
  public static String timeoutKey = "timeout";
  public static String letterB = "b";
  public static String psychedelicRockGenre = "Psychedelic Rock";
  /**
   * A space and open bracket that go after earlier text; the closing bracket is added separately.
   */
  public static String bracketPrefix = " [";
  public static String sgtmCode = "SGTM";
  public static String billingLoggerName = "BillingLogger";
  public static String enqIdxVolatileName = "enqIdx$volatile";
  public static String zziCode = "zzi";
  /**
   * Adds an INTEGER column with no default to the apps table, so existing rows read NULL there.
   * Running it again on the same database fails because the column already exists.
   */
  public static String addTargetOsVersionSql =
      "ALTER TABLE apps ADD COLUMN target_os_version INTEGER;";
  public static String doubleCloseBraces = "}}";
  public static String addToQueueAction = "add-to-queue";
  public static String internalType = "INTERNAL";
  public static String tlsCipherSuite = "TLS_ECDH_ECDSA_WITH_3DES_EDE_CBC_SHA";
  public static String colonString = ":";
  public static String commaSeparator = ",";
  public static String thisMapLabel = "(this Map)";
  /**
   * Ends with ": " so the count follows directly, as in "Too many chunks: 40".
   */
  public static String tooManyChunksError = "Too many chunks: ";
  public static String orderingKey = "ordering";
  public static String nullDeviceError = "Null device";
  /**
   * Its leading comma joins it to earlier text, and it has no trailing space, so the appended
   * value comes right after the colon.
   */
  public static String contextSuffix = ", context:";
  public static String androidClientInfoKey = "androidClientInfo";
  public static String stringType = "string";
  public static String appBackgroundedError = "Failed to send app backgrounded";
  public static String adRequestNullError = "AdRequest cannot be null.";
  public static String sessionStartEvent = "session_start";
  public static String embeddedMessageSizeError =
      "CodedInputStream encountered an embedded string or message which claimed to have negative size.";
  public static String matroskaExtractorTag = "MatroskaExtractor";
  public static String classMismatchError = " #009 Class mismatch: ";
  public static String omidEnvJsonError = "Unable to build OMID ENV JSON";
  public static String retryingLibraryMessage = ", retrying for specific library ";
  public static String poolStatsTrackerName = "poolStatsTracker";
  public static String trustManagerKey = "trustManager";
  public static String runningWorkersVolatileName = "runningWorkers$volatile";
  public static String runnableType = "runnable";
  public static String memorySizeCalculatorTag = "MemorySizeCalculator";
  public static String omidHtmlKey = "omid_html";
  /**
   * %02X writes the value as uppercase hex, at least two digits: 10 gives "mha1.0A" and 255 gives
   * "mha1.FF".
   */
  public static String mha1Format = "mha1.%02X";
  public static String v4StylesHeader = "[V4 Styles]";
  public static String idColumn = "_id";
  /**
   * Prefix for a bounds message; the length is appended, as in "endIndex > string.length: 5".
   */
  public static String endIndexError = "endIndex > string.length: ";
  public static String tcfUpdateMessage = "Handle tcf update.";
  public static String tableIdKey = "table_id";
}
