/*
 * Forwards to StalkerTables from Kotlin. The Context extension passes itself to getDatabase, and
 * each table-name property is a getter, so StalkerTables is asked again on every read rather than
 * once.
 */
package pw.bribenix.stalker

import android.content.Context
import pw.bribenix.stalker.models.StalkerDBHelper

/** The Kotlin callers' names for StalkerTables's database accessor and table names. */
fun Context.getStalkerDatabase(): StalkerDBHelper = StalkerTables.getDatabase(this)

val tvCategoriesTable: String get() = StalkerTables.getTvCategoriesTable()
val tvChannelsTable: String get() = StalkerTables.getTvChannelsTable()
val vodCategoriesTable: String get() = StalkerTables.getVodCategoriesTable()
val vodGenresTable: String get() = StalkerTables.getVodGenresTable()
val vodMoviesTable: String get() = StalkerTables.getVodMoviesTable()
