/*
 * Fills a Robolectric device, then calls the plug-in functions in sequence and prints what comes
 * back; it asserts nothing. The device gets call-log rows through a registered content provider,
 * files under external storage, a canned USSD reply and a temporary folder that the storage client
 * treats as its service. Functions that return directly are printed at once. Those that answer
 * through a callback go through call, which pumps the main looper until the callback has fired.
 * Listener and settings callbacks print without waiting, because the test triggers them itself.
 */
import android.content.ContentValues
import android.os.Environment
import android.os.Looper
import android.provider.CallLog
import android.telephony.TelephonyManager
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UniActivity
import io.dcloud.uts.utsArrayOf
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowSettings
import stubs.CallLogProvider
import stubs.ShadowUssdTelephonyManager
import uts.sdk.modules.shierCallState.*
import uts.sdk.modules.shierCtyunoos.*
import java.io.File
import java.lang.reflect.Modifier
import java.nio.file.Files
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** The start: plays the uni-app host and the device, calls each plug-in function as the JS side does and prints the results. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowUssdTelephonyManager::class])
class Example {
    /**
     * Renders plain values by toString and lists item by item. Other objects are shown as the
     * instance fields of their class chain up to Any, skipping static fields and names containing
     * $.
     */
    private fun show(x: Any?): String = when (x) {
        null, is CharSequence, is Number, is Boolean -> x.toString()
        is List<*> -> x.joinToString(", ", "[", "]") { show(it) }
        else -> generateSequence<Class<*>>(x.javaClass) { it.superclass }.takeWhile { it != Any::class.java }
            .flatMap { it.declaredFields.asSequence() }.filter { !it.name.contains("$") && !Modifier.isStatic(it.modifiers) }
            .joinToString(", ", "{", "}") { it.isAccessible = true; it.name + ": " + show(it.get(x)) }
    }

    /**
     * Prints only the first argument; done is null for callbacks that may fire more than once.
     */
    private fun printer(name: String, done: CountDownLatch? = null) = object : UTSCallback() {
        override fun invoke(vararg args: Any?) { println("$name -> ${show(args[0])}"); done?.countDown() }
    }

    /** Calls a job and waits for its callback. */
    private fun call(name: String, start: (UTSCallback) -> Unit) {
        val done = CountDownLatch(1)
        start(printer(name, done))
        // Idling between short waits lets callbacks posted to the main thread, such as
        // UssdCallback's, run; without it the latch would not open for them.
        while (!done.await(10, TimeUnit.MILLISECONDS)) shadowOf(Looper.getMainLooper()).idle()
    }

    private fun settings(name: String) = InfoOptionsJSONObject().also {
        it.success = printer("$name success"); it.fail = printer("$name fail"); it.complete = printer("$name complete")
    }

