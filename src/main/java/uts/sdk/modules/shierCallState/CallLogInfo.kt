/*
 * Reads the device call log for calls on or after a given date whose number contains a phone
 * fragment, and reports them to a UTS callback. CallLogInfo is a Runnable: the constructor stores
 * the callback, date and phone, and run() queries the provider, turns each row into a JSON object
 * with formatted dates and a duration, then invokes the callback once. The date string is bound as
 * the selection argument compared against the provider's date column.
 */
package uts.sdk.modules.shierCallState

import android.annotation.SuppressLint
import android.database.Cursor
import android.provider.CallLog
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSArray
import io.dcloud.uts.utsArrayOf
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject
import java.text.SimpleDateFormat
import java.util.Date

class CallLogInfo : Runnable {
    var callback: UTSCallback
    var date: String
    var phone: String
    constructor(uniJSCallback: UTSCallback, date: String, phone: String)   {
        this.callback = uniJSCallback
        this.date = date
        this.phone = phone
    }
    @SuppressLint("Range")
    override fun run() {
        // Any failure, including a null activity, reaches callback as an error status and message.
        try {
            val result: UTSArray<Any> = utsArrayOf()
            // The phone fragment is wrapped in % so LIKE matches it anywhere in a number, e.g.
            // "138" matches "+8613812345678"; rows come newest first, and a null cursor fails the
            // cast and lands in the catch.
            val cursor = UTSAndroid.getUniActivity()!!.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, "date >= ? AND number LIKE ?", arrayOf(date, "%${phone}%"), "date DESC") as Cursor
            // One formatter per run turns epoch milliseconds into local "yyyy-MM-dd HH:mm:ss"
            // strings for every row.
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            cursor.use {
                if (cursor.getCount() > 0) {
                    while(cursor.moveToNext()){
                        result.push(object : UTSJSONObject() {
                            var number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER))
                            var date = sdf.format(Date(cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE))))
                            // Falls back to the call date when the provider has no last_modified column
                            var lastModDate = sdf.format(Date(cursor.getLong(if(cursor.getColumnIndex(CallLog.Calls.LAST_MODIFIED) == -1) {
                                cursor.getColumnIndex(CallLog.Calls.DATE)
                            } else {
                                cursor.getColumnIndex(CallLog.Calls.LAST_MODIFIED)
                            })))
                            // DURATION is the call length in seconds.
                            var duration: Int? = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.DURATION))
                        });
                    }
                }
            }
            // Success sends only result, while failure sends status and message without result, so
            // callers must check which shape arrived.
            this.callback?.invoke(object : UTSJSONObject() {
                var result = result
            });
        } catch (e: Throwable) {
            this.callback?.invoke(object : UTSJSONObject() {
                var status = "error"
                var message = e.toString()
            });
        }
    }
}
