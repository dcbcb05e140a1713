package zenbelio.com.quanotia

import androidx.core.content.FileProvider

/**
 * FileProvider keeps each authority's roots in a static cache, made from the first test's app
 * folders; every Robolectric test has new folders, so tests that hand out content Uris clear it.
 */
object FileProviderCache {
    fun clear() {
        val cache = FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
        synchronized(cache.get(null)!!) { (cache.get(null) as MutableMap<*, *>).clear() }
    }
}
