/*
 * start() launches HomeActivity and renders it, clicks the pick button and answers the picker with
 * a video, then builds TabActivity from the intent the home screen started. It also renders the
 * intro dialog's own window when that fragment is present. show() idles the main looper, draws the
 * root view into a bitmap of its size, writes it as PNG, and prints the texts that collectViews
 * gathers from Views and from the semantics trees of Compose hosts.
 */
package zenbelio.com.quanotia

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import zenbelio.com.quanotia.activity.HomeActivity
import zenbelio.com.quanotia.tabs.TabActivity

/**
 * Starts the app as a phone would (README: "Start it"): the launcher, then, given a video, the
 * tab screen. Each screen is saved as target/start/NAME.png and its visible texts are printed.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class StartExample {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun start() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        show("home", home.window.decorView)

        // The host's part: the system picker answers with a video.
        val video = Uri.parse("content://media/external/video/media/1")
        // Registers a 10 s duration for the video so the player on the tab screen can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(home, video), ShadowMediaPlayer.MediaInfo(10_000, 0))
        compose.onNodeWithText("Pick a video").performClick()
        // The click launches the picker for a result. receiveResult hands the home activity the
        // chosen Uri as if the picker had returned.
        val picker = shadowOf(home).nextStartedActivityForResult
        shadowOf(home).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(video))
        // The intent the home screen started after the result. TabActivity is built from it so it
        // starts as it would on a phone.
        val started = shadowOf(home).nextStartedActivity

        val tabs = Robolectric.buildActivity(TabActivity::class.java, started).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        (tabs.supportFragmentManager.findFragmentByTag("intro") as? androidx.fragment.app.DialogFragment)
            ?.dialog?.window?.decorView?.let { show("intro", it) }
        show("tabs", tabs.window.decorView)
    }

    private fun show(name: String, root: View) {
        shadowOf(Looper.getMainLooper()).idle()
        // The root must already be laid out: a view of zero width or height cannot give a bitmap.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory; mkdirs creates target/start when it is
        // missing.
        val file = File("target/start/$name.png").apply { parentFile.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val texts = mutableListOf<String>()
        collectViews(root, texts)
        // distinct() drops texts seen both as a View and as a semantics node, and texts repeated
        // on screen.
        println("== $name (${file.path}): ${texts.distinct().joinToString(" | ")}")
    }

    private fun collectViews(view: View, out: MutableList<String>) {
        // Skips a view and its whole subtree when it or any ancestor is not visible.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) out += view.text.toString()
        // Compose hosts keep their texts in semantics nodes, not in child Views.
        if (view is ViewRootForTest) collect(view.semanticsOwner.unmergedRootSemanticsNode, out)
        if (view is ViewGroup) for (i in 0 until view.childCount) collectViews(view.getChildAt(i), out)
    }

    private fun collect(node: SemanticsNode, out: MutableList<String>) {
        // The unmerged tree is used, so each node's own text and descriptions are read rather than
        // texts merged into parents.
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
        node.config.getOrNull(SemanticsProperties.ContentDescription)?.forEach { out += it }
        node.children.forEach { collect(it, out) }
    }
}
