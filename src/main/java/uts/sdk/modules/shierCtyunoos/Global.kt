/*
 * Process-wide state: the storage client, its endpoint and the default bucket. initSDK replaces
 * them, and the upload, delete and listing functions read them.
 */
package uts.sdk.modules.shierCtyunoos

import com.amazonaws.services.s3.AmazonS3
import com.amazonaws.services.s3.AmazonS3Client

open class Global{
    companion object{
        var oosClient = AmazonS3Client() as AmazonS3
        var endponit = ""
        var bucket = ""
    }
}
