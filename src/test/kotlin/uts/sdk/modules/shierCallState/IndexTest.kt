/*
 * Checks the call-state plug-in's functions on a Robolectric device: call-log rows in a registered
 * provider, files under external storage, canned USSD replies, shadow telephony state, and app-op
 * and overlay grants. Callback results are awaited by result, which idles the main looper while
 * polling a queue that the callback fills. Listener callbacks collect into plain lists, since the
 * shadow delivers them on the test thread. Settings screens go through settingResult, which checks
 * the started intent, returns from it and records the callbacks in the order they ran. A fresh
 * activity is built before each test.
 */
package uts.sdk.modules.shierCallState

import android.app.Activity
import android.app.AppOpsManager
import android.content.ContentValues
import android.os.Environment
import android.os.Looper
import android.os.Process
import android.provider.CallLog
import android.provider.Settings
import android.telephony.TelephonyManager
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.UniActivity
import io.dcloud.uts.utsArrayOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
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
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowUssdTelephonyManager::class])
class IndexTest {
    private lateinit var activity: Activity
    /**
     * Read on each use rather than stored at construction.
     */
    private val root get() = Environment.getExternalStorageDirectory()
    /**
     * The pattern getFileInfo parses with, so expected strings use the same format and default
     * time zone as the code under test.
     */
    private val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    @Before fun setUp() {
        activity = Robolectric.buildActivity(UniActivity::class.java).setup().get()
    }

    private fun collect(into: MutableCollection<Any?>) = object : UTSCallback() {
        override fun invoke(vararg args: Any?) { into.add(args[0]) }
    }

