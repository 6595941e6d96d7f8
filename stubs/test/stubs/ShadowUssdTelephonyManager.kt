/*
 * Stand-in for the carrier's USSD answer under Robolectric: a TelephonyManager shadow that answers
 * a request with the reply set for it in replies, and fails a request that has none with
 * USSD_RETURN_FAILURE. Register it with @Config(shadows = [ShadowUssdTelephonyManager::class]).
 */
package stubs

import android.os.Handler
import android.telephony.TelephonyManager
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowTelephonyManager

@Implements(TelephonyManager::class)
class ShadowUssdTelephonyManager : ShadowTelephonyManager() {
    companion object {
        val replies = HashMap<String, String>()
    }

    @Implementation
    fun sendUssdRequest(ussdRequest: String, callback: TelephonyManager.UssdResponseCallback, handler: Handler) {
        val reply = replies[ussdRequest]
        handler.post {
            if (reply != null) callback.onReceiveUssdResponse(realTelephonyManager, ussdRequest, reply)
            else callback.onReceiveUssdResponseFailed(realTelephonyManager, ussdRequest, TelephonyManager.USSD_RETURN_FAILURE)
        }
    }
}
