/*
 * Passes each call-state change, as an object with state and phoneNumber, to Global.callback when
 * one is set.
 */
package uts.sdk.modules.shierCallState

import android.telephony.PhoneStateListener
import io.dcloud.uts.UTSJSONObject

open class CallStateListener:PhoneStateListener(){
	override fun onCallStateChanged(state: Int, phoneNumber: String?) {
		super.onCallStateChanged(state, phoneNumber)
		Global.callback?.invoke(object : UTSJSONObject() {
			var state = state
			var phoneNumber = phoneNumber
		})
	}
}
