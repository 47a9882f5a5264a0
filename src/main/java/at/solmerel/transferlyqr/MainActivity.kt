/*
 * Android entry point: onCreate sets the Compose content to App, which fills the whole window.
 */
package at.solmerel.transferlyqr

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { App() }
    }
}
