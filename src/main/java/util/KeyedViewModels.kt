package util

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Like `by viewModels`, but stored under [key], so one activity can hold several view models of
 * the same class apart.
 */
inline fun <reified VM : ViewModel> ComponentActivity.keyedViewModels(
    noinline key: () -> String,
    noinline factoryProducer: () -> ViewModelProvider.Factory,
): Lazy<VM> = lazy { ViewModelProvider(this, factoryProducer())[key(), VM::class.java] }
