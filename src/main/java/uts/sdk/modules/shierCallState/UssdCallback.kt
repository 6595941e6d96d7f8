/*
 * Adapts Android's USSD response callback to a UTS callback. A reply arrives as status success
 * with the response text, and a failure arrives as status error with the numeric failure code.
 * Each event is logged with its request before the callback runs.
 */
package uts.sdk.modules.shierCallState

import android.telephony.TelephonyManager
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.console

open class UssdCallback(utsCallback: UTSCallback):TelephonyManager.UssdResponseCallback(){
	open var callback:UTSCallback = utsCallback;
	override fun onReceiveUssdResponse(telephonyManager: TelephonyManager, request: String, response: CharSequence){
		console.log("success:",request,response, " at uni_modules/shier-callState/utssdk/app-android/index.uts:502");
		callback?.invoke(object : UTSJSONObject() {
			var status = "success"
			var message = response
		})
	}

    override fun onReceiveUssdResponseFailed(telephonyManager: TelephonyManager, request: String, failureCode: Int){
		console.log("error:",request,failureCode, " at uni_modules/shier-callState/utssdk/app-android/index.uts:509");
		callback?.invoke(object : UTSJSONObject() {
			var status = "error"
			var message = failureCode
		})
	}
}
