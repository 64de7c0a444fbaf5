// Stand-in for Anko's SQLite helpers (org.jetbrains.anko.db), which no registry serves: only what
// this project calls, doing the real work on android.database.sqlite. Written from the callers.
package org.jetbrains.anko.db

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

val INTEGER: SqlType = SqlTypesKt.getINTEGER()
val REAL: SqlType = SqlTypesKt.getREAL()
val TEXT: SqlType = SqlTypesKt.getTEXT()
val PRIMARY_KEY: SqlTypeModifier = SqlTypesKt.getPRIMARY_KEY()
val NOT_NULL: SqlTypeModifier = SqlTypesKt.getNOT_NULL()
val AUTOINCREMENT: SqlTypeModifier = SqlTypesKt.getAUTOINCREMENT()
val UNIQUE: SqlTypeModifier = SqlTypesKt.getUNIQUE()

/** Opens the database for the first concurrent user of use and closes it after the last. */
abstract class ManagedSQLiteOpenHelper(
    ctx: Context, name: String?, factory: SQLiteDatabase.CursorFactory?, version: Int
) : SQLiteOpenHelper(ctx, name, factory, version) {
    private var users = 0
    private var db: SQLiteDatabase? = null

    fun <T> use(f: SQLiteDatabase.() -> T): T {
        try {
            return open().f()
        } finally {
            release()
        }
    }

    @Synchronized
    private fun open(): SQLiteDatabase {
        if (users++ == 0) db = writableDatabase
        return db!!
    }

    @Synchronized
    private fun release() {
        if (--users == 0) db?.close()
    }
}

fun SQLiteDatabase.createTable(tableName: String, ifNotExists: Boolean, vararg columns: Pair<String, SqlType>) {
    val ifNot = if (ifNotExists) "IF NOT EXISTS " else ""
    execSQL(columns.joinToString(", ", "CREATE TABLE $ifNot`$tableName`(", ")") { "`${it.first}` ${it.second.render()}" })
}

fun SQLiteDatabase.dropTable(tableName: String, ifExists: Boolean) {
    execSQL("DROP TABLE ${if (ifExists) "IF EXISTS " else ""}`$tableName`")
}

fun SQLiteDatabase.insert(tableName: String, vararg values: Pair<String, Any?>): Long {
    val row = ContentValues()
    for ((key, value) in values) {
        // Any value type not listed below is stored as its toString text, where Anko's insert
        // throws IllegalArgumentException for an unsupported type.
        when (value) {
            null -> row.putNull(key)
            is Int -> row.put(key, value)
            is Long -> row.put(key, value)
            is Float -> row.put(key, value)
            is Double -> row.put(key, value)
            is Boolean -> row.put(key, value)
            is ByteArray -> row.put(key, value)
            else -> row.put(key, value.toString())
        }
    }
    return insert(tableName, null, row)
}

interface MapRowParser<out T> {
    fun parseRow(columns: Map<String, Any?>): T
}

class SelectQueryBuilder(private val db: SQLiteDatabase, private val tableName: String) {
    private var selection: String? = null
    private var args: Array<out String>? = null

    /** The ? placeholders in select are bound to args as parameters. */
    fun whereSimple(select: String, vararg args: String): SelectQueryBuilder {
        selection = select
        this.args = args
        return this
    }

    fun <T> exec(f: Cursor.() -> T): T =
        db.query(tableName, null, selection, args, null, null, null).use { it.f() }
}

fun SQLiteDatabase.select(tableName: String): SelectQueryBuilder = SelectQueryBuilder(this, tableName)

fun <T : Any> Cursor.parseList(parser: MapRowParser<T>): List<T> {
    val rows = ArrayList<T>()
    while (moveToNext()) {
        val columns = HashMap<String, Any?>()
        for (i in 0 until columnCount) {
            columns[getColumnName(i)] = when (getType(i)) {
                Cursor.FIELD_TYPE_INTEGER -> getLong(i)
                Cursor.FIELD_TYPE_FLOAT -> getDouble(i)
                Cursor.FIELD_TYPE_BLOB -> getBlob(i)
                Cursor.FIELD_TYPE_NULL -> null
                else -> getString(i)
            }
        }
        rows.add(parser.parseRow(columns))
    }
    return rows
}
