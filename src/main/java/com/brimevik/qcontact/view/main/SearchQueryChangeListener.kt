/*
 * A String callback handed to the top bar navigation. Invoking it and calling onSearchQueryChanged
 * directly both reach updateSearchQuery on the main view model.
 */
package com.brimevik.qcontact.view.main

/** Forwards search queries to the view model. */
internal class SearchQueryChangeListener(private val activity: MainActivity) : Function1<String, Unit> {
    override fun invoke(value: String) {
        onSearchQueryChanged(value)
    }

    fun onSearchQueryChanged(value: String) {
        activity.mainViewModel.updateSearchQuery(value)
    }
}
