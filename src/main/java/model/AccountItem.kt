package model

import com.brimevik.qcontact.room.Account

/** An account as the account choice shows it, with whether its contacts are shown. */
data class AccountItem(val name: String, val type: String, var enable: Boolean)

fun toAccountItem(account: Account) = AccountItem(account.name.orEmpty(), account.type.orEmpty(), account.enable)
