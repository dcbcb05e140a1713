/*
 * Adapts eight different two-argument callbacks to one function object. The kind chosen at
 * construction selects which branch of invoke runs, target supplies the captured receiver, and the
 * two call arguments are cast to the types that branch needs. Branches forward to an existing
 * static helper, update view-model state, search a character sequence for delimiters, or render a
 * composable by invoking a composable lambda with its Composer and change flags. Any kind other
 * than 0 through 7 falls through to the icon button branch at the end.
 */
package app.background

import app.background.u_2
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.runtime.snapshots.SnapshotStateObserver
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AndroidParagraph
import androidx.compose.ui.text.TextInclusionStrategy
import androidx.compose.ui.unit.dp
import app.gallery.PhotoPagerComposables
import app.alvatix.BestFramesProgress
import app.alvatix.BestFramesViewModel
import app.alvatix.AlvaTixViewModel
import bg.f_2
import util.heap.s_2
import wg.a1_2
import wg.j1
import wg.k_2
import wg.z0_2
import java.io.File

/**
 * target is cast differently for each kind, so a ComposeLambda must be built with the target type
 * its kind expects. A mismatch fails with ClassCastException when invoked, not when constructed.
 */
class ComposeLambda(
    val target: Any?,
    val kind: Int
) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                run {
                    // Acts as a fold step over context elements: p1 is the running count and p2
                    // the next element, which is compared against the entry that owner.y holds for
                    // the same key.
                    val owner = target as u_2
                    var index = p1 as Int
                    val element = p2 as f_2
                    val key = element.key
                    val expectedChild = owner.y[key]
                    if (key === z0_2.x) {
                        val expected = expectedChild as a1_2?
                        var actual = element as a1_2?
                        // Climbs through scope coroutines until the expected job or another job is reached.
                        while (actual != null && expected !== actual && actual is s_2) {
                            // j1.y.get reads a k_2 from the current element; a null result ends
                            // the climb with actual set to null.
                            actual = (j1.y.get(actual) as k_2?)?.parent
                        }
                        // Reaching a different element that is not an s_2, or running out of
                        // parents while expected is non-null, throws here.
                        if (actual !== expected) {
                            throw IllegalStateException(
                                "Flow invariant is violated:\n" +
                                        "\t\tEmission from another coroutine is detected.\n" +
                                        "\t\tChild of $actual, expected child of $expected.\n" +
                                        "\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n" +
                                        "\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'"
                            )
                        }
                        // A null expected entry with a null actual still passes, but it does not
                        // add to the count.
                        return (if (expected != null) index + 1 else index) as Any?
                    }
                    // Any other key counts only when the element is the identical object stored
                    // under that key. A mismatch replaces the count with Int.MIN_VALUE: after two
                    // matches and one mismatch the result is MIN_VALUE, and a later match gives
                    // only MIN_VALUE + 1, far below any real count.
                    return (if (!(element !== expectedChild)) index + 1 else Int.Companion.MIN_VALUE) as Any?
                }
            }

            1 -> return SnapshotStateObserver.a(
                target as SnapshotStateObserver,
                p1 as Set<*>,
                p2 as Snapshot
            ) as Any?

            2 -> return AndroidParagraph.a(
                target as TextInclusionStrategy,
                p1 as RectF,
                p2 as RectF
            ) as Any?

            3 -> {
                run {
                    val viewModel = target as AlvaTixViewModel
                    val file = p1 as File
                    val e = p2 as Exception
                    // Posting to the main looper moves the follow-up work for this failed file
                    // onto the main thread. This call returns Unit at once, before that work runs.
                    Handler(Looper.getMainLooper()).post(
                        androidx.fragment.app.d_2(
                            2, viewModel, file,
                            e
                        )
                    )
                    return Unit
                }
            }

            4 -> {
                run {
                    val bestFrames = target as BestFramesViewModel
                    val longValue = (p1 as Long).toLong()
                    val durationMs = (p2 as Long).toLong()
                    // The percentage is elapsed time over duration, times 100, with zero when
                    // duration is not positive so nothing is divided by zero. For example, 90500
                    // of 181000 gives 50.
                    val rawPct = if (durationMs > 0)
                        ((longValue * 100 / durationMs)).toInt()
                    else 0
                    val pct = rawPct
                    // The label is minutes and zero-padded seconds of the elapsed value: 90500
                    // gives 1 minute and 90 % 60 = 30 seconds, so "1:30". Minutes are not capped
                    // at 59.
                    val minutes = longValue / 60000
                    val seconds = (longValue / 1000) % 60
                    val progress = BestFramesProgress(
                        pct,
                        "$minutes:${"%02d".format(seconds)}"
                    )
                    // The progress object is handed to uiState through k, with a null first
                    // argument.
                    bestFrames.uiState.k(null, progress)
                    return Unit
                }
            }

            5 -> {
                val delimiters = target as CharArray
                val input = p1 as CharSequence
                val start = p2 as Int
                // Each delimiter is a single character, so the match length is always 1. For
                // example, "a,b" with ',' searched from 0 gives (1, 1), and no match gives null.
                return input.indexOfAny(delimiters, start, false)
                    .let { idx -> if (idx < 0) null else Pair(idx, 1) }
            }

            6 -> {
                run {
                    val delimiters = target as List<String>
                    val input = p1 as CharSequence
                    var start = p2 as Int
                    // A single delimiter uses a plain indexOf; with several delimiters, each
                    // position is tried in turn.
                    val matched: Pair<Int, String>? = if (delimiters.size == 1) {
                        val d = delimiters.single()
                        input.indexOf(d, start)
                            .let { idx -> if (idx < 0) null else Pair(idx, d) }
                    } else {
                        // A negative start is clamped to 0 only on this path; the single-delimiter
                        // path passes it to indexOf unchanged.
                        start = if (start < 0) 0 else start
                        val progression = start..input.length
                        val step = progression.step
                        var found: Pair<Int, String>? = null
                        if (step > 0 && start <= progression.last ||
                            step < 0 && progression.last <= start
                        ) {
                            while (true) {
                                var hit: String? = null
                                // Delimiters are tried in list order, so the first listed match
                                // wins rather than the longest: ["a", "ab"] on "xab" gives (1, 1).
                                for (s in delimiters) {
                                    // The String overload is picked when the input is a String.
                                    val matches = if (input is String)
                                        s.regionMatches(0, input, start, s.length, false)
                                    else
                                        s.regionMatches(0, input, start, s.length, false)
                                    if (matches) {
                                        hit = s
                                        break
                                    }
                                }
                                if (hit != null) {
                                    found = Pair(start, hit)
                                    break
                                }
                                // The loop also tests position input.length, where only an empty
                                // delimiter can match.
                                if (start == progression.last) {
                                    break
                                }
                                start += step
                            }
                        }
                        found
                    }
                    // The result is the match index and the matched delimiter's length, or null
                    // when nothing matched.
                    return (if (matched != null) Pair(matched.first, matched.second.length) else null)
                }
            }

            7 -> {
                run {
                    val content = target as @Composable ColumnScope.() -> Unit
                    // The caller's content becomes the body of a Column padded by 16 dp and
                    // aligned to the top and start.
                    val body: @Composable () -> Unit = {
                        Column(
                            modifier = Modifier.padding(16.dp),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) { content() }
                    }
                    // A composable lambda is invoked at runtime with the composer and its change flags.
                    val composable = body as (Composer, Int) -> Unit
                    composable(p1 as Composer, p2 as Int)
                    return Unit
                }
            }
        }
        // Default branch: target is the click callback for a 40 dp IconButton whose icon comes
        // from PhotoPagerComposables.iconContent.
        run {
            val onClick = target as () -> Unit
            val body: @Composable () -> Unit = {
                IconButton(
                    onClick = onClick,
                    modifier = Modifier.size(40.dp),
                    content = PhotoPagerComposables.iconContent
                )
            }
            val composable = body as (Composer, Int) -> Unit
            composable(p1 as Composer, p2 as Int)
            return Unit
        }
    }
}
