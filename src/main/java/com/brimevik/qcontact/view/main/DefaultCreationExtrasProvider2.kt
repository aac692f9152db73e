package com.brimevik.qcontact.view.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * how
 * - producer があればその結果を、なければ activity の既定の CreationExtras を返します
 * what をやるラッパークラス
 * - ViewModel 生成用の CreationExtras を提供する
 * gate:com.brimevik.qcontact.view.main.MainActivity
 * impl:com.brimevik.qcontact.view.main.DefaultCreationExtrasProvider2.kt
 */
class DefaultCreationExtrasProvider2(
    private val producer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    /**
     * A non-null producer fully replaces the activity defaults; its result is not merged with
     * them.
     */
    override fun invoke(): CreationExtras =
        producer?.invoke() ?: activity.defaultViewModelCreationExtras
}
