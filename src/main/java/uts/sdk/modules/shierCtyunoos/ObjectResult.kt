/*
 * Result of an upload or delete: a status code (200 or -1) and text data.
 */
package uts.sdk.modules.shierCtyunoos

open class ObjectResult (var code:Number,var data:String)
