package zenbelio.com.quanotia

/** The app's one video player, [media.PlayerManager], under the name the RANGE tab uses. */
typealias VideoPlayer = media.PlayerManager
