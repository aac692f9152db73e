package preset

import com.google.firebase.storage.FirebaseStorage
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/** The JSON list of [type] kept at [location] in Firebase Storage; fails with the download's or parsing error. */
suspend fun <T> downloadPresets(location: String, type: Class<T>): List<T> = suspendCoroutine { continuation ->
    val adapter = Moshi.Builder().build().adapter<List<T>>(Types.newParameterizedType(List::class.java, type))
    FirebaseStorage.getInstance().getReference(location).getBytes(1024L * 1024L).addOnCompleteListener { task ->
        if (task.isSuccessful) continuation.resumeWith(runCatching { adapter.fromJson(String(task.result)).orEmpty() })
        else continuation.resumeWithException(task.exception!!)
    }
}
