package uts.sdk.modules.shierCallState

import io.dcloud.uts.UTSCallback

/**
 * isFirst starts true. callback is a single shared slot that each assignment replaces.
 */
open class Global1 {
   companion object {
       var isFirst: Boolean = true
       var callback: UTSCallback? = null
   }
}
