/*
 * Renders one of four UI sections as a single composable lambda that takes an untyped receiver.
 * Each public constructor stores its typed arguments in the untyped slots extra, action, second
 * and state, and tags them with a fixed kind. When invoked, the lambda branches on that tag and
 * casts the receiver and the slots back to the types that tag expects. A mismatch between
 * constructor and receiver is therefore caught only at composition, as a ClassCastException. Kind
 * 0 expects an AnimatedVisibilityScope receiver, and the other kinds expect a ColumnScope.
 */
package app.range

import android.graphics.Bitmap
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.alvatix.SnapController
import app.alvatix.TextChangeHandler
import app.ui.custom.CustomScreenContent
import zenbelio.com.quanotia.R
import ui.common.SectionHeader
import ui.snap.NoopHandler
import ui.snap.ToggleAction

/**
 * Content shared by the range, snap and custom screens; [kind] selects which section is drawn.
 */
class SectionContent private constructor(
    private val kind: Int,
    private val extra: Any?,
    private val action: Any?,
    private val second: Any?,
    private val state: State<*>
) : @Composable (Any?) -> Unit {

    /**
     * Kind 0 keeps the callback in action and the two extra states in extra and second, which are
     * later read as State<Int>. The state slot is passed on to RangeContent without a cast.
     */
    constructor(
        action: () -> Unit,
        state: State<*>,
        extra: State<*>,
        second: State<*>
    ) : this(0, extra, action, second, state)

    /**
     * Kind 1 keeps the controller in extra, showInfo in action and onSnap in second, and state
     * must hold a Boolean for the Switch.
     */
    constructor(
        controller: SnapController,
        onSnap: (Boolean) -> Unit,
        showInfo: () -> Unit,
        state: State<*>
    ) : this(1, controller, showInfo, onSnap, state)

    /**
     * Kind 2 keeps the bitmap in extra, showPreview in action and handleNoop in second, and state
     * is later read as State<String?>.
     */
    constructor(
        lastBitmap: Bitmap,
        showPreview: () -> Unit,
        handleNoop: () -> Unit,
        state: State<*>
    ) : this(2, lastBitmap, showPreview, handleNoop, state)

    /**
     * Kind 3 stores the arguments in a different order than they are passed: extra goes to extra,
     * customFps to action and setScreenFps to second. Both state and extra are read as
     * State<Number>.
     */
    constructor(
        customFps: MutableState<*>,
        setScreenFps: TextChangeHandler,
        state: State<*>,
        extra: State<*>
    ) : this(3, extra, customFps, setScreenFps, state)

    @Composable
    override fun invoke(p1: Any?) {
        // Any kind other than 0, 1 or 2 falls through to customSection. Because the primary
        // constructor is private, only kind 3 from the last constructor reaches that branch.
        when (kind) {
            // Only kind 0 casts to AnimatedVisibilityScope, so calling this lambda from a Column
            // content slot throws here.
            0 -> (p1 as AnimatedVisibilityScope).visibilityContent()
            1 -> (p1 as ColumnScope).snapSection()
            2 -> (p1 as ColumnScope).capturedSection()
            else -> (p1 as ColumnScope).customSection()
        }
    }

    @Composable
    private fun AnimatedVisibilityScope.visibilityContent() {
        // Draws a full-width card with 16dp rounded corners, filled with primaryContainer at half
        // alpha, around the range controls.
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(16.dp),
            color = MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.5f)
        ) {
            // Type erasure means these casts check only the State interface, not Int. A wrongly
            // typed value fails only where it is read as an Int.
            @Suppress("UNCHECKED_CAST")
            RangeContent(
                action as () -> Unit,
                state,
                extra as State<Int>,
                second as State<Int>
            )
        }
    }

    @Composable
    private fun ColumnScope.snapSection() {
        // The SnapController cast is checked in full. The two lambda casts check only the function
        // arity, not the Boolean parameter type.
        val controller = extra as SnapController
        @Suppress("UNCHECKED_CAST")
        val onSnap = second as (Boolean) -> Unit
        @Suppress("UNCHECKED_CAST")
        val showInfo = action as () -> Unit

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 6.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the text column all the width the Switch leaves, and the end
            // padding keeps a 12dp gap before the Switch.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(end = 12.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(R.string.grab_before_after),
                        fontWeight = FontWeight.Medium,
                        color = MaterialTheme.colorScheme.onSurface,
                        fontSize = 13.sp
                    )
                    Spacer(modifier = Modifier.width(6.dp))
                    // The 14dp info icon is the only tap target that calls showInfo. The text
                    // beside it is not clickable.
                    Icon(
                        painter = painterResource(R.drawable.ic_info_outline),
                        contentDescription = null,
                        modifier = Modifier
                            .size(14.dp)
                            .clickable(onClick = showInfo),
                        tint = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }
                Text(
                    text = stringResource(R.string.grab_before_after_desc),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 11.sp
                )
            }
            // The Switch reads state.value as a Boolean, so a null or non-Boolean value throws
            // during composition. Each change goes through ToggleAction, built with the
            // controller, onSnap and 1.
            Switch(
                checked = state.value as Boolean,
                onCheckedChange = ToggleAction(controller, onSnap, 1)
            )
        }
    }

    @Composable
    private fun ColumnScope.capturedSection() {
        val lastBitmap = extra as Bitmap
        @Suppress("UNCHECKED_CAST")
        val showPreview = action as () -> Unit
        @Suppress("UNCHECKED_CAST")
        val handleNoop = second as () -> Unit

        SectionHeader(
            stringResource(R.string.last_captured),
            Modifier.padding(bottom = 8.dp),
            MaterialTheme.colorScheme.onSurfaceVariant
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The conversion is not remembered, so it runs again on every recomposition of this
            // section.
            val bmp = lastBitmap.asImageBitmap()
            // With weight(1f), the image takes the whole row when no button is shown and shrinks
            // by 56dp (12dp spacer plus 44dp button) when one is. The height is fixed at 120dp,
            // and ContentScale.Fit keeps the aspect ratio.
            Image(
                bitmap = bmp,
                contentDescription = null,
                modifier = Modifier
                    .weight(1f)
                    .height(120.dp)
                    .clickable(onClick = showPreview),
                contentScale = ContentScale.Fit
            )
            @Suppress("UNCHECKED_CAST")
            if ((state as State<String?>).value != null) {
                Spacer(modifier = Modifier.width(12.dp))
                // Draws a 44dp button with a circular secondary-colored border and content from
                // NoopHandler.buttonContent. A click calls handleNoop.
                IconButton(
                    onClick = handleNoop,
                    modifier = Modifier
                        .size(44.dp)
                        .border(
                            1.5.dp,
                            MaterialTheme.colorScheme.secondary.copy(alpha = 0.5f),
                            CircleShape
                        ),
                    content = NoopHandler.buttonContent
                )
            }
        }
    }

    @Composable
    private fun ColumnScope.customSection() {
        @Suppress("UNCHECKED_CAST")
        val customFps = action as MutableState<String>
        val setScreenFps = second as TextChangeHandler
        @Suppress("UNCHECKED_CAST")
        val screenFps = state as State<Number>
        @Suppress("UNCHECKED_CAST")
        val screenDensity = extra as State<Number>

        // Each edit first stores the raw text in customFps, which keeps the field controlled, and
        // then passes the same text to setScreenFps. The Number keyboard is only a hint and the
        // field does no parsing, so an empty string after clearing, or pasted text, reaches
        // setScreenFps unchanged.
        OutlinedTextField(
            value = customFps.value,
            onValueChange = {
                customFps.value = it
                setScreenFps(it)
            },
            modifier = Modifier.fillMaxWidth(),
            textStyle = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Bold),
            label = CustomScreenContent.label,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            singleLine = true,
            shape = RoundedCornerShape(12.dp),
            colors = OutlinedTextFieldDefaults.colors(
                focusedBorderColor = MaterialTheme.colorScheme.primary,
                unfocusedBorderColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.5f),
                focusedLabelColor = MaterialTheme.colorScheme.onPrimaryContainer,
                unfocusedLabelColor = MaterialTheme.colorScheme.onPrimaryContainer,
            )
        )
        Spacer(modifier = Modifier.height(6.dp))
        // toInt truncates toward zero, so a screenFps of 29.97 shows as 29. The fps value fills
        // the first placeholder of fps_extraction_desc, and the density fills the second.
        Text(
            text = stringResource(R.string.fps_extraction_desc, screenFps.value.toInt(), screenDensity.value.toInt()),
            modifier = Modifier.padding(start = 4.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 11.sp
        )
    }
}
