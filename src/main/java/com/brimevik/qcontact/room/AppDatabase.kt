/*
 * Declares the Room database base class, exposing abstract accessors for five DAOs: accounts,
 * group order, main tabs, prefixes and prefix exclusions.
 */
package com.brimevik.qcontact.room

import dao.AccountDao
import dao.GroupOrderDao
import dao.MainTabDao
import dao.PrefixDao
import dao.PrefixExcludeDao

import androidx.room.RoomDatabase

abstract class AppDatabase : RoomDatabase() {
    abstract fun accountDao(): AccountDao
    abstract fun groupOrderDao(): GroupOrderDao
    abstract fun mainTabDao(): MainTabDao
    abstract fun prefixExcludeDao(): PrefixExcludeDao
    abstract fun prefixDao(): PrefixDao
}
