/*
 * Plain initialization arguments. A null bucket keeps the existing default.
 */
package uts.sdk.modules.shierCtyunoos

open class InitParams(var accessKeyId: String,var secretAccessKey: String,var endponit: String,var bucket: String?=null)
