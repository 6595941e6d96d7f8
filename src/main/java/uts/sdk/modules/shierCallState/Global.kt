/*
 * Holds a single process-wide callback slot that each assignment replaces.
 */
package uts.sdk.modules.shierCallState

import io.dcloud.uts.UTSCallback

open class Global {
   companion object {
        var callback: UTSCallback? = null
   }
}
