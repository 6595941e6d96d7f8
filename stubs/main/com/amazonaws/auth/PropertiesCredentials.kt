/*
 * Stand-in for the OOS storage SDK's credentials: the access key id names the owner of the buckets.
 */
package com.amazonaws.auth

class PropertiesCredentials(val accessKeyId: String, val secretAccessKey: String)
