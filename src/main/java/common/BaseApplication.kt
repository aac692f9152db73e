package common

import android.app.Application
import androidx.room.Room
import com.brimevik.qcontact.room.AppDatabase
import datasource.TabDataSource
import repository.PreferenceRepository
import repository.PrefixExcludeRepository
import repository.PrefixRepository

/**
 * Base of CustomApplication, and the app's one container: the database, built once, and the
 * repositories over it.
 */
open class BaseApplication : Application() {

    val database: AppDatabase by lazy {
        Room.databaseBuilder(this, AppDatabase::class.java, "qcontact.db").build()
    }

    val tabDataSource: TabDataSource by lazy { TabDataSource(database.mainTabDao()) }
    val prefixRepository: PrefixRepository by lazy { PrefixRepository(database.prefixDao()) }
    val prefixExcludeRepository: PrefixExcludeRepository by lazy { PrefixExcludeRepository(database.prefixExcludeDao()) }
    val preferenceRepository: PreferenceRepository by lazy { PreferenceRepository(this) }
}
