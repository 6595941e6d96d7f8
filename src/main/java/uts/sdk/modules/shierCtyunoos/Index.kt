/*
 * Wraps an S3-compatible object storage client. initSDK builds and configures a client and stores
 * it in Global along with the endpoint and default bucket. The other functions read that shared
 * state, so initSDK should succeed before they are called. Each function catches every Throwable
 * and reports failure through its return value (false, an empty result, or code -1) instead of
 * throwing. The ByJs functions copy JSON-object arguments into plain parameter objects and
 * delegate to the matching function.
 */
package uts.sdk.modules.shierCtyunoos

import com.amazonaws.ClientConfiguration
import com.amazonaws.auth.PropertiesCredentials
import com.amazonaws.services.s3.AmazonS3Client
import com.amazonaws.services.s3.S3ClientOptions
import com.amazonaws.services.s3.model.CtyunBucketDataLocation
import com.amazonaws.services.s3.model.ObjectMetadata
import com.amazonaws.services.s3.model.PutObjectRequest

import io.dcloud.uts.UTSArray

import java.io.File
import java.text.SimpleDateFormat

/*
 *配置sdk
 */
fun initSDK(params:InitParams):Boolean{
    try{
        val clientConfig = ClientConfiguration()
        // Both timeouts are in milliseconds, so 30000 means thirty seconds.
        clientConfig.setConnectionTimeout(30000)
        clientConfig.setSocketTimeout(30000)
        val clientOptions = S3ClientOptions()
        // A system property is JVM-wide, so this setting is not limited to the client built below.
        System.setProperty("com.amazonaws.services.s3.enableV4", "false")
        clientOptions.setPayloadSigningEnabled(false)
        // If this construction throws, the catch returns false and Global keeps its previous
        // client, endpoint and bucket.
        Global.oosClient = AmazonS3Client(PropertiesCredentials(params.accessKeyId, params.secretAccessKey), clientConfig)
        Global.oosClient.setEndpoint(params.endponit) ////设置连接节点
        Global.oosClient.setS3ClientOptions(clientOptions)
        Global.endponit = params.endponit
        // A null or empty bucket leaves the earlier default bucket in place instead of clearing
        // it.
        if(params.bucket != null && params.bucket != "") Global.bucket = params.bucket as String
        return true
    }catch(e:Throwable){
        return false
    }
}

/*
 *获取bucket列表
 */
fun listBuckets():UTSArray<OosBucketInfo>{
    try{
        var buckets = Global.oosClient.listBuckets()
        var list = UTSArray<OosBucketInfo>()
        for(bucket in buckets){
            // The creation date is formatted with the default time zone as year-month-day and
            // 24-hour time.
            list.push(OosBucketInfo(bucket.name,SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(bucket.creationDate),OosOwner(bucket.owner.id,bucket.owner.displayName)))
        }
        return list
    }catch(e:Throwable){
        // A failure partway through the loop discards the buckets already collected and returns an
        // empty list.
        return UTSArray<OosBucketInfo>()
    }
}

/*
 * 获取数据源所在地域ID
 */
fun ctyunGetRegions():RegionsResult{
    // The result starts with two empty arrays, so a failed request still returns a usable result
    // with no regions.
    var res:RegionsResult = RegionsResult(UTSArray<String>(),UTSArray<String>())
    try{
        var regions =  Global.oosClient.ctyunGetRegions()
        var metadataRegions = regions.getMetadataRegions()
        var dataRegions = regions.getDataRegions()
        if(metadataRegions.size > 0){
            metadataRegions.forEach{
                res.metadataRegions.push(it)
            }

        }
        if(dataRegions.size > 0){
            dataRegions.forEach{
                res.dataRegions.push(it)
            }

        }
    }catch(e:Throwable){
        
    }
    return res
}

/*
 * 文件上传
 */
fun putObject(params:PutObjectParams):ObjectResult{
    var res = ObjectResult(0,"")
    try{
        val file = File(params.path)
        var bucket = Global.bucket
        // An explicit bucket overrides the default. An empty string is used as given, unlike in
        // initSDK.
        if(null != params.bucket) bucket = params.bucket!!
        val request = PutObjectRequest(bucket, params.key, file)
        var metadata = ObjectMetadata()
        var location = CtyunBucketDataLocation()
        // Every upload is given the same fixed data-location list below, whatever bucket is
        // chosen.
        location.setType(CtyunBucketDataLocation.CtyunBucketDataType.Specified)
        var dataRegions = UTSArray<String>()
        dataRegions.push("QingDao")
        dataRegions.push("WuHu")
        dataRegions.push("WuLuMuQi")
        dataRegions.push("ShenYang")
        dataRegions.push("LanZhou")
        dataRegions.push("ChengDu")
        dataRegions.push("ZhengZhou")
        location.setDataRegions(dataRegions)
        metadata.setDataLocation(location)
        request.setMetadata(metadata)
        Global.oosClient.putObject(request)
        res.code = 200
        // The returned address uses plain http, the bucket name as a subdomain of the endpoint,
        // and the key as the path.
        res.data = "http://"+(params.bucket?:Global.bucket)+"."+Global.endponit+"/"+params.key
    }catch(e:Throwable){  
        // A failure gives code -1 with empty data, and a success gives 200 with the address.
        res.code = -1
        res.data = ""
    }
    return res
}

/*
 * 删除文件
 */
fun deleteObject( params:DeleteObjectParams):ObjectResult{
    var res = ObjectResult(0,"")
    try{
        // A code of 200 only means no exception was thrown. Data stays empty in both outcomes.
        Global.oosClient.deleteObject(params.bucket?:Global.bucket, params.key)
        res.code = 200
    }catch(e:Throwable){  
        res.code = -1
    }
    return res
}

/************************************JS API**************************************/
fun initSDKByJs(params:InitParamsJSONObject ):Boolean{
    // Reading an unset lateinit field throws here, outside initSDK's try, so that error reaches
    // the caller.
    return initSDK(InitParams(params.accessKeyId,params.secretAccessKey,params.endponit,params.bucket))
}
fun listBucketsByJs():UTSArray<OosBucketInfo>{
    return listBuckets()
}
fun ctyunGetRegionsByJs(): RegionsResult{
    return ctyunGetRegions()
}
fun putObjectByJs(params:PutObjectParamsJSONObject):ObjectResult{
    // An unset path or key throws here, before putObject's own error handling applies.
    return putObject(PutObjectParams(params.path, params.key,params.bucket))
}
fun deleteObjectByJs( params:DeleteObjectParamsJSONObject):ObjectResult{
    return deleteObject(DeleteObjectParams(params.key,params.bucket))
}
