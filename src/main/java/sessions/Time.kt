/*
 * Serializable timestamp whose microseconds and seconds default to values derived from
 * milliseconds. For example, 2500 ms gives 2500000 µs and 2 s.
 */
package sessions

import kotlin.time.Duration.Companion.milliseconds
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.google.firebase.sessions.Time")
internal class Time(
    @SerialName("ms") private val millis: Long,
    @SerialName("us") internal val micros: Long = 1000 * millis,
    internal val seconds: Long = millis / 1000
) {

    /**
     * Only millis is compared, so two Times with equal millis are equal even when their micros or
     * seconds differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is Time) return false

        return millis == other.millis
    }

    override fun hashCode() = millis.hashCode()

    override fun toString() = "Time(ms=$millis)"

    fun durationSince(time: Time) = (millis - time.millis).milliseconds

}
