/*
 * Keeps String values in public static fields for lookup by class name. They include pieces for
 * building messages, key names, and class or interface names given as text.
 */
package com.google.android.gms.common.util.wHw;

public class OmrprcQWLO {
  /**
   * A colon, open brace and newline, so whatever is written next starts on a fresh line inside the
   * brace.
   */
  public static String CDhHQ = ":{\n";
  public static String EJoX = "events";
  /**
   * Opens a parenthetical after a preceding word; the closing parenthesis comes from the caller.
   */
  public static String IMZqxYn = " (";
  public static String IRN = "parcel";
  public static String KJbH = "dynamiteLoader";
  public static String KPobFEgWMUA = "All commands completed.";
  public static String Lxt = "";
  public static String Moa = "@gw_sessid@";
  public static String QdBSAQwqJ = "blueviolet";
  /**
   * Ends with "= " so the numeric code can be appended directly, giving "...ErrorCode = 3".
   */
  public static String RgeqsXlWggG = "failed to load mediation ad: ErrorCode = ";
  public static String THRyqR = "source";
  public static String WmdlfqPZjGZVG = "publisherProvidedId";
  public static String XmQGFeiRRDbwQ = "SCAR_REQUEST_TYPE_GAM_S2S";
  public static String ZGwOygpSJ = "API_INSTALL_REQUIRED";
  public static String bSmLpExrYfnR = "zzaN";
  public static String blfiiuCwbqGyL = "RecyclerView";
  public static String eUHwVoPa =
      "com.google.android.gms.ads.internal.initialization.IInitializationCallback";
  public static String fEYJDmSGGHFtprE = ":memory:";
  public static String fUcvSoJMYNv = "Init ";
  public static String gURHWjzraWGWB = "ga_error";
  public static String irkeJczCCyhRxA =
      "org.bouncycastle.jsse.provider.BouncyCastleJsseProvider";
  /**
   * Spaces on both sides join a name and a value, as in "key = value".
   */
  public static String izcwEPSJER = " = ";
  public static String jcRyvTfKpOwXRy = "external video finder";
  public static String nHBw = "ICON";
  public static String pxkdqmxamX = "frameRateMultiplier doesn't have 2 parts";
  public static String reg = "lang";
  /**
   * The trailing space lets the source be appended directly after the colon.
   */
  public static String tNY = "Error retrieving a response from: ";
  public static String xzbHusqAOcuy = "neighboring_content_urls";
}
