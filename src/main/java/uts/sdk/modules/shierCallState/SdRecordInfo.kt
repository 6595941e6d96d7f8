/*
 * Finds audio recordings modified near a given time and reports the first match through a
 * callback. run collects the visible top-level folders of external storage other than Android.
 * searchPaths then walks them recursively, parsing time as yyyy-MM-dd HH:mm:ss, and adds each
 * audio file modified within interval seconds of it to recordFiles. recordFiles is never cleared,
 * so a reused instance keeps earlier matches. Any thrown error reports status error with its
 * message instead.
 */
package uts.sdk.modules.shierCallState

import android.os.Environment
import io.dcloud.uts.Math
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.compareTo
import io.dcloud.uts.console
import io.dcloud.uts.lastIndexOf
import io.dcloud.uts.times
import io.dcloud.uts.toLowerCase
import io.dcloud.uts.utsArrayOf
import java.io.File
import java.text.ParseException
import java.text.SimpleDateFormat

/** The audio extensions that RecordFiles keeps. */
val commonExtensions = extensions

open class SdRecordInfo(
	time : String,
	interval: Number,
	callback: UTSCallback
):Runnable {
	open var recordFiles = UTSArray<FileInfoType>()
	open var callback: UTSCallback = callback;
	open var interval: Number =interval;
	open var time: String = time;

	/** 获取路径下所有目录 */
	override fun run() {
		try {
			var otherPaths = UTSArray<String>();
			Environment.getExternalStorageDirectory().listFiles().forEach {
				if(!it.isDirectory || it.name.equals("Android") || it.isHidden)return@forEach;
				otherPaths.push(it.absolutePath)
			}
			searchPaths(otherPaths)
			callback.invoke(object : UTSJSONObject(){
				// Only the first match in walk order is returned; with no match, the result is an
				// empty object.
				var result: Any = if (recordFiles.length > 0) recordFiles.get(0) else UTSJSONObject()
			})
		} catch (err: Throwable) {
			// A time that fails to parse or an unreadable storage root ends here, as an error.
			console.log(err, " at uni_modules/shier-callState/utssdk/app-android/sdRecordInfo.uts:41");
			callback.invoke(object : UTSJSONObject(){
				var status = "error"
				var message = err.toString()
			})
		}
	}

	/** 递归查找修改时间与 time 相差不超过 interval 秒的录音文件 */
	@Throws(ParseException::class)
	open fun searchPaths(files: UTSArray<String>):Unit{
		var timeStamp = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime()
		files.forEach{ it ->
			var file = File(it);
			if (file.exists()) {
				file.listFiles()?.forEach {file->
					if(file.isDirectory && !file.name.equals("Android") && !file.isHidden){
						searchPaths(utsArrayOf(file.absolutePath))
					}
					val suffixPos = file.absolutePath.lastIndexOf(".")
					val extension = file.absolutePath
						.substring(suffixPos + 1)
						.toLowerCase()
					if(commonExtensions.indexOf(extension) != - 1){
						// For example, time 12:00:00 with interval 5 accepts files modified from
						// 11:59:55 through 12:00:05.
						if(Math.abs(file.lastModified() - timeStamp) <= (1000 * interval) || file.lastModified() == timeStamp){
							recordFiles.push(FileToObject(file))
						}
					}
				}
			}
		}
	}
}