    /** Starts a job and waits for its callback, running the main looper meanwhile. */
    private fun result(start: (UTSCallback) -> Unit): UTSJSONObject {
        val results = LinkedBlockingQueue<Any?>()
        start(collect(results))
        // Allows up to 1000 rounds of idling plus a 10 ms wait, about 10 seconds, before failing;
        // idling lets main-thread callbacks run.
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            results.poll(10, TimeUnit.MILLISECONDS)?.let { return it as UTSJSONObject }
        }
        throw AssertionError("no callback")
    }

    /**
     * Writes one byte, so the size reported for these files is 1.
     */
    private fun file(path: String, modified: Long? = null) = File(root, path).apply {
        parentFile.mkdirs()
        writeText("x")
        if (modified != null) setLastModified(modified)
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> list(res: UTSJSONObject, key: String) = res[key] as UTSArray<T>

    @Test fun callLogSinceDateMatchingPhoneNewestFirst() {
        // With no call-log provider registered yet, the expected outcome is status error.
        assertEquals("error", result { getCallLogInfo("0", "1", it) }["status"])
        val provider = Robolectric.setupContentProvider(CallLogProvider::class.java, CallLog.AUTHORITY)
        // Dates are in ms, and each row's last_modified is 60 000 ms after its date.
        for ((number, date) in listOf("13800138000" to 1_000_000L, "13800138000" to 3_000_000L, "10086" to 4_000_000L, "+8613800138000" to 2_000_000L)) {
            provider.insert(CallLog.Calls.CONTENT_URI, ContentValues().apply {
                put("number", number); put("date", date); put("duration", 30); put("last_modified", date + 60_000)
            })
        }
        // Rows from 2 000 000 on whose number contains 138001 pass, newest first: the 3 000 000
        // row, then the 2 000 000 row. 10086 fails the phone filter and the 1 000 000 row fails
        // the date, so the bound is inclusive.
        val calls = list<UTSJSONObject>(result { getCallLogInfo("2000000", "138001", it) }, "result")
        assertEquals(listOf("13800138000", "+8613800138000"), calls.map { it["number"] })
        // date and lastModDate come back formatted, while duration stays the stored number.
        assertEquals(listOf(sdf.format(Date(3_000_000)), sdf.format(Date(3_060_000)), 30), listOf(calls[0]["date"], calls[0]["lastModDate"], calls[0]["duration"]))
        // A start after every row gives an empty list, not an error.
        assertEquals(0, list<Any>(result { getCallLogInfo("5000000", "138", it) }, "result").size)
    }

    @Test fun cdFilesListsFoldersBySystemTypeAndFilesBySuffix() {
        // sub holds two files and one folder; the top level holds A.MP3, c.txt and sub.
        file("music/sub/a.txt"); file("music/sub/b.mp3"); File(root, "music/sub/inner").mkdirs()
        file("music/A.MP3"); file("music/c.txt")
        // A plain file and a missing path are passed alongside the folder.
        val paths = utsArrayOf(File(root, "music/c.txt").path, File(root, "music").path, File(root, "missing").path)
        val system = list<CdFileType>(result { cdFiles(paths, "system", utsArrayOf(".mp3"), it) }, "result").sortedBy { it.name }
        // The system type keeps folders and files whose suffix matches ignoring case, so A.MP3 and
        // sub stay and c.txt goes.
        assertEquals(listOf("A.MP3", "sub"), system.map { it.name })
        // For a file, size is its byte count and fileCount is null. For a folder, fileCount and
        // folderCount count direct children.
        assertEquals(listOf(false, 1L, null), listOf(system[0].isDir, system[0].size, system[0].fileCount))
        assertEquals(listOf(true, 2, 1), listOf(system[1].isDir, system[1].fileCount, system[1].folderCount))
        val other = list<CdFileType>(result { cdFiles(paths, "", utsArrayOf(".txt", ".mp3"), it) }, "result")
        // Any other type lists only files with a listed suffix, so the sub folder drops out.
        assertEquals(setOf("A.MP3", "c.txt"), other.map { it.name }.toSet())
    }

    @Test fun recordFilesKeepsAudioFromDefaultAndAddedFolders() {
        // call.amr in the default Recordings folder and b.MP3 in the added folder qualify;
        // note.txt is not audio and other/ is not searched.
        file("Recordings/call.amr"); file("Recordings/note.txt"); file("extra/b.MP3"); file("other/c.mp3")
        val params = RecordFileParamsJSONObject().also { it.addSearchDirectorys = utsArrayOf(File(root, "extra").path) }
        val res = result { getRecordFilesByJs(params, it) }
        // dirs reports the folders searched, the default one and the added one among them.
        assertTrue(list<String>(res, "dirs").containsAll(listOf(File(root, "Recordings").path, File(root, "extra").path)))
        val files = list<FileInfoType>(res, "files").sortedBy { it.name }
        assertEquals(listOf("b.MP3", "call.amr"), files.map { it.name })
        assertEquals(File(root, "extra/b.MP3").path, files[0].absolutePath)
    }

    @Test fun sdAudioFileWithinIntervalOfTime() {
        val time = sdf.parse("2024-05-01 10:00:00").time
        // rec.m4a is 4 s before time, far.mp3 60 s after, and near.txt is at time but not audio;
        // with interval 5 only rec.m4a fits, two folders deep.
        file("a/b/rec.m4a", time - 4_000); file("a/far.mp3", time + 60_000); file("a/near.txt", time)
        val params = SdAudioFileParamsJSONObject().also { it.time = "2024-05-01 10:00:00"; it.interval = 5 }
        val found = result { getSdAudioFileByJs(params, it) }["result"] as FileInfoType
        assertEquals(listOf("rec.m4a", "2024-05-01 09:59:56"), listOf(found.name, found.lastModDate))
        // At 3 s the 4-s-old file falls outside, and no match yields an empty object.
        params.interval = 3
        assertTrue(result { getSdAudioFileByJs(params, it) }["result"] is UTSJSONObject)
        // An unparseable time is expected to come back as status error rather than as an
        // exception.
        params.time = "bad"
        assertEquals("error", result { getSdAudioFileByJs(params, it) }["status"])
    }

    @Test fun fileInfoWithinIntervalOfTime() {
        // Offsets from time are: late +20 s, none without a date, near −3 s.
        val files = FilesType(utsArrayOf(), utsArrayOf(FileInfoType("2024-05-01 10:00:20", "late"), FileInfoType(null, "none"), FileInfoType("2024-05-01 09:59:57", "near")))
        val params = FileInfoParamsJSONObject().also { it.time = "2024-05-01 10:00:00"; it.interval = 5; it.files = files }
        assertEquals("near", (result { getFileInfoByJs(params, it) }["result"] as FileInfoType).name)
        // A 2-s window excludes near too, leaving the empty-object result.
        params.interval = 2
        assertTrue(result { getFileInfoByJs(params, it) }["result"] is UTSJSONObject)
    }

    @Test fun ussdAnswerAndFailure() {
        // Replies are keyed by request; *101# has none and is expected to fail.
        ShadowUssdTelephonyManager.replies["*100#"] = "Balance 10"
        val answer = result { sendUssdRequest("*100#", it) }
        assertEquals(listOf("success", "Balance 10"), listOf(answer["status"], answer["message"].toString()))
        val failure = result { sendUssdRequest("*101#", it) }
        // On failure, message carries the failure code rather than text.
        assertEquals(listOf("error", TelephonyManager.USSD_RETURN_FAILURE), listOf(failure["status"], failure["message"]))
    }

    @Test fun callStateChangesReachTheCallback() {
        val changes = ArrayList<Any?>()
        onCallStateChange(collect(changes))
        // The shadow notifies registered listeners synchronously, so changes is filled before the
        // assertion.
        shadowOf(activity.getSystemService(TelephonyManager::class.java)).setCallState(TelephonyManager.CALL_STATE_RINGING, "10086")
        val last = changes.last() as UTSJSONObject
        assertEquals(listOf(TelephonyManager.CALL_STATE_RINGING, "10086"), listOf(last["state"], last["phoneNumber"]))
    }

    @Test fun callForwardingSkipsTheFirstNotification() {
        // Set explicitly so the expectation below does not depend on earlier use of the flag.
        Global1.isFirst = true
        val changes = ArrayList<Any?>()
        onCallForwarding(collect(changes))
        for (forwarding in listOf(true, true, false)) Global2.fPhoneStateListener.onCallForwardingIndicatorChanged(forwarding)
        // Three changes give two callbacks: the first is skipped, then true maps to success and
        // false to error.
        assertEquals(listOf("success", "error"), changes.map { (it as UTSJSONObject)["status"] })
    }

    /** Opens a settings screen, comes back from it and returns the callbacks that ran, in order. */
    private fun settingResult(action: String, open: (InfoOptionsJSONObject) -> Unit): List<String> {
        val calls = ArrayList<String>()
        fun named(name: String) = object : UTSCallback() {
            override fun invoke(vararg args: Any?) { calls.add(name + ":" + (args[0] as UTSJSONObject)["status"]) }
        }
        open(InfoOptionsJSONObject().also { it.success = named("success"); it.fail = named("fail"); it.complete = named("complete") })
        // Takes the intent openSetting started, checks its action and package URI, and then
        // returns a cancelled result; the callbacks still follow the actual grant.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(listOf(action, "package:" + activity.packageName), listOf(started.intent.action, started.intent.dataString))
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null)
        return calls
    }

    @Test fun settingsScreensReportTheGrant() {
        ShadowEnvironment.addExternalDir("sdcard")
        val appOps = shadowOf(activity.getSystemService(AppOpsManager::class.java))
        // Each grant state is checked on both screens, with success or fail first and then
        // complete carrying the same status.
        for ((granted, expected) in listOf(true to listOf("success:success", "complete:success"), false to listOf("fail:error", "complete:error"))) {
            // The all-files grant is set through the MANAGE_EXTERNAL_STORAGE app op for this uid
            // and package.
            appOps.setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), activity.packageName, if (granted) AppOpsManager.MODE_ALLOWED else AppOpsManager.MODE_ERRORED)
            assertEquals(expected, settingResult(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION) { openExternalStorageSettingByJs(it) })
            ShadowSettings.setCanDrawOverlays(granted)
            assertEquals(expected, settingResult(Settings.ACTION_MANAGE_OVERLAY_PERMISSION) { openBackgroundPopupSettingByJs(it) })
        }
    }
}
