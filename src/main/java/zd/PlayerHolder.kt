package zd

/** The app's one video player, [media.PlayerManager], under the name the older video host uses. */
typealias PlayerHolder = media.PlayerManager
