package uts.sdk.modules.shierCallState

import android.telephony.PhoneStateListener
import io.dcloud.uts.UTSJSONObject

open class callForwardingListener:PhoneStateListener(){
	override fun onCallForwardingIndicatorChanged(bool: Boolean) {
		super.onCallForwardingIndicatorChanged(bool)
		// Skips one notification while Global1.isOne is true, then reports every later change.
		if (Global1.isOne) {
			Global1.isOne = false;
		} else {
			Global1.callback?.invoke(object : UTSJSONObject() {
				var status = if (bool) "success" else "error"
			})
		}
	}
}
