package com.brimevik.qcontact.room

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.brimevik.qcontact.entity.db.PrefixExcludeInterface

/** A row of table PrefixExclude: a number (or, with wildcard, a number start) never prefixed. */
@Entity
data class PrefixExclude(
    override var number: String? = "",
    override var wildcard: Boolean = false,
    override val label: String? = "",
    @PrimaryKey(autoGenerate = true) override var id: Long = 0
) : PrefixExcludeInterface