    @Test fun run() {
        val activity = Robolectric.buildActivity(UniActivity::class.java).setup().get()
        // The device: call log rows, audio files, a USSD reply, the storage service's folder.
        val now = System.currentTimeMillis()
        val callLog = Robolectric.setupContentProvider(CallLogProvider::class.java, CallLog.AUTHORITY)
        // Ages in ms are two hours, one hour and ten minutes; last_modified is the call date plus
        // 42 000 ms.
        for ((number, ago) in listOf("13800138000" to 7_200_000, "10086" to 3_600_000, "+8613800138000" to 600_000)) {
            callLog.insert(CallLog.Calls.CONTENT_URI, ContentValues().apply { put("number", number); put("date", now - ago); put("duration", 42); put("last_modified", now - ago + 42_000) })
        }
        val root = Environment.getExternalStorageDirectory()
        for (name in listOf("Recordings/call_10086.amr", "Recordings/notes.txt", "Music/song.mp3")) {
            File(root, name).apply { parentFile.mkdirs(); writeText("audio"); setLastModified(now - 3_600_000) }
        }
        // *999# gets no reply here.
        ShadowUssdTelephonyManager.replies["*100#"] = "Balance: 10.00"
        val oos = Files.createTempDirectory("oos").toFile()
        // The storage client looks for <root>/<endpoint>/<bucket> under this property.
        System.setProperty("oos.stub.root", oos.path)
        File(oos, "oos-cn.ctyunapi.cn/photos").mkdirs()
        File(oos, "oos-cn.ctyunapi.cn/regions.properties").writeText("metadataRegions=GuiYang\ndataRegions=QingDao,WuHu\n")

        println("initSDKByJs -> " + initSDKByJs(InitParamsJSONObject().also {
            it.accessKeyId = "AK-example"; it.secretAccessKey = "SK-example"; it.endponit = "oos-cn.ctyunapi.cn"; it.bucket = "photos"
        }))
        println("listBucketsByJs -> " + show(listBucketsByJs()))
        println("ctyunGetRegionsByJs -> " + show(ctyunGetRegionsByJs()))
        val song = File(root, "Music/song.mp3").path
        // Copies song.mp3 into the default photos bucket under this key; the next line deletes it
        // again.
        println("putObjectByJs -> " + show(putObjectByJs(PutObjectParamsJSONObject().also { it.path = song; it.key = "music/song.mp3" })))
        println("deleteObjectByJs -> " + show(deleteObjectByJs(DeleteObjectParamsJSONObject().also { it.key = "music/song.mp3" })))

        // date is a ms timestamp as a string, one day back so every row is newer; 138 is contained
        // in two of the three numbers.
        call("getCallLogInfo") { getCallLogInfo((now - 86_400_000).toString(), "138", it) }
        call("cdFiles") { cdFiles(utsArrayOf(root.path, File(root, "Music").path), "system", utsArrayOf(".mp3"), it) }
        call("getRecordFilesByJs") { getRecordFilesByJs(RecordFileParamsJSONObject().also { p -> p.addSearchDirectorys = utsArrayOf(File(root, "Music").path) }, it) }
        // This is song.mp3's own modification time in FileToObject's format, so the 5-second
        // windows below contain it.
        val hourAgo = FileToObject(File(song)).lastModDate!!
        call("getSdAudioFileByJs") { getSdAudioFileByJs(SdAudioFileParamsJSONObject().also { p -> p.time = hourAgo; p.interval = 5 }, it) }
        val files = FilesType(utsArrayOf(), utsArrayOf(FileToObject(File(song))))
        call("getFileInfoByJs") { getFileInfoByJs(FileInfoParamsJSONObject().also { p -> p.time = hourAgo; p.interval = 5; p.files = files }, it) }
        call("sendUssdRequest *100#") { sendUssdRequest("*100#", it) }
        call("sendUssdRequest *999#") { sendUssdRequest("*999#", it) }

        // The listener is registered before the shadow state changes, so it reports RINGING with
        // this number.
        onCallStateChange(printer("onCallStateChange"))
        shadowOf(activity.getSystemService(TelephonyManager::class.java)).setCallState(TelephonyManager.CALL_STATE_RINGING, "13800138000")
        onCallForwarding(printer("onCallForwarding"))
        // The telephony service reports the indicator on registering (skipped), then on each change.
        for (on in listOf(false, true, false)) Global2.fPhoneStateListener.onCallForwardingIndicatorChanged(on)

        ShadowSettings.setCanDrawOverlays(true)
        openBackgroundPopupSettingByJs(settings("openBackgroundPopupSetting"))
        // Returns result code 0; openSetting ignores it and reads the overlay grant instead.
        shadowOf(activity).run { nextStartedActivityForResult.let { receiveResult(it.intent, 0, null) } }
        ShadowEnvironment.addExternalDir("sdcard")
        openExternalStorageSettingByJs(settings("openExternalStorageSetting"))
        shadowOf(activity).run { nextStartedActivityForResult.let { receiveResult(it.intent, 0, null) } }
    }
}
