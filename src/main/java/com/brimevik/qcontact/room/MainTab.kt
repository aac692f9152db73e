package com.brimevik.qcontact.room

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.brimevik.qcontact.entity.db.MainTabInterface

/** A row of table MainTab: one tab of the main screen, by its TAB_KEY name. */
@Entity
data class MainTab(
    override var name: String? = "",
    override var order_id: Int = 0,
    override var startup: Boolean = false,
    override var enable: Boolean = true,
    override var icon_resource: ByteArray? = null,
    @PrimaryKey(autoGenerate = true) override var id: Long = 0
) : MainTabInterface
