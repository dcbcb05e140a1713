/*
 * Shows the SettingsTab composable, the one MainContent also uses for the SETTINGS tab, on its own
 * screen inside MaterialTheme and a Surface.
 */
package zenbelio.com.quanotia.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import app.dranelio.SettingsTab

/** The home screen's settings: the SETTINGS tab on its own. */
class SettingActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { MaterialTheme { Surface { SettingsTab() } } }
    }
}
