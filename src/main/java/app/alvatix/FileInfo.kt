/*
 * Pairs an extension with a name; sortPaths fills both in lowercase as keys for the TYPE order.
 */
package app.alvatix

data class FileInfo(val ext: String, val name: String)
