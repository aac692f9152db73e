package com.brimevik.qcontact.room

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.brimevik.qcontact.entity.db.PrefixInterface

/** A row of table Prefix: a number dialled before the callee's number. */
@Entity
data class Prefix(
    override var name: String? = "",
    override var number: String? = "",
    override var firstDispose: Boolean = false,
    override var def: Boolean = false,
    @PrimaryKey(autoGenerate = true) override var id: Long = 0
) : PrefixInterface
