package uts.sdk.modules.shierCallState

import android.telephony.PhoneStateListener
import io.dcloud.uts.UTSJSONObject

open class callForwardingListener:PhoneStateListener(){
	override fun onCallForwardingIndicatorChanged(cfi: Boolean) {
		super.onCallForwardingIndicatorChanged(cfi)
		// Skips one notification while Global1.isFirst is true, then reports every later change.
		if (Global1.isFirst) {
			Global1.isFirst = false;
		} else {
			Global1.callback?.invoke(object : UTSJSONObject() {
				var status = if (cfi) "success" else "error"
			})
		}
	}
}
