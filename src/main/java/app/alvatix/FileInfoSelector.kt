/*
 * Picks one key of a path's FileInfo for compareBy: kind 0 the extension, kind 1 the name.
 */
package app.alvatix

class FileInfoSelector(private val meta: Map<String, FileInfo>, private val kind: Int) : (String) -> Comparable<*>? {
    override fun invoke(path: String): Comparable<*>? = meta[path]?.let { if (kind == 0) it.ext else it.name }
}
