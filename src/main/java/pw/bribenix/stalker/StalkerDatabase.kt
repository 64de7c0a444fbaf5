package pw.bribenix.stalker

import android.content.Context
import pw.bribenix.stalker.models.StalkerDBHelper

/** The Kotlin callers' names for StalkerTablesKt's database accessor and table names. */
fun Context.getStalkerDatabase(): StalkerDBHelper = StalkerTablesKt.getDatabase(this)

val tvCategoriesTable: String get() = StalkerTablesKt.getTvCategoriesTable()
val tvChannelsTable: String get() = StalkerTablesKt.getTvChannelsTable()
val vodCategoriesTable: String get() = StalkerTablesKt.getVodCategoriesTable()
val vodGenresTable: String get() = StalkerTablesKt.getVodGenresTable()
val vodMoviesTable: String get() = StalkerTablesKt.getVodMoviesTable()
