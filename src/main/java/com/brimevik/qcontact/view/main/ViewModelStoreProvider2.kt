package com.brimevik.qcontact.view.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * how
 * - activity の ViewModelStore をそのまま返す
 * what をやるクラス
 * - ViewModelStore を提供する
 * gate:com.brimevik.qcontact.view.main.MainActivity
 * impl:com.brimevik.qcontact.view.main.ViewModelStoreProvider2.kt
 */
class ViewModelStoreProvider2(
    private val activity: ComponentActivity
):()->ViewModelStore {
    /**
     * ViewModels in this store share the activity's lifetime and survive configuration changes.
     */
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
