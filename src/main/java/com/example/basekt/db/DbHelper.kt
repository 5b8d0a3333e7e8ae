/*
 * Opens a SQLite database with the given name, cursor factory and version, and creates one history
 * table the first time the database is made.
 */
package com.example.basekt.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class DbHelper (context: Context, name: String, factory: SQLiteDatabase.CursorFactory?, version: Int)
     : SQLiteOpenHelper(context,name,factory,version) {
     override fun onCreate(db: SQLiteDatabase?) {
          // _id autoincrements, so each new row gets a fresh key.
          db?.execSQL("create table history(_id integer primary key autoincrement, name varchar(20) , lasttime varchar(50));")
     }

     override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
          TODO("Not yet implemented")
     }

}
