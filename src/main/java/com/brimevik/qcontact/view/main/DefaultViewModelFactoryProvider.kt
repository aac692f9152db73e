/*
 * Hands out the activity's default ViewModelProvider.Factory on demand; the property is read at
 * each invocation, not at construction, so the activity must be able to supply it by then.
 */
package com.brimevik.qcontact.view.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/**
 * how
 * - activity の既定のファクトリをそのまま返す
 * what をやるクラス
 * - デフォルトの ViewModel ファクトリを返す
 * gate:com.brimevik.qcontact.view.main.MainActivity
 * impl:com.brimevik.qcontact.view.main.DefaultViewModelFactoryProvider.kt
 */
class DefaultViewModelFactoryProvider(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory =
        activity.defaultViewModelProviderFactory
}
