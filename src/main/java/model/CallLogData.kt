package model

import com.brimevik.qcontact.entity.contentProvider.CallLogInterface

/** One call as the lists show it; type and new keep the call log's codes (type 3 is a missed call). */
data class CallLogData(
    val id: Long,
    val number: String,
    val name: String,
    val date: Long,
    val type: Int,
    val new: Int,
)

object CallLogMapper {
    fun map(row: CallLogInterface): CallLogData = CallLogData(row.id, row.number, row.name, row.date, row.type, row.new)
}
