package com.brimevik.qcontact.room

import dao.AccountDao
import dao.GroupOrderDao
import dao.MainTabDao
import dao.PrefixDao
import dao.PrefixExcludeDao

import w3.w_2

/**
 * Callers reach each DAO only through these abstract accessors.
 */
abstract class AppDatabase : w_2() {
    abstract fun accountDao(): AccountDao
    abstract fun contactDao(): GroupOrderDao
    abstract fun groupDao(): MainTabDao
    abstract fun phoneDao(): PrefixExcludeDao
    abstract fun emailDao(): PrefixDao
}
