package savedstate

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.savedstate.SavedStateRegistry
import kotlinx.coroutines.flow.MutableStateFlow
import l4.j_2

/**
 * Key-value state that can be written into a [Bundle] through [savedStateProvider].
 */
class StateHandle(initialState: Map<String, Any?> = mapOf()) {

    /**
     * The Map used internally for storing values.
     */
    private val state = initialState.toMutableMap()

    private val providers = mutableMapOf<String, SavedStateRegistry.SavedStateProvider>()

    private val liveFlows = mutableMapOf<String, MutableStateFlow<Any?>>()

    private val flows: MutableMap<String, MutableStateFlow<Any?>> = mutableMapOf()

    val savedStateProvider = SavedStateRegistry.SavedStateProvider {
        saveState()
    }

    /**
     * Take all the values from our flows and providers and merge them into a single Bundle through our
     * [savedStateProvider].
     */
    private fun saveState(): Bundle {
        // Flows are merged first and providers second, so a provider's value wins when both share
        // a key.
        flows.toMap().forEach {
            // Merge all of our latest state flow values
            set(it.key, it.value.value)
        }
        providers.toMap().forEach {
            // Merge the values from any registry providers
            set(it.key, it.value.saveState())
        }
        // bundleOf throws IllegalArgumentException for value types a Bundle cannot hold.
        val bundle = bundleOf(*state.map { it.key to it.value }.toTypedArray())
        j_2.a(bundle)
        return bundle
    }

    /**
     * Sets a new value for the given [key].
     */
    operator fun set(key: String, value: Any?) {
        // Keeps state and any flow for this key in step.
        state[key] = value
        liveFlows[key]?.value = value
        flows[key]?.value = value
    }

}
