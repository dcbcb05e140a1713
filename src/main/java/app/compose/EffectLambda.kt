/*
 * EffectLambda is one function object whose arity picks one of several unrelated actions, with
 * first, second and third holding that action's captured values and the invoke argument p1
 * supplying the rest. Case 0 keeps a capped history of names spread over sets held under keys.
 * Cases 1 and 2 refresh a view model and report a resumed screen. Case 3 adds one grid item per
 * list element. The remaining cases attach an observer to a lifecycle. The casts in each branch
 * must match what the creator passed for that arity, or invoke throws.
 */
package app.compose

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.internal.composableLambdaInstance
import app.effects.PauseEffectResult
import app.grid.GridItemContent
import app.grid.ItemContentTypeLambda
import app.lambda.ListIndexLambda
import app.alvatix.AlvaTixViewModel
import app.thumbnail.CustomViewModel
import com.google.android.gms.internal.mlkit_vision_face_bundled.hf
import com.google.android.gms.internal.mlkit_vision_internal_vkp.vc
import kotlin.jvm.internal.h0_2
import zenbelio.com.quanotia.QuanoTiaApp

/**
 * Cap for the name counter. Eviction runs only when the counter plus one equals it. For example,
 * with 29 counted, one name is dropped and the counter ends at 29 again after the add.
 */
private const val HISTORY_SIZE_SAVED = 30L

class EffectLambda(
    @JvmField val arity: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?
) : (Any?) -> Any? {

    /**
     * Builds the arity-0 instance. It captures the name, the name of the target key and the key
     * that the history branch uses.
     */
    constructor(store: HistoryStore, name: String, keyName: String, key: m1.d_2) : this(0, name, keyName, key)

    override fun invoke(p1: Any?): Any? = when (arity) {
        0 -> {
            val name = first as String
            val keyName = second as String
            val key = third as m1.d_2
            val prefs = p1 as m1.b_2
            val zero = 0L
            val countKey = HistoryStore.countKey
            val lastNameKey = HistoryStore.lastNameKey
            var evictedKeyName = ""
            // A name equal to the one kept under lastNameKey is not counted again. It is only
            // moved to key when it is found under a key whose name differs from keyName.
            if ((vc.a(prefs, lastNameKey, "") as String) == name) {
                val currentKey = HistoryStore.findKeyContaining(prefs, name)
                // Move the name over only when it is stored under another key
                if (currentKey != null && currentKey.a != keyName) {
                    val prevKey = HistoryStore.findKeyContaining(prefs, name)
                    if (prevKey != null) {
                        val prevNames = HashSet(vc.a(prefs, prevKey, HashSet<Any?>()) as Collection<Any?>)
                        prevNames.remove(name)
                        // An emptied set goes to prefs.c instead of being passed back to prefs.e
                        // empty.
                        if (prevNames.isEmpty()) {
                            prefs.c(prevKey)
                        } else {
                            prefs.e(prevKey, prevNames)
                        }
                    }
                    val names = HashSet(vc.a(prefs, key, HashSet<Any?>()) as Collection<Any?>)
                    names.add(name)
                    prefs.e(key, names)
                }
            } else {
                var count = vc.a(prefs, countKey, zero) as Long
                // The counter is read a second time below, and that value, not this one, sets the
                // count after eviction.
                if (count + 1L == HISTORY_SIZE_SAVED) {
                    val storedCount = vc.a(prefs, countKey, zero) as Long
                    var oldestNames: Set<Any?> = HashSet<Any?>()
                    var oldest: String? = null
                    // Find the smallest name over all stored sets and drop it
                    for (entry in (prefs.a() as Map<*, *>).entries) {
                        val value = entry.value
                        if (value is Set<*>) {
                            for (item in value) {
                                val entryName = item as String
                                // Keeps the smallest name by string order, and ties keep the first
                                // one seen. evictedKeyName and oldestNames follow the set holding
                                // it. For example, sets {"b","d"} and {"a"} give oldest "a".
                                if (oldest != null && oldest <= entryName) {
                                    continue
                                }
                                evictedKeyName = (entry.key as m1.d_2).a
                                oldestNames = value
                                oldest = entryName
                            }
                        }
                    }
                    // The holding set minus the evicted name is written back through hf.b of its
                    // key name, even when this leaves it empty.
                    val remaining = HashSet(oldestNames)
                    remaining.remove(oldest)
                    prefs.e(hf.b(evictedKeyName), remaining)
                    // With 29 stored, this gives 28, and the add below brings the counter back to
                    // 29.
                    count = storedCount - 1L
                    prefs.e(countKey, count)
                }
                val names = HashSet(vc.a(prefs, key, HashSet<Any?>()) as Collection<Any?>)
                names.add(name)
                prefs.e(key, names)
                // The counter and lastNameKey change only on this new-name path, which lets the
                // branch above recognise an immediate repeat.
                prefs.e(countKey, count + 1L)
                prefs.e(lastNameKey, name)
            }
            null
        }
        1 -> {
            val viewModel = first as CustomViewModel
            val app = second as QuanoTiaApp
            val context = third as Context
            viewModel.refresh()
            // Passes null when the context is not an Activity.
            app.onScreenResumed(context as? Activity, "custom")
            PauseEffectResult(1)
        }
        2 -> {
            val viewModel = first as AlvaTixViewModel
            val app = second as QuanoTiaApp
            val context = third as Context
            AlvaTixViewModel.reapplySortOrder(viewModel)
            app.onScreenResumed(context as? Activity, "gallery")
            PauseEffectResult(2)
        }
        3 -> {
            val items = first as List<*>
            val onItemClick = second as (Any?) -> Any?
            val onItemRemoveClick = third as (Any?) -> Any?
            val scope = p1 as LazyGridScope
            val itemKey = androidx.compose.ui.text.font.b_2(10)
            // ListIndexLambda with itemKey fills the key slot, a null span keeps the default,
            // ItemContentTypeLambda gives content types, and GridItemContent draws each element
            // with the two click callbacks.
            scope.items(
                items.size,
                ListIndexLambda(3, itemKey, items),
                null,
                ItemContentTypeLambda(items, 0),
                composableLambdaInstance(699646206, true, GridItemContent(items, onItemClick, onItemRemoveClick))
            )
            Unit
        }
        4 -> {
            val lifecycleOwner = first as androidx.lifecycle.w_2
            val effectScope = second as y1.g_2
            val effects = third as (Any?) -> Any?
            val effectResult = h0_2()
            val effectObserver = androidx.core.view.e_2(effectScope, effectResult, effects, 1)
            // The observer is added to the lifecycle before y1.c_2 is built from the same observer
            // and effectResult. The other branch differs only in its scope type and trailing
            // flags.
            lifecycleOwner.lifecycle.a(effectObserver)
            y1.c_2(lifecycleOwner, effectObserver, effectResult, 1)
        }
        else -> {
            val lifecycleOwner = first as androidx.lifecycle.w_2
            val effectScope = second as y1.f_2
            val effects = third as (Any?) -> Any?
            val effectResult = h0_2()
            val effectObserver = androidx.core.view.e_2(effectScope, effectResult, effects, 2)
            lifecycleOwner.lifecycle.a(effectObserver)
            y1.c_2(lifecycleOwner, effectObserver, effectResult, 0)
        }
    }
}
