package uts.sdk.modules.shierCallState

import io.dcloud.uts.UTSCallback

/**
 * isOne starts true. callback is a single shared slot that each assignment replaces.
 */
open class Global1 {
   companion object {
       var isOne: Boolean = true
       var callback: UTSCallback? = null
   }
}
