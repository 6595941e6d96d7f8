/*
 * Stand-in for the uni-app host's part: its activity, which becomes the activity that
 * UTSAndroid.getUniActivity() returns and hands its activity results to the
 * UTSAndroid.onAppActivityResult listeners.
 */
package io.dcloud.uts

import android.app.Activity
import android.content.Intent
import android.os.Bundle

open class UniActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UTSAndroid.hostActivity = this
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UTSAndroid.activityResultListeners.toList().forEach { it(requestCode, resultCode, data) }
    }
}
