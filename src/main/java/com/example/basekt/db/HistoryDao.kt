/*
 * A lazily made singleton over DbHelper's history.db. addHistory writes a name with the current
 * time, historyData reads the rows back newest first, and delAllHistory removes the given rows by
 * id.
 */
package com.example.basekt.db

import android.content.ContentValues
import android.content.Context

/**
 * Search history in DbHelper's history table, newest first.
 */
class HistoryDao private constructor(context: Context) {
    private val helper = DbHelper(context, "history.db", null, 1)

    companion object {
        // Built from the application context, so the singleton holds no activity.
        private var instance: HistoryDao? = null

        fun getInstance(context: Context): HistoryDao? {
            if (instance == null) instance = HistoryDao(context.applicationContext)
            return instance
        }
    }

    /**
     * A name searched before only gets a new lasttime.
     */
    fun addHistory(name: String) {
        val values = ContentValues()
        values.put("name", name)
        // Stored as millis in text. These strings all have the same digit count, so the text order
        // used by historyData matches the time order.
        values.put("lasttime", System.currentTimeMillis().toString())
        val db = helper.writableDatabase
        // Updates first and inserts only when no row matched, so each name keeps one row.
        if (db.update("history", values, "name = ?", arrayOf(name)) == 0) db.insert("history", null, values)
    }

    val historyData: List<HisNameBean>?
        get() {
            val list = mutableListOf<HisNameBean>()
            helper.readableDatabase.rawQuery("select _id, name, lasttime from history order by lasttime desc, _id desc", null).use {
                while (it.moveToNext()) list.add(HisNameBean(it.getInt(0), it.getString(1), it.getString(2)))
            }
            return list
        }

    fun delAllHistory(list: List<HisNameBean>?) {
        val db = helper.writableDatabase
        // Removes only the listed rows, matched by id; a null list removes nothing.
        list?.forEach { db.delete("history", "_id = ?", arrayOf(it.id.toString())) }
    }
}
