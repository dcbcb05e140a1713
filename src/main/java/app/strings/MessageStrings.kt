/*
 * Keeps a set of text constants as mutable properties of one singleton object, with no methods or
 * logic. Several values end in a space, colon, equals sign or open bracket, so they read as
 * prefixes for text appended after them.
 */
package app.strings

/**
 * Because every property is a var, an assignment anywhere changes the value for all later readers
 * of this object.
 */
object MessageStrings {
    /**
     * Begins with a space and ends with an open parenthesis, so joining it after a name and a
     * value leaves the bracket unclosed until closeParen is appended.
     */
    var alreadyExistsMessage = " already exists ("
    var infoLevel = "i"
    /**
     * Has exactly one %s, so String.format must get at least one argument; format with "A" yields
     * "Constraints changed for A".
     */
    var constraintsChangedFormat = "Constraints changed for %s"
    var drawableCacheError = "Could not retrieve value from ResourcesImpl#mDrawableCache"
    var activityResultStateKey = "android:support:activity-result"
    var writeUpdateFileNotFound = "WRITE_UPDATE_FILE_NOT_FOUND"
    var theoraCodec = "V_THEORA"
    var mediaPlayerCompletionLabel = "AdMediaPlayerView completion"
    var fontSizeParseError = "Failed to parse font size: '"
    var mediaCodecAdapterPrefix = "ExoPlayer:MediaCodecAsyncAdapter:"
    var actionSelect = "ACTION_SELECT"
    var fidKey = "Fid"
    var emptyString = ""
    var removedPrefix = "Removed["
    var adInitiatorUnspecified = "AD_INITIATER_UNSPECIFIED"
    var parcelableArrayCastMessage = "null cannot be cast to non-null type kotlin.Array<android.os.Parcelable>"
    var networkRequestErrorCallback = "onNetworkRequestError"
    var peekByteArrayMethod = "peekByteArray"
    var groupKey = "group"
    var psExtension = ".ps"
    var thirdPartyRendererBanner = "ThirdPartyRendererBanner"
    var unsupportedSchemeMessage = "Unsupported scheme: "
    var removePrefix = "remove: "
    var connectionFailure = "Connection failure"
    var switchWidgetClassName = "android.widget.Switch"
    var setAppMeasurementConsentConfigMethod = "setAppMeasurementConsentConfig"
    var nativeAdvancedSettingsKey = "native_advanced_settings"
    var offerTagsKey = "offerTags"
    var chipMultiLineError = "Chip does not support multi-line text"
    var contentKey = "content"
    var userDirName = "USER_DIR"
    var blankString = ""
    var lookupMemberName = "zzi"
    var wavExtractorName = "WavExtractor"
    /**
     * Ends in "(size = ", so the size number and a closing parenthesis must follow it.
     */
    var plausibilityCheckError = "Plausibility check failed: size < 8 (size = "
    var getAdSizeMainThreadError = "getAdSize must be called on the main UI thread."
    /**
     * Five column names joined by commas with no spaces.
     */
    var measurementColumns = "app_id,name,lifetime_count,current_bundle_count,last_fire_timestamp"
    var bmpMimeType = "image/bmp"
    var unexpectedPrefix = "unexpected: "
    var openAngleBracket = "<"
    var sourceUnitKey = "sourceUnit"
    var closeParen = ")"
    var correlationIdProviderThreadError = "setCorrelationIdProvider must be called on the main UI thread"
    var integerType = "INTEGER"
    var appStateGetResourceFixFlag = "gads:appstate_getresource_fix:enabled"
    var idEquals = " id="
    var autoFrcName = "auto-frc"
    var metadataReadError = "Cannot read metadata."
    var windowFocusError = "Error with setting has window focus"
    var closeGuardClassName = "dalvik.system.CloseGuard"
    var versionKey = "v"
    var attachShaderMethod = "attachShader"
    /**
     * Ends at "headers=", so the headers text and any closing brace must be added after it.
     */
    var lazyHeadersPrefix = "LazyHeaders{headers="
    var completedWithCancellationPrefix = "CompletedWithCancellation(result="
    var resumeBeforeInvokeError = "call to 'resume' before 'invoke' with coroutine"
}
