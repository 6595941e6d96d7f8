/*
 * Stand-in for the OOS storage SDK's client and service. The service's data lives in a folder:
 * <root>/<endpoint>/<bucket>/<key>, the root from the system property oos.stub.root (default
 * oos-stub under java.io.tmpdir). A bucket is a folder that exists there; the endpoint's folder may
 * hold regions.properties with comma-separated metadataRegions and dataRegions.
 */
package com.amazonaws.services.s3

import com.amazonaws.ClientConfiguration
import com.amazonaws.auth.PropertiesCredentials
import com.amazonaws.services.s3.model.Bucket
import com.amazonaws.services.s3.model.CtyunRegions
import com.amazonaws.services.s3.model.Owner
import com.amazonaws.services.s3.model.PutObjectRequest
import java.io.File
import java.io.FileNotFoundException
import java.util.Date
import java.util.Properties

interface AmazonS3 {
    fun setEndpoint(endpoint: String)
    fun setS3ClientOptions(clientOptions: S3ClientOptions)
    fun listBuckets(): List<Bucket>
    fun ctyunGetRegions(): CtyunRegions
    fun putObject(putObjectRequest: PutObjectRequest)
    fun deleteObject(bucketName: String, key: String)
}

class S3ClientOptions {
    /** Nothing is signed: the local folder takes no requests. */
    fun setPayloadSigningEnabled(payloadSigningEnabled: Boolean) {}
}

class AmazonS3Client(private val credentials: PropertiesCredentials? = null, clientConfiguration: ClientConfiguration? = null) : AmazonS3 {
    private var endpoint = ""

    private fun endpointFolder(): File {
        // As the service does, a client without credentials is refused.
        credentials ?: throw IllegalStateException("AccessDenied: no credentials")
        val root = System.getProperty("oos.stub.root") ?: File(System.getProperty("java.io.tmpdir"), "oos-stub").path
        return File(root, endpoint)
    }

    private fun bucketFolder(bucketName: String): File {
        val folder = File(endpointFolder(), bucketName)
        if (bucketName.isEmpty() || !folder.isDirectory) throw FileNotFoundException("NoSuchBucket: $bucketName")
        return folder
    }

    override fun setEndpoint(endpoint: String) {
        this.endpoint = endpoint
    }

    override fun setS3ClientOptions(clientOptions: S3ClientOptions) {}

    override fun listBuckets(): List<Bucket> {
        val folders = endpointFolder().listFiles { file -> file.isDirectory } ?: arrayOf()
        val owner = Owner(credentials!!.accessKeyId, credentials.accessKeyId)
        return folders.sortedBy { it.name }.map { Bucket(it.name, Date(it.lastModified()), owner) }
    }

    override fun ctyunGetRegions(): CtyunRegions {
        val properties = Properties()
        val file = File(endpointFolder(), "regions.properties")
        if (file.exists()) file.reader().use { properties.load(it) }
        fun regions(name: String) = properties.getProperty(name, "").split(",").map { it.trim() }.filter { it.isNotEmpty() }
        return CtyunRegions(regions("metadataRegions"), regions("dataRegions"))
    }

    override fun putObject(putObjectRequest: PutObjectRequest) {
        val target = File(bucketFolder(putObjectRequest.bucketName), putObjectRequest.key)
        target.parentFile.mkdirs()
        putObjectRequest.file.copyTo(target, overwrite = true)
    }

    override fun deleteObject(bucketName: String, key: String) {
        File(bucketFolder(bucketName), key).delete()
    }
}
