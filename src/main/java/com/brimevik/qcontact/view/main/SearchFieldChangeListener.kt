/*
 * Lets the top bar actions report a search edit as a tab index and text pair. invoke only
 * delegates to onSearchTextChanged, which writes both to the main view model.
 */
package com.brimevik.qcontact.view.main

/** Forwards search field changes to the view model. */
internal class SearchFieldChangeListener(private val activity: MainActivity) : Function2<Int, String, Unit> {
    override fun invoke(tabIndex: Int, value: String) {
        onSearchTextChanged(tabIndex, value)
    }

    fun onSearchTextChanged(tabIndex: Int, value: String) {
        activity.mainViewModel.updateSearchText(tabIndex, value)
    }
}
