/*
 * Checks the Room database behind the application on first start: its five tables exist, and the
 * main tabs are seeded once. It also checks that rows inserted through the DAOs come back
 * unchanged through the repositories. Each DAO call goes through onWorker, since Room rejects
 * main-thread queries.
 */
package com.brimevik.qcontact.room

import com.brimevik.qcontact.onWorker
import com.brimevik.qcontact.rows
import common.BaseApplication
import org.junit.Assert.assertEquals
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {
    private val app = RuntimeEnvironment.getApplication() as BaseApplication

    /** Room refuses queries on the main thread, as the app runs them. */

    @Test
    fun theDatabaseOpensWithItsTablesAndTheDefaultTabsOnFirstStart() {
        // Reads the table names straight from sqlite_master, so the check does not depend on any
        // DAO.
        val tables = onWorker {
            app.database.openHelper.readableDatabase
                .query("SELECT name FROM sqlite_master WHERE type='table' AND name IN ('Account','GroupOrder','MainTab','Prefix','PrefixExclude')")
                .rows { getString(0) }.toSet()
        }
        assertEquals(setOf("Account", "GroupOrder", "MainTab", "Prefix", "PrefixExclude"), tables)

        // The first load on an empty database inserts the default tabs; the expected list fixes
        // both their names and their order.
        val first = onWorker { app.tabDataSource.loadTabs() }
        assertEquals(listOf("star", "dialer", "calllog", "incoming", "outgoing", "group", "organization", "search"),
            first.map { it.name })
        // Of the eight default tabs, only calllog is marked to open at startup.
        assertEquals(listOf("calllog"), first.filter { it.startup }.map { it.name })
        // a second start finds them and adds none
        assertEquals(first, onWorker { app.tabDataSource.loadTabs() })
    }

    @Test
    fun theRepositoriesReturnThePrefixesAndExclusionsPutIn() {
        onWorker {
            // The prefix is stored with both firstDispose and def set, and the exclusion with
            // wildcard set, so the flags can be checked after the round trip.
            app.database.prefixDao().insertAll(listOf(Prefix("Carrier", "0037", firstDispose = true, def = true)))
            app.database.prefixExcludeDao().insertAll(listOf(PrefixExclude("0120", wildcard = true, label = "Free dial")))
        }
        // The repositories expose suspend functions, so runBlocking waits for them here.
        val prefixes = runBlocking { app.prefixRepository.getAll() }
        assertEquals(listOf("0037"), prefixes.map { it.number })
        assertEquals(true, prefixes[0].firstDispose && prefixes[0].def)
        val excludes = runBlocking { app.prefixExcludeRepository.getAll() }
        assertEquals(listOf(Triple("0120", true, "Free dial")), excludes.map { Triple(it.number, it.wildcard, it.label) })
    }
}
