/*
 * Stand-in for the OOS storage SDK's model classes, with the members the plug-in calls.
 */
package com.amazonaws.services.s3.model

import java.io.File
import java.util.Date

class Owner(val id: String, val displayName: String)

class Bucket(val name: String, val creationDate: Date, val owner: Owner)

class CtyunRegions(private val metadataRegions: List<String>, private val dataRegions: List<String>) {
    fun getMetadataRegions() = metadataRegions
    fun getDataRegions() = dataRegions
}

/** The local folder keeps one copy of each object, so where its data is placed is not recorded. */
class CtyunBucketDataLocation {
    enum class CtyunBucketDataType { Specified }

    fun setType(type: CtyunBucketDataType) {}
    fun setDataRegions(dataRegions: List<String>) {}
}

class ObjectMetadata {
    fun setDataLocation(dataLocation: CtyunBucketDataLocation) {}
}

class PutObjectRequest(val bucketName: String, val key: String, val file: File) {
    fun setMetadata(metadata: ObjectMetadata) {}
}
