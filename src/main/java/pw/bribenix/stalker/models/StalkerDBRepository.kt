/*
 * Caches Stalker TV and video-on-demand catalogue data in five SQLite tables and reads it back as
 * model objects, with each call opening the database through context.getStalkerDatabase().use. The
 * create methods define a table only if it is absent, flushAll drops a table by name, and the
 * insert methods write rows, storing list-valued fields as Gson JSON text. A refresh therefore
 * runs flushAll, then the matching create method, then the inserts, and no query on a dropped
 * table works until it is created again. Every query builds an Anko select whose whereSimple
 * clause binds its ? arguments, and feeds each row to a MapRowParser. The parser appends the
 * parsed object to a local list that the method returns. The series column splits the video table:
 * a row whose series text is exactly [] counts as a movie for the category, genre and movie
 * queries, and any other series text counts as a series for getSeriesList.
 */
package pw.bribenix.stalker.models

import android.content.Context

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

import org.jetbrains.anko.db.AUTOINCREMENT
import org.jetbrains.anko.db.INTEGER
import org.jetbrains.anko.db.MapRowParser
import org.jetbrains.anko.db.NOT_NULL
import org.jetbrains.anko.db.PRIMARY_KEY
import org.jetbrains.anko.db.REAL
import org.jetbrains.anko.db.TEXT
import org.jetbrains.anko.db.UNIQUE
import org.jetbrains.anko.db.createTable
import org.jetbrains.anko.db.dropTable
import org.jetbrains.anko.db.insert
import org.jetbrains.anko.db.parseList
import org.jetbrains.anko.db.select

import pw.bribenix.stalker.getStalkerDatabase
import pw.bribenix.stalker.StalkerTables.getTvCategoriesTable
import pw.bribenix.stalker.StalkerTables.getTvChannelsTable
import pw.bribenix.stalker.StalkerTables.getVodCategoriesTable
import pw.bribenix.stalker.StalkerTables.getVodGenresTable
import pw.bribenix.stalker.StalkerTables.getVodMoviesTable

/**
 * context serves only to reach the database through getStalkerDatabase. Inside each use block the
 * database is the receiver, so createTable, dropTable, insert and select are called on it.
 */
