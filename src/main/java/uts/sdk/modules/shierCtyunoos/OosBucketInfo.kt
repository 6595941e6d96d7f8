/*
 * One bucket's name, its formatted creation date and its owner, as returned by listBuckets.
 */
package uts.sdk.modules.shierCtyunoos

open class OosBucketInfo(var name:String,var creationDate:String,var owner:OosOwner)
