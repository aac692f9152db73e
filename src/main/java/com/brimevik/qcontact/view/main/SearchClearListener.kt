package com.brimevik.qcontact.view.main

/** Forwards search queries from the tab actions to the view model. */
internal class SearchClearListener(private val activity: MainActivity) : Function1<String, Unit> {
    override fun invoke(value: String) {
        onSearchCleared(value)
    }

    /**
     * Uses the same update as query changes; the value is forwarded exactly as given.
     */
    fun onSearchCleared(value: String) {
        activity.mainViewModel.updateSearchQuery(value)
    }
}
