/*
 * Checks the storage plug-in's entry points against a client that keeps buckets as folders under
 * <root>/<endpoint>/<bucket>/<key>, rooted at oos.stub.root. Each test starts with photos and docs
 * buckets under oos.example.cn and the SDK initialised with photos as the default bucket. put and
 * delete build the JSON parameter objects the JS side sends, and put uploads a new file whose
 * content is the key.
 */
package uts.sdk.modules.shierCtyunoos

import com.amazonaws.services.s3.AmazonS3Client
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

class IndexTest {
    @get:Rule val folder = TemporaryFolder()
    private lateinit var endpoint: File

    @Before fun setUp() {
        // Points the client at this test's temporary folder before initSDK, so no test sees
        // another's buckets.
        System.setProperty("oos.stub.root", folder.root.path)
        endpoint = folder.newFolder("oos.example.cn")
        File(endpoint, "photos").mkdir()
        File(endpoint, "docs").mkdir()
        assertTrue(initSDK(InitParams("AK1", "SK1", "oos.example.cn", "photos")))
    }

    private fun put(key: String, bucket: String? = null, path: String = folder.newFile().apply { writeText(key) }.path) =
        putObjectByJs(PutObjectParamsJSONObject().also { it.path = path; it.key = key; it.bucket = bucket })

    private fun delete(key: String, bucket: String? = null) =
        deleteObjectByJs(DeleteObjectParamsJSONObject().also { it.key = key; it.bucket = bucket })

    @Test fun initSDKThenListBuckets() {
        assertTrue(initSDKByJs(InitParamsJSONObject().also { it.accessKeyId = "AK2"; it.secretAccessKey = "SK2"; it.endponit = "oos.example.cn" }))
        val buckets = listBucketsByJs()
        // Buckets come back sorted by name, each owned by the access key id.
        assertEquals(listOf("docs", "photos"), buckets.map { it.name })
        val created = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(File(endpoint, "docs").lastModified()))
        // creationDate is the bucket folder's modification time in yyyy-MM-dd HH:mm:ss.
        assertEquals(created, buckets[0].creationDate)
        assertEquals(listOf("AK2", "AK2"), listOf(buckets[0].owner.id, buckets[0].owner.displayName))
    }

    @Test fun regionsFromTheService() {
        // Without regions.properties both lists are empty.
        assertEquals(0, ctyunGetRegionsByJs().dataRegions.size)
        File(endpoint, "regions.properties").writeText("metadataRegions=GuiYang\ndataRegions=QingDao,WuHu\n")
        val regions = ctyunGetRegionsByJs()
        assertEquals(listOf("GuiYang"), regions.metadataRegions)
        assertEquals(listOf("QingDao", "WuHu"), regions.dataRegions)
    }

    @Test fun putThenDeleteInTheDefaultBucket() {
        val put = put("a/b.txt")
        // data puts the bucket name in front of the endpoint host, followed by the key as the
        // path.
        assertEquals(listOf(200, "http://photos.oos.example.cn/a/b.txt"), listOf(put.code, put.data))
        assertEquals("a/b.txt", File(endpoint, "photos/a/b.txt").readText())
        assertEquals(200, delete("a/b.txt").code)
        assertFalse(File(endpoint, "photos/a/b.txt").exists())
    }

    @Test fun paramsBucketOverridesTheDefault() {
        assertEquals("http://docs.oos.example.cn/k", put("k", "docs").data)
        assertTrue(File(endpoint, "docs/k").exists())
        assertFalse(File(endpoint, "photos/k").exists())
        // A second copy in the default bucket shows that a delete naming docs leaves it alone.
        put("k")
        assertEquals(200, delete("k", "docs").code)
        assertFalse(File(endpoint, "docs/k").exists())
        assertTrue(File(endpoint, "photos/k").exists())
    }

    @Test fun emptyBucketKeepsThePreviousDefault() {
        // An empty bucket in a later init leaves the earlier default in place.
        assertTrue(initSDK(InitParams("AK1", "SK1", "oos.example.cn", "")))
        assertEquals("http://photos.oos.example.cn/k", put("k").data)
    }

    @Test fun failuresGiveMinusOne() {
        // An unknown bucket and a missing source file both come back as code -1 with empty data.
        for (res in listOf(put("k", "nobucket"), put("k", path = File(folder.root, "missing").path))) {
            assertEquals(listOf(-1, ""), listOf(res.code, res.data))
        }
        assertEquals(-1, delete("k", "nobucket").code)
    }

    @Test fun callsBeforeInitSDKFail() {
        // This client has no credentials and refuses every request; the plug-in reports that as an
        // empty list and -1.
        Global.oosClient = AmazonS3Client()
        assertEquals(0, listBucketsByJs().size)
        assertEquals(-1, put("k").code)
    }

    /**
     * endponit is never set, and reading the unset field throws before any client is built.
     */
    @Test(expected = UninitializedPropertyAccessException::class)
    fun initSDKByJsWithoutARequiredFieldThrows() {
        initSDKByJs(InitParamsJSONObject().also { it.accessKeyId = "AK1"; it.secretAccessKey = "SK1" })
    }
}
