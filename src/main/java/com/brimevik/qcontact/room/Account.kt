package com.brimevik.qcontact.room

import android.graphics.Bitmap
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.brimevik.qcontact.entity.db.AccountInterface

/** A row of table Account: an account whose contacts are shown when enabled. */
@Entity
data class Account(
    override var name: String? = "",
    override var type: String? = "",
    override var enable: Boolean = true,
    @PrimaryKey(autoGenerate = true) override var id: Long = 0
) : AccountInterface {
    @Ignore
    override var resource: Bitmap? = null
}
