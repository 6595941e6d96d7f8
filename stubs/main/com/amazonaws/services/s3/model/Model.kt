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

class CtyunBucketDataLocation {
    enum class CtyunBucketDataType { Specified }

    private var type: CtyunBucketDataType? = null
    private var dataRegions = listOf<String>()
    fun setType(type: CtyunBucketDataType) {
        this.type = type
    }
    fun setDataRegions(dataRegions: List<String>) {
        this.dataRegions = dataRegions
    }
}

class ObjectMetadata {
    private var dataLocation: CtyunBucketDataLocation? = null
    fun setDataLocation(dataLocation: CtyunBucketDataLocation) {
        this.dataLocation = dataLocation
    }
}

class PutObjectRequest(val bucketName: String, val key: String, val file: File) {
    private var metadata: ObjectMetadata? = null
    fun setMetadata(metadata: ObjectMetadata) {
        this.metadata = metadata
    }
}
