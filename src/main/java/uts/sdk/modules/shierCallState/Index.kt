/*
 * Gives the JS side call-log, folder and audio-file searches, USSD requests, call-state and
 * call-forwarding listeners, and two permission settings screens. The searches hand a worker
 * object to a new thread and answer only through the callback, except getFileInfo, which filters
 * the given list on the calling thread. Telephony goes through the host activity's
 * TelephonyManager. Each listener function stores its callback in a Global object that a shared
 * listener reads, so registering again replaces the callback. The settings functions park their
 * options in Global2, start the screen with a request code and report the grant when a result with
 * that code returns. The ByJs functions copy JSON-object fields into typed parameters.
 */
package uts.sdk.modules.shierCallState

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import io.dcloud.uts.Math
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.compareTo
import io.dcloud.uts.times
import java.text.SimpleDateFormat

/*
 * 通话记录:date 之后、号码含 phone 的通话
 */
fun getCallLogInfo(date: String, phone: String, callback: UTSCallback) {
	Thread(CallLogInfo(callback, date, phone)).start()
}

/*
 * 列出目录
 */
fun cdFiles(paths: UTSArray<String>, type: String, suffixs: UTSArray<String>, callback: UTSCallback) {
	Thread(CdFiles(paths, type, suffixs, callback)).start()
}

/*
 * 录音文件
 */
fun getRecordFiles(params: RecordFileParams, callback: UTSCallback) {
	Thread(RecordFiles(params.addSearchDirectorys, callback)).start()
}

/*
 * 整个存储中 time 前后 interval 秒内修改的录音文件
 */
fun getSdAudioFile(params: SdAudioFileParams, callback: UTSCallback) {
	Thread(SdRecordInfo(params.time, params.interval, callback)).start()
}

/*
 * files.files 中 time 前后 interval 秒内修改的第一个文件
 */
fun getFileInfo(params: FileInfoParams, callback: UTSCallback) {
	val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
	// An unparseable time throws ParseException here, so no callback runs.
	val timeStamp = sdf.parse(params.time).getTime()
	val file = params.files.files.find {
		// The window is interval seconds either side: with interval 5, a file 3 s off matches and
		// one 20 s off doesn't. Files without lastModDate are skipped, and the first match in list
		// order wins, not the nearest.
		it.lastModDate != null && Math.abs(sdf.parse(it.lastModDate).getTime() - timeStamp) <= (1000 * params.interval)
	}
	callback.invoke(object : UTSJSONObject() {
		// An empty object means no match, so the result field is always present.
		var result: Any = file ?: UTSJSONObject()
	})
}

private fun telephonyManager(): TelephonyManager {
	// The !! throws when no host activity is set.
	return UTSAndroid.getUniActivity()!!.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
}

/*
 * 发送 USSD 请求
 */
fun sendUssdRequest(request: String, callback: UTSCallback) {
	// The main-looper handler runs UssdCallback on the main thread.
	telephonyManager().sendUssdRequest(request, UssdCallback(callback), Handler(Looper.getMainLooper()))
}

/*
 * 监听通话状态
 */
fun onCallStateChange(callback: UTSCallback) {
	Global.callback = callback
	telephonyManager().listen(Global2.mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE)
}

/*
 * 监听呼叫转移
 */
fun onCallForwarding(callback: UTSCallback) {
	Global1.callback = callback
	telephonyManager().listen(Global2.fPhoneStateListener, PhoneStateListener.LISTEN_CALL_FORWARDING_INDICATOR)
}

/*
 * Opens a settings screen for this app; when it returns, take() hands over the waiting options once.
 */
private fun openSetting(action: String, requestCode: Int, granted: (Context) -> Boolean, take: () -> InfoOptions?) {
	val activity = UTSAndroid.getUniActivity()!!
	// Each call adds another listener. Because take() hands the options over once, only the first
	// listener that sees this request code fires the callbacks.
	UTSAndroid.onAppActivityResult { code, _, _ ->
		val options = if (code == requestCode) take() else null
		if (options != null) {
			// The result code is ignored and the grant is read back from the system, so leaving
			// the screen by Back still reports success if the permission is on.
			val isGranted = granted(activity)
			val res = object : UTSJSONObject() {
				var status = if (isGranted) "success" else "error"
			}
			if (isGranted) options.success?.invoke(res) else options.fail?.invoke(res)
			options.complete?.invoke(res)
		}
	}
	activity.startActivityForResult(Intent(action, Uri.parse("package:" + activity.getPackageName())), requestCode)
}

/*
 * 打开所有文件访问权限设置
 */
fun openExternalStorageSetting(options: InfoOptions) {
	Global2.callback_openExternalStorageSetting = options
	openSetting(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, 1001, { Environment.isExternalStorageManager() }) {
		Global2.callback_openExternalStorageSetting.also { Global2.callback_openExternalStorageSetting = null }
	}
}

/*
 * 打开悬浮窗(后台弹出界面)权限设置
 */
fun openBackgroundPopupSetting(options: InfoOptions) {
	Global2.callback_openBackgroundPopupSetting = options
	openSetting(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, 1002, { Settings.canDrawOverlays(it) }) {
		Global2.callback_openBackgroundPopupSetting.also { Global2.callback_openBackgroundPopupSetting = null }
	}
}

/************************************JS API**************************************/
fun getRecordFilesByJs(params: RecordFileParamsJSONObject, callback: UTSCallback) {
	getRecordFiles(RecordFileParams(params.addSearchDirectorys), callback)
}
fun getSdAudioFileByJs(params: SdAudioFileParamsJSONObject, callback: UTSCallback) {
	getSdAudioFile(SdAudioFileParams(params.time, params.interval), callback)
}
fun getFileInfoByJs(params: FileInfoParamsJSONObject, callback: UTSCallback) {
	getFileInfo(FileInfoParams(params.time, params.interval, params.files), callback)
}
private fun infoOptions(options: InfoOptionsJSONObject): InfoOptions {
	// Each lambda reads the field when it runs, so a null callback is skipped.
	return InfoOptions({ options.success?.invoke(it) }, { options.fail?.invoke(it) }, { options.complete?.invoke(it) })
}
fun openExternalStorageSettingByJs(options: InfoOptionsJSONObject) {
	openExternalStorageSetting(infoOptions(options))
}
fun openBackgroundPopupSettingByJs(options: InfoOptionsJSONObject) {
	openBackgroundPopupSetting(infoOptions(options))
}
