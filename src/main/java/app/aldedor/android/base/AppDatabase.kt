/*
 * Keeps demo-mode posts in a Room database file named aldedor.db. It has two tables, posts and
 * cached_posts, and both carry PostEntity's columns because CachedPostEntity inherits them.
 * getInstance builds the database once per process and always hands out that same object, and
 * postDao gives its queries. Room stores only plain column types, so Converters turns the
 * entities' list and media fields into Gson JSON text and back.
 */
package app.aldedor.android.base

import android.content.Context
import androidx.room.Dao
import androidx.room.Database
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverter
import androidx.room.TypeConverters
import app.aldedor.android.network.response.AttributesData
import app.aldedor.android.network.response.Categories
import app.aldedor.android.network.response.Content
import app.aldedor.android.network.response.FeaturedMedia
import app.aldedor.android.network.response.Tags
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import g6.CachedPostEntity
import g6.PostEntity

/** The posts kept for demo mode: the stored posts and the cached ones. */
@Database(entities = [PostEntity::class, CachedPostEntity::class], version = 1, exportSchema = false)
@TypeConverters(Converters::class)
abstract class AppDatabase : RoomDatabase() {
    abstract fun postDao(): PostDao

    companion object {
        @Volatile
        private var instance: AppDatabase? = null

        /**
         * The check is made twice. The first read skips the lock once the database exists. The
         * second read, under the lock, stops two threads that both saw null from building two
         * databases. The application context is used so the singleton holds no activity.
         */
        fun getInstance(context: Context): AppDatabase = instance ?: synchronized(this) {
            instance ?: Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "aldedor.db")
                .build().also { instance = it }
        }
    }
}

@Dao
interface PostDao {
    /**
     * REPLACE means that inserting a post whose id is already stored overwrites that row instead
     * of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPost(post: PostEntity)

    /**
     * The result is a list, not one row: it is empty when no cached post has that id, and it holds
     * at most one because id is the primary key.
     */
    @Query("SELECT * FROM cached_posts WHERE id = :postId")
    suspend fun getCachedPostById(postId: String): List<CachedPostEntity>

    @Query("SELECT * FROM posts WHERE id = :postId")
    suspend fun getPostById(postId: String): List<PostEntity>
}

/** Lists and media are stored as JSON and read back as ArrayList. */
class Converters {
    private val gson = Gson()
    /**
     * Reified T lets TypeToken capture the full generic type, such as ArrayList<Content>, so Gson
     * builds elements of that class. A null column gives null without parsing.
     */
    private inline fun <reified T> read(json: String?): T? = json?.let { gson.fromJson(it, object : TypeToken<T>() {}.type) }

    @TypeConverter fun fromContent(value: List<Content>?): String? = value?.let(gson::toJson)
    /**
     * The value is always read back as an ArrayList, whatever List class was written.
     */
    @TypeConverter fun toContent(json: String?): List<Content>? = read<ArrayList<Content>>(json)
    @TypeConverter fun fromCategories(value: List<Categories>?): String? = value?.let(gson::toJson)
    @TypeConverter fun toCategories(json: String?): List<Categories>? = read<ArrayList<Categories>>(json)
    @TypeConverter fun fromTags(value: List<Tags>?): String? = value?.let(gson::toJson)
    @TypeConverter fun toTags(json: String?): List<Tags>? = read<ArrayList<Tags>>(json)
    @TypeConverter fun fromStrings(value: List<String>?): String? = value?.let(gson::toJson)
    @TypeConverter fun toStrings(json: String?): List<String>? = read<ArrayList<String>>(json)
    @TypeConverter fun fromAttributes(value: List<AttributesData>?): String? = value?.let(gson::toJson)
    @TypeConverter fun toAttributes(json: String?): List<AttributesData>? = read<ArrayList<AttributesData>>(json)
    @TypeConverter fun fromMedia(value: FeaturedMedia?): String? = value?.let(gson::toJson)
    @TypeConverter fun toMedia(json: String?): FeaturedMedia? = read<FeaturedMedia>(json)
}
