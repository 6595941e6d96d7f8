/*
 * Process-wide holders for two settings-page callbacks and two phone-state listeners, both created
 * once when the companion object is first accessed.
 */
package uts.sdk.modules.shierCallState

import android.telephony.PhoneStateListener

open class Global2 {
   companion object {
       var callback_openBackgroundPopupSetting: InfoOptions? = null
       var callback_openExternalStorageSetting: InfoOptions? = null
       var mPhoneStateListener: PhoneStateListener = CallStateListener()
       var fPhoneStateListener: PhoneStateListener = callForwardingListener()
   }
}
