package app.gallery

import android.app.Activity
import android.app.AlertDialog
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import com.google.android.material.slider.Slider
import java.io.File
import zenbelio.com.quanotia.R

/**
 * The GIF creator: a speed slider (frames per second) with its label, cancel and done. Done writes
 * the images at [paths], in order, as a GIF in the output folder and hands the file to [onMade].
 */
fun showGifCreator(activity: Activity, paths: List<String>, onMade: (File) -> Unit) {
    val view = activity.layoutInflater.inflate(R.layout.dialog_gif_creator, null)
    val speed = view.findViewById<Slider>(R.id.s_gif_speed)
    val label = view.findViewById<TextView>(R.id.tv_progress_selection)
    label.text = activity.getString(R.string.gif_speed, speed.value.toInt())
    speed.addOnChangeListener { _, value, _ -> label.text = activity.getString(R.string.gif_speed, value.toInt()) }
    val dialog = AlertDialog.Builder(activity).setView(view).create()
    view.findViewById<Button>(R.id.btn_cancel).setOnClickListener { dialog.dismiss() }
    view.findViewById<Button>(R.id.btn_done).setOnClickListener {
        dialog.dismiss()
        val delayMs = 1000 / speed.value.toInt()
        Thread {
            val file = writeGif(activity, paths, delayMs)
            activity.runOnUiThread {
                Toast.makeText(activity, if (file != null) R.string.gif_saved else R.string.gif_failed, Toast.LENGTH_SHORT).show()
                if (file != null) onMade(file)
            }
        }.start()
    }
    dialog.show()
}
