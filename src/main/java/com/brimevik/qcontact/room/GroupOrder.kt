package com.brimevik.qcontact.room

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.brimevik.qcontact.entity.db.GroupOrderInterface

/** A row of table GroupOrder: a contact group's place, visibility and icon in the group tab. */
@Entity
data class GroupOrder(
    override var account_name: String? = "",
    override var account_type: String? = "",
    override var name: String? = "",
    override var order_id: Int = 0,
    override var enable: Boolean = true,
    override var icon_resource: ByteArray? = null,
    @PrimaryKey(autoGenerate = true) override var id: Long = 0
) : GroupOrderInterface
