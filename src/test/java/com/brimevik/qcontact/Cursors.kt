package com.brimevik.qcontact

import android.database.Cursor

/** Every row of the cursor, read by [read], in order; the cursor is closed after. */
fun <T> Cursor.rows(read: Cursor.() -> T): List<T> = use { generateSequence { if (moveToNext()) read() else null }.toList() }
