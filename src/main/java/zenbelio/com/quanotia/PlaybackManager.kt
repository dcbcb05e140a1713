package zenbelio.com.quanotia

/** The app's one video player, [media.PlayerManager], under the name the settings use. */
typealias PlaybackManager = media.PlayerManager