class StalkerDBRepository(val context : Context) {
    /**
     * The unique category_id and title mean a second insert of the same category adds no row, so
     * insertTvCategorie keeps one row per category. The autoincrement id is a local row number and
     * is not the category_id that channels point to.
     */
    fun createTVCategoriesTable() {
        context.getStalkerDatabase().use {
            val values = arrayOf(
                    "id" to INTEGER + NOT_NULL + PRIMARY_KEY + AUTOINCREMENT + UNIQUE,
                    "category_id" to TEXT + UNIQUE,
                    "title" to TEXT + UNIQUE,
                    "number" to INTEGER,
                    "censored" to TEXT

            )
            // Passing true makes this CREATE TABLE IF NOT EXISTS, so calling it on an existing
            // table changes nothing and keeps that table's old columns. A change to the column
            // list only takes effect after flushAll has dropped the table.
            createTable(getTvCategoriesTable(), true, *values)

        }
    }
    /**
     * stream_id holds the channel's own id, written by insertTvChannel, and its UNIQUE constraint
     * rejects a second row for the same channel. genre_id links a channel to category_id in the TV
     * category table, which is the link getTvCategories filters on.
     */
    fun createTVChannelsTable() {
        context.getStalkerDatabase().use {
            val values = arrayOf(
                    "id" to INTEGER + NOT_NULL + PRIMARY_KEY + AUTOINCREMENT + UNIQUE,
                    "archive" to INTEGER,
                    "censored" to INTEGER,
                    "favorite" to INTEGER,
                    "genre_id" to TEXT,
                    "stream_id" to INTEGER + UNIQUE,
                    "logo" to TEXT,
                    "name" to TEXT,
                    "number" to INTEGER,
                    "url" to TEXT

            )
            createTable(getTvChannelsTable(), true, *values)

        }
    }
    /**
     * No column here except id is unique, so inserting the same category twice stores two rows and
     * getVodCategories then returns both. genres holds the JSON array written by
     * insertVodCategorie.
     */
    fun createVodCategoriesTable() {
        context.getStalkerDatabase().use {
            val values = arrayOf(
                    "id" to INTEGER + NOT_NULL + PRIMARY_KEY + AUTOINCREMENT + UNIQUE,
                    "censored" to TEXT,
                    "category_pretty_id" to TEXT,
                    "category_id" to TEXT,
                    "title" to TEXT,
                    "genres" to TEXT

            )
            createTable(getVodCategoriesTable(), true, *values)

        }
    }
    /**
     * categories holds JSON from insertVodGenre. genre_id is searched for inside the movies'
     * genres_ids text by getVodGenres.
     */
    fun createVodGenresTable() {
        context.getStalkerDatabase().use {
            val values = arrayOf(
                    "id" to INTEGER + NOT_NULL + PRIMARY_KEY + AUTOINCREMENT + UNIQUE,
                    "categories" to TEXT,
                    "genre_id" to TEXT,
                    "title" to TEXT
            )
            createTable(getVodGenresTable(), true, *values)

        }
    }
    /**
     * Movies and series share this table and are told apart by the series JSON text. genres is
     * plain text matched by getVodMoviesByGenre, while genres_ids is JSON matched by getVodGenres.
     * video_id has no UNIQUE constraint, so repeated inserts of one video give repeated rows.
     */
    fun createVodMoviesTable() {
        context.getStalkerDatabase().use {
            val values = arrayOf(
                    "id" to INTEGER + NOT_NULL + PRIMARY_KEY + AUTOINCREMENT + UNIQUE,
                    "censored" to TEXT,
                    "cover" to TEXT,
                    "description" to TEXT,
                    "director" to TEXT,
                    "actors" to TEXT,
                    "favorite" to INTEGER,
                    "genres" to TEXT,
                    "genres_ids" to TEXT,
                    "hd" to INTEGER,
                    "video_id" to TEXT,
                    "name" to TEXT,
                    "original_name" to TEXT,
                    "rating_imdb" to REAL,
                    "rating_kinopoisk" to REAL,
                    "url" to TEXT,
                    "year" to TEXT,
                    "series" to TEXT,
                    "category_id" to TEXT
            )
            createTable(getVodMoviesTable(), true, *values)

        }
    }
    /**
     * Passing true makes this DROP TABLE IF EXISTS, so dropping a table that is already gone does
     * not throw. After this call, inserts and selects on the table fail until its create method
     * runs again.
     */
    fun flushAll(table : String) {
        context.getStalkerDatabase().use {
            dropTable(table, true)
        }
    }
    /**
     * Returns every row whose series text is not exactly [] and whose name contains sstr. Applying
     * UPPER to both sides makes the match ignore case. For example, sstr "star" becomes the
     * pattern "%star%", which matches "Star Trek" and "Lone Star". An empty sstr gives "%%", which
     * matches every non-null name. Any % or _ inside sstr acts as a wildcard.
     */
    fun getSeriesList(sstr : String = ""): ArrayList<StalkerVideoItem> {
        return context.getStalkerDatabase().use {
            val queryString = "series not like '[]' and UPPER(name) LIKE UPPER(?)"
            var ret: ArrayList<StalkerVideoItem> = ArrayList<StalkerVideoItem>()
            // The parser collects results through ret, which it captures. parseRow adds one item
            // per row and returns the same list each time, so parseList's own result is not needed
            // and is dropped.
            val parser = object : MapRowParser<List<StalkerVideoItem>> {
                override fun parseRow(columns: Map<String, Any?>): List<StalkerVideoItem> {
                    val censored = columns.getValue("censored").toString()
                    val cover = columns.getValue("cover").toString()
                    val description = columns.getValue("description").toString()
                    val director = columns.getValue("director").toString()
                    val actors = columns.getValue("actors").toString()
                    // This parser has no try. A value that toInt or toFloat cannot read, such as a
                    // null column turned into the text "null", throws out of the query and out of
                    // getSeriesList. The parser in getTvCategories instead logs the row and skips
                    // it.
                    val favorite = columns.getValue("favorite").toString().toInt()
                    val hd = columns.getValue("hd").toString().toInt()
                    val id = columns.getValue("video_id").toString()
                    val name = columns.getValue("name").toString()
                    val original_name = columns.getValue("original_name").toString()
                    val rating_imdb = columns.getValue("rating_imdb").toString().toFloat()
                    val rating_kinopoisk = columns.getValue("rating_kinopoisk").toString().toFloat()
                    val url = columns.getValue("url").toString()
                    val year = columns.getValue("year").toString()
                    // The TypeToken carries the element type, so Gson builds StalkerSeason objects
                    // rather than generic maps. Stored text of "null" comes back as a null list.
                    val series = GsonBuilder().create().fromJson<ArrayList<StalkerSeason>>(columns.getValue("series").toString(), object : TypeToken<ArrayList<StalkerSeason>>() {}.type)
                    val genres = columns.getValue("genres").toString()
                    // With only the raw ArrayList class to go on, Gson picks each element's type
                    // from the JSON value itself.
                    val genres_ids = GsonBuilder().create().fromJson<ArrayList<String>>(columns.getValue("genres_ids").toString(), ArrayList::class.java)
                    val category_id = columns.getValue("category_id").toString()


                    val movie = StalkerVideoItem(actors, 0, censored, cover, description, director, 0, favorite, genres, genres_ids, hd, id, name, 0, original_name, rating_imdb, rating_kinopoisk, series, url, year, category_id = category_id)
                    ret.add(movie)
                    return ret
                }
            }
            // whereSimple binds the pattern to the ? placeholder, so sstr never becomes part of
            // the SQL text.
            val query = select(getVodMoviesTable()).whereSimple(queryString, "%$sstr%")
            query.exec {
                parseList(parser)
            }
            ret
        }
    }
    /**
     * Returns the categories that have at least one channel whose name contains sstr. For example,
     * a channel "BBC One" with genre_id "5" and sstr "bbc" select the category whose category_id
     * is "5". A category with no channels never appears, even when sstr is empty.
     */
    fun getTvCategories(sstr : String = ""): ArrayList<StalkerTVGenre> {
        return context.getStalkerDatabase().use {
            val queryString = "category_id IN (SELECT DISTINCT genre_id FROM ${getTvChannelsTable()} WHERE UPPER(name) LIKE UPPER(?))"
            var ret : ArrayList<StalkerTVGenre> = ArrayList<StalkerTVGenre>()
            val parser = object : MapRowParser<List<StalkerTVGenre>> {
                override fun parseRow(columns: Map<String, Any?>): List<StalkerTVGenre> {
                    // A row that fails to parse is logged and left out, and the remaining rows are
                    // still collected.
                    try {
                        val category_id = columns.getValue("category_id").toString()
                        val title = columns.getValue("title").toString()
                        val number = columns.getValue("number").toString()
                        // insertTvCategorie stores censored.toString(). toBoolean gives true only
                        // for the text true, in any letter case, and false for anything else,
                        // including "null".
                        val censored = columns.getValue("censored").toString().toBoolean()

                        val cat = StalkerTVGenre(censored, category_id, "", number, title)
                        ret.add(cat)
                    }catch (c : Exception) {
                        c.printStackTrace()
                    }

                    return ret
                }
            }
            val query = select(getTvCategoriesTable()).whereSimple(queryString, "%$sstr%")
            query.exec {
                parseList(parser)
            }
            ret
        }
    }
    /**
     * Looks up the channel whose stream_id equals channel. An empty channel gives an empty
     * selection, which adds no WHERE clause, so every channel is parsed and the first row SQLite
     * returns is the result. When nothing matches, ret is empty and ret[0] throws
     * IndexOutOfBoundsException.
     */
    fun getTvChannelByID(channel : String = ""): StalkerTVChannel {
        return context.getStalkerDatabase().use {
            val queryString = if(channel.length == 0) "" else "stream_id = ?"
            // The number of arguments must equal the number of ? placeholders, so the no-filter
            // case passes an empty array.
            val queryArgs = if(channel.length == 0) arrayOf<String>() else arrayOf(channel)
            var ret : ArrayList<StalkerTVChannel> = ArrayList<StalkerTVChannel>()
            val parser = object : MapRowParser<List<StalkerTVChannel>> {
                override fun parseRow(columns: Map<String, Any?>): List<StalkerTVChannel> {
                    try {
                    val archive = columns.getValue("archive").toString().toInt()
                    val censored = columns.getValue("censored").toString().toInt()
                    val favorite = columns.getValue("favorite").toString().toInt()
                    val genre_id = columns.getValue("genre_id").toString()
                    // Reading back as Int relies on insertTvChannel having stored a whole number
                    // here. Otherwise the catch below drops the row.
                    val stream_id = columns.getValue("stream_id").toString().toInt()
                    val logo = columns.getValue("logo").toString()
                    val name = columns.getValue("name").toString()
                    val number = columns.getValue("number").toString().toInt()
                    val url = columns.getValue("url").toString()

                    val channel = StalkerTVChannel(archive, 0, censored, favorite, genre_id, stream_id, logo, 0, name, number, 0, url)
                    ret.add(channel)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    return ret
                }
            }
            val query = select(getTvChannelsTable()).whereSimple(queryString, *queryArgs)
            query.exec {
                parseList(parser)
            }
            // Among parsed rows, only the first is returned; stream_id is UNIQUE, so an exact
            // lookup matches at most one row.
            ret[0]
        }
    }
    
    /**
     * Returns channels whose name contains channel, ignoring case. For example, "news" becomes
     * "%news%". An empty argument gives no WHERE clause and so returns every channel that parses.
     */
    fun getTvChannels(channel : String = ""): ArrayList<StalkerTVChannel> {
        return context.getStalkerDatabase().use {
            val queryString = if(channel.length == 0) "" else "UPPER(name) LIKE UPPER(?)"
            val queryArgs = if(channel.length == 0) arrayOf<String>() else arrayOf("%$channel%")
            var ret : ArrayList<StalkerTVChannel> = ArrayList<StalkerTVChannel>()
            val parser = object : MapRowParser<List<StalkerTVChannel>> {
                override fun parseRow(columns: Map<String, Any?>): List<StalkerTVChannel> {
                    try {
                        val archive = columns.getValue("archive").toString().toInt()
                        val censored = columns.getValue("censored").toString().toInt()
                        val favorite = columns.getValue("favorite").toString().toInt()
                        val genre_id = columns.getValue("genre_id").toString()
                        val stream_id = columns.getValue("stream_id").toString().toInt()
                        val logo = columns.getValue("logo").toString()
                        val name = columns.getValue("name").toString()
                        val number = columns.getValue("number").toString().toInt()
                        val url = columns.getValue("url").toString()

                        val channel = StalkerTVChannel(archive, 0, censored, favorite, genre_id, stream_id, logo, 0, name, number, 0, url)
                        ret.add(channel)
                    } catch (e: Exception) {
                        // A row whose archive, censored, favorite, stream_id or number is not a
                        // whole number ends up here, and that channel is left out of the list.
                        e.printStackTrace()
                    }
                    return ret
                }
            }
            val query = select(getTvChannelsTable()).whereSimple(queryString, *queryArgs)
            query.exec {
                parseList(parser)
            }
            ret
        }
    }
    /**
     * Returns the categories holding at least one movie, not series, whose name contains sstr. For
     * example, a movie "Alien" with category_id "12" and sstr "ali" select category "12". A
     * category that holds only series never appears.
     */
    fun getVodCategories(sstr : String = "") : ArrayList<StalkerVideoCategory> {
        return context.getStalkerDatabase().use {
            val queryString = "category_id IN (SELECT DISTINCT category_id FROM ${getVodMoviesTable()} WHERE UPPER(name) LIKE UPPER(?) AND series LIKE '[]')"
            var ret : ArrayList<StalkerVideoCategory> = ArrayList<StalkerVideoCategory>()
            val parser = object : MapRowParser<List<StalkerVideoCategory>> {
                override fun parseRow(columns: Map<String, Any?>): List<StalkerVideoCategory> {
                    try {
                        val category_id = columns.getValue("category_id").toString()
                        val id = columns.getValue("category_pretty_id").toString()
                        val title = columns.getValue("title").toString()
                        // genres was written by insertVodCategorie as a JSON array. Text that is
                        // not valid JSON throws, and the catch drops the row.
                        var genres = GsonBuilder().create().fromJson<ArrayList<String>>(columns.getValue("genres").toString(), ArrayList::class.java)
                        // insertVodCategorie stores censored.toString(). Only the text true, in
                        // any letter case, reads back as true.
                        val censored = columns.getValue("censored").toString().toBoolean()


                        val cat = StalkerVideoCategory(censored, id, category_id, "", title, genres)
                        ret.add(cat)
                    }catch (c : Exception) {
                        c.printStackTrace()
                    }

                    return ret
                }
            }
            val query = select(getVodCategoriesTable()).whereSimple(queryString, "%$sstr%")
            query.exec {
                parseList(parser)
            }
            ret
        }

    }
    /**
     * Returns genres used by at least one movie whose name contains sstr. The instr test wraps
     * genre_id in double quotes so that it matches only a whole JSON string element. For example,
     * genre_id 1 against genres_ids ["12","3"] searches for "1" with its quotes, finds no match,
     * and instr returns 0, which SQLite reads as false. Any positive position reads as true.
     */
    fun getVodGenres(sstr : String = "") : ArrayList<StalkerVideoGenre> {
        return context.getStalkerDatabase().use {
            // A genre is kept when a non-series movie whose name contains sstr lists its id among
            // the genres_ids, which insertVodMovie stores as a JSON array of strings.
            val queryString = "EXISTS (SELECT 1 FROM ${getVodMoviesTable()} WHERE instr(genres_ids, '\"' || genre_id || '\"') AND UPPER(name) LIKE UPPER(?) AND series LIKE '[]')"
            // Join clause is built but not applied to the query
            val joinString = "INNER JOIN ${getVodMoviesTable()} on instr(${getVodMoviesTable()}.genres, ${getVodGenresTable()}.genre_id) GROUP BY genre_id"
            var ret : ArrayList<StalkerVideoGenre> = ArrayList<StalkerVideoGenre>()
            val parser = object : MapRowParser<List<StalkerVideoGenre>> {
                override fun parseRow(columns: Map<String, Any?>): List<StalkerVideoGenre> {
                    try {
                        val category_id = columns.getValue("genre_id").toString()
                        val title = columns.getValue("title").toString()
                        // categories comes from insertVodGenre's JSON. Invalid JSON throws, and
                        // the catch drops the genre.
                        var categories = GsonBuilder().create().fromJson<ArrayList<Int>>(columns.getValue("categories").toString(), ArrayList::class.java)

                        val genre = StalkerVideoGenre(categories, category_id, "", title)
                        ret.add(genre)
                    }catch (c : Exception) {
                        c.printStackTrace()
                    }

                    return ret
                }
            }
            val query = select(getVodGenresTable()).whereSimple(queryString, "%$sstr%")
            query.exec {
                parseList(parser)
            }
            ret
        }
    }
    /**
     * Matches video_id exactly, with no series filter, so movies and series both come back. The
     * result is a list because video_id is not unique: it is empty when nothing matches and has
     * several items when the same video was inserted more than once.
     */
    fun getVodMovieById(video_id : String = ""): ArrayList<StalkerVideoItem> {
        return context.getStalkerDatabase().use {
            val queryString = "video_id = ?"
            var ret: ArrayList<StalkerVideoItem> = ArrayList<StalkerVideoItem>()
            val parser = object : MapRowParser<List<StalkerVideoItem>> {
                override fun parseRow(columns: Map<String, Any?>): List<StalkerVideoItem> {
                    columns.getValue("series").toString()

                    val censored = columns.getValue("censored").toString()
                    val cover = columns.getValue("cover").toString()
                    val description = columns.getValue("description").toString()
                    val director = columns.getValue("director").toString()
                    val actors = columns.getValue("actors").toString()
                    val favorite = columns.getValue("favorite").toString().toInt()
                    val genres = columns.getValue("genres").toString()
                    val hd = columns.getValue("hd").toString().toInt()
                    val id = columns.getValue("video_id").toString()
                    val name = columns.getValue("name").toString()
                    val original_name = columns.getValue("original_name").toString()
                    val rating_imdb = columns.getValue("rating_imdb").toString().toFloat()
                    val rating_kinopoisk = columns.getValue("rating_kinopoisk").toString().toFloat()
                    val url = columns.getValue("url").toString()
                    val year = columns.getValue("year").toString()
                    // Same TypeToken decoding as in getSeriesList. A movie row gives an empty list
                    // here.
                    val series = GsonBuilder().create().fromJson<ArrayList<StalkerSeason>>(columns.getValue("series").toString(), object : TypeToken<ArrayList<StalkerSeason>>() {}.type)
                    val genres_ids = GsonBuilder().create().fromJson<ArrayList<String>>(columns.getValue("genres_ids").toString(), ArrayList::class.java)
                    val category_id = columns.getValue("category_id").toString()


                    val movie = StalkerVideoItem(actors, 0, censored, cover, description, director, 0, favorite, genres, genres_ids, hd, id, name, 0, original_name, rating_imdb, rating_kinopoisk, series, url, year, category_id = category_id)
                    ret.add(movie)
                    return ret
                }
            }
            val query = select(getVodMoviesTable()).whereSimple(queryString, video_id)
            query.exec {
                parseList(parser)
            }
            ret
        }
    }
    /**
     * Returns movies, not series, in exactly categoryId whose name contains sstr. For example,
     * categoryId "7" with an empty sstr returns every movie in category "7" that has a non-null
     * name.
     */
    fun getVodMoviesByCategory(categoryId : String = "", sstr : String = "") : ArrayList<StalkerVideoItem> {
        return context.getStalkerDatabase().use {
            val queryString = "category_id = ? AND series like '[]' AND UPPER(name) LIKE UPPER(?)"
            var ret : ArrayList<StalkerVideoItem> = ArrayList<StalkerVideoItem>()
            val parser = object : MapRowParser<List<StalkerVideoItem>> {
                override fun parseRow(columns: Map<String, Any?>): List<StalkerVideoItem> {
                    val censored = columns.getValue("censored").toString()
                    val cover = columns.getValue("cover").toString()
                    val description = columns.getValue("description").toString()
                    val director = columns.getValue("director").toString()
                    val actors = columns.getValue("actors").toString()
                    val favorite = columns.getValue("favorite").toString().toInt()
                    val hd = columns.getValue("hd").toString().toInt()
                    val id = columns.getValue("video_id").toString()
                    val name = columns.getValue("name").toString()
                    val original_name = columns.getValue("original_name").toString()
                    val rating_imdb = columns.getValue("rating_imdb").toString().toFloat()
                    val rating_kinopoisk = columns.getValue("rating_kinopoisk").toString().toFloat()
                    val url = columns.getValue("url").toString()
                    val year = columns.getValue("year").toString()
                    val series = GsonBuilder().create().fromJson<ArrayList<StalkerSeason>>(columns.getValue("series").toString(), object : TypeToken<ArrayList<StalkerSeason>>() {}.type)
                    val genres = columns.getValue("genres").toString()
                    val genres_ids = GsonBuilder().create().fromJson<ArrayList<String>>(columns.getValue("genres_ids").toString(), ArrayList::class.java)
                    val category_id = columns.getValue("category_id").toString()


                    val movie = StalkerVideoItem(actors, 0, censored, cover, description, director, 0, favorite, genres, genres_ids, hd, id, name, 0, original_name, rating_imdb, rating_kinopoisk, series, url, year, category_id = category_id)
                    ret.add(movie)
                    return ret
                }
            }
            // The arguments bind in the order of the placeholders: categoryId first, then the name
            // pattern.
            val query = select(getVodMoviesTable()).whereSimple(queryString, categoryId, "%$sstr%")
            query.exec {
                parseList(parser)
            }
            ret
        }
    }
    /**
     * Filters on the plain genres text, not on genre ids. For example, genre "Drama" becomes
     * "%Drama%", which matches "Comedy, Drama" and any longer genre name that contains Drama. This
     * LIKE has no UPPER, so its case folding comes from SQLite's default LIKE, which ignores case
     * only for ASCII letters.
     */
    fun getVodMoviesByGenre(genre : String = "", sstr : String = "") : ArrayList<StalkerVideoItem> {
        return context.getStalkerDatabase().use {
            val queryString = "genres like ? AND series like '[]' AND UPPER(name) LIKE UPPER(?)"
            var ret : ArrayList<StalkerVideoItem> = ArrayList<StalkerVideoItem>()
            val parser = object : MapRowParser<List<StalkerVideoItem>> {
                override fun parseRow(columns: Map<String, Any?>): List<StalkerVideoItem> {
                    val censored = columns.getValue("censored").toString()
                    val cover = columns.getValue("cover").toString()
                    val description = columns.getValue("description").toString()
                    val director = columns.getValue("director").toString()
                    val actors = columns.getValue("actors").toString()
                    val favorite = columns.getValue("favorite").toString().toInt()
                    val hd = columns.getValue("hd").toString().toInt()
                    val id = columns.getValue("video_id").toString()
                    val name = columns.getValue("name").toString()
                    val original_name = columns.getValue("original_name").toString()
                    val rating_imdb = columns.getValue("rating_imdb").toString().toFloat()
                    val rating_kinopoisk = columns.getValue("rating_kinopoisk").toString().toFloat()
                    val url = columns.getValue("url").toString()
                    val year = columns.getValue("year").toString()
                    val series = GsonBuilder().create().fromJson<ArrayList<StalkerSeason>>(columns.getValue("series").toString(), object : TypeToken<ArrayList<StalkerSeason>>() {}.type)
                    val genres = columns.getValue("genres").toString()
                    val genres_ids = GsonBuilder().create().fromJson<ArrayList<String>>(columns.getValue("genres_ids").toString(), ArrayList::class.java)
                    val category_id = columns.getValue("category_id").toString()


                    val movie = StalkerVideoItem(actors, 0, censored, cover, description, director, 0, favorite, genres, genres_ids, hd, id, name, 0, original_name, rating_imdb, rating_kinopoisk, series, url, year, category_id = category_id)
                    ret.add(movie)
                    return ret
                }
            }
            // Both patterns wrap their input in % on each side, so an empty genre matches any
            // non-null genres text.
            val query = select(getVodMoviesTable()).whereSimple(queryString, "%$genre%", "%$sstr%")
            query.exec {
                parseList(parser)
            }
            ret
        }
    }
    /**
     * Returns the row id from insert, or -1 when SQLiteDatabase.insert rejects the row, for
     * example on a UNIQUE conflict over category_id or title. The catch yields Unit, which is why
     * the return type is Any. data.id is stored as category_id, the value that channels reference
     * through genre_id.
     */
    fun insertTvCategorie(data: StalkerTVGenre): Any {
        return context.getStalkerDatabase().use {
            try {
                insert(getTvCategoriesTable(),
                        "censored" to data.censored.toString(),
                        "category_id" to data.id,
                        "title" to data.title,
                        "number" to data.number)
            }catch (e : Exception) {
                // A UNIQUE conflict does not arrive here, because SQLiteDatabase.insert returns -1
                // instead of throwing. Errors raised while building the values, such as a value
                // type that ContentValues cannot hold, are logged here instead.
                e.printStackTrace()
            }
        }
    }
    /**
     * Each category goes through its own use block and its own insert, with no shared transaction.
     * A rejected or failing item is therefore skipped alone and leaves the others stored.
     */
    fun insertTvCategories(categories : ArrayList<StalkerTVGenre>) {
        categories.forEach { data ->
            insertTvCategorie(data)
        }
    }
    /**
     * data.id is stored as stream_id, the key that getTvChannelByID looks up. A second insert with
     * the same id returns -1 and leaves the first row unchanged.
     */
    fun insertTvChannel(data: StalkerTVChannel): Any {
        return context.getStalkerDatabase().use {
            try {
                insert(getTvChannelsTable(),

                        "archive" to data.archive,
                        "number" to data.number,
                        "name" to data.name,
                        "stream_id" to data.id,
                        "genre_id" to data.genre_id,
                        "censored" to data.censored,
                        "logo" to data.logo,
                        "url" to data.url,
                        "favorite" to data.favorite)
            }catch (e : Exception) {
                e.printStackTrace()
            }
        }
    }
    /**
     * Inserts one channel at a time, each with its own use block, so duplicates within streams are
     * dropped one by one.
     */
    fun insertTvChannels(streams : ArrayList<StalkerTVChannel>) {
        streams.forEach { data ->
            insertTvChannel(data)
        }
    }
    /**
     * data.id goes into category_pretty_id and data.category_id into category_id. The subquery in
     * getVodCategories matches movies on category_id, not on category_pretty_id. Nothing here is
     * unique, so repeating the call adds another row.
     */
    fun insertVodCategorie(data: StalkerVideoCategory): Any {
        return context.getStalkerDatabase().use {
            try {
                insert(getVodCategoriesTable(),
                        "genres" to GsonBuilder().create().toJson(data.genres),
                        "category_id" to data.category_id,
                        "category_pretty_id" to data.id,
                        "censored" to data.censored.toString(),
                        "title" to data.title)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    /**
     * Items are inserted one by one with no transaction. An item that throws is logged, and the
     * loop moves on to the next one.
     */
    fun insertVodCategories(categories : ArrayList<StalkerVideoCategory>) {
        categories.forEach { data ->
            insertVodCategorie(data)
        }
    }
    /**
     * categories is serialised with Gson and decoded again by getVodGenres. data.id becomes
     * genre_id, the value searched for inside the movies' genres_ids.
     */
    fun insertVodGenre(data: StalkerVideoGenre): Any {
        return context.getStalkerDatabase().use {
            try {
                insert(getVodGenresTable(),
                        "categories" to GsonBuilder().create().toJson(data.categories),
                        "genre_id" to data.id,
                        "title" to data.title)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    /**
     * Genres are inserted one by one, each in its own use block, and identical genres are all
     * kept.
     */
    fun insertVodGenres(categories : ArrayList<StalkerVideoGenre>) {
        categories.forEach { data ->
            insertVodGenre(data)
        }
    }
    /**
     * series is stored as Gson JSON. An empty list becomes [], which marks the row as a movie. A
     * null list becomes the text null, which the queries then treat as a series. genres_ids is
     * stored as a JSON array whose string elements carry the quotes that getVodGenres relies on.
     */
    fun insertVodMovie(data: StalkerVideoItem): Any {
        return context.getStalkerDatabase().use {
            try {
                insert(getVodMoviesTable(),
                        "censored" to data.censored,
                        "cover" to data.cover,
                        "description" to data.description,
                        "director" to data.director,
                        "actors" to data.actors,
                        "favorite" to data.favorite,
                        "genres" to data.genres,
                        "genres_ids" to GsonBuilder().create().toJson(data.genres_ids),
                        "hd" to data.hd,
                        "video_id" to data.id,
                        "name" to data.name,
                        "original_name" to data.original_name,
                        "rating_imdb" to data.rating_imdb,
                        "rating_kinopoisk" to data.rating_kinopoisk,
                        "url" to data.url,
                        "year" to data.year,
                        "series" to GsonBuilder().create().toJson(data.series),
                        "category_id" to data.category_id
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    /**
     * Each movie is written by its own insertVodMovie call with no transaction, so a movie that
     * fails is skipped and those already written stay in the table.
     */
    fun insertVodMovies(movies : ArrayList<StalkerVideoItem>) {
        movies.forEach { data ->
            insertVodMovie(data)
        }
    }
}
