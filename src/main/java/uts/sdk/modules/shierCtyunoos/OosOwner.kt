package uts.sdk.modules.shierCtyunoos

/**
 * The bucket owner as the service reports it.
 */
open class OosOwner(var id:String,var displayName:String)
