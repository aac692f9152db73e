package uistate

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * What a screen shows: its data, whether a load is running, and the last error message.
 */
data class UiState<T>(
    val data: T,
    val isLoading: Boolean = false,
    val error: String? = null
)

fun <T> MutableStateFlow<UiState<T>>.currentData(): T = value.data

/** New data ends any load. */
fun <T> MutableStateFlow<UiState<T>>.updateData(data: T) {
    value = value.copy(data = data, isLoading = false)
}

fun <T> MutableStateFlow<UiState<T>>.setLoading() {
    value = value.copy(isLoading = true)
}

/** Neither loading nor failed. */
fun <T> MutableStateFlow<UiState<T>>.isIdle(): Boolean = !value.isLoading && value.error == null

/** An error ends any load. */
fun <T> MutableStateFlow<UiState<T>>.showError(message: String) {
    value = value.copy(isLoading = false, error = message)
}

fun <T> MutableStateFlow<UiState<T>>.clearError() {
    value = value.copy(error = null)
}
