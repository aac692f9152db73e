/*
 * Keeps the number being answered, and exposes the prefix-exclude list as display items for the
 * reply screen. It also offers a one-shot lookup of the stored prefix.
 */
package com.brimevik.qcontact.view.callback.reply

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import model.Prefix
import model.PrefixExcludeItem
import model.PrefixExcludeMapper
import model.PrefixMapper
import repository.PrefixExcludeRepository
import repository.PrefixRepository

class ReplyActivityViewModel(
    private val prefixOperator: PrefixRepository,
    prefixExcludeDataSource: PrefixExcludeRepository
) : ViewModel() {

    /**
     * Reading this before the activity assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var phoneNumber: String

    var prefixes: LiveData<List<PrefixExcludeItem>>
        private set

    suspend fun findPrefix(): Prefix? {
        // Returns null when the repository has no prefix, and otherwise maps it through
        // PrefixMapper.
        return prefixOperator.getPrefix()?.let { PrefixMapper.toPrefix(it) }
    }

    init {
        // The source is fetched once, when the view model is built. The map below converts each
        // list it emits.
        val prefixExcludes = prefixExcludeDataSource.getPrefixExcludes()

        prefixes = prefixExcludes.map { list ->
            list.map {
                PrefixExcludeMapper.toItem(it)
            }
        }
    }

}
