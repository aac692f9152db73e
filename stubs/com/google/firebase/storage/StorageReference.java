// Stand-in for a Firebase Storage object reference: the object is a file of the local folder that
// FirebaseStorage names; a missing file fails as "object not found".
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class StorageReference {
    private final String location;
    private final File file;

    StorageReference(String location, File file) {
        this.location = location;
        this.file = file;
    }

    /** The object's bytes; fails when it is missing or larger than [maxDownloadSizeBytes]. */
    public Task<byte[]> getBytes(long maxDownloadSizeBytes) {
        if (!file.isFile()) return Tasks.forException(new Exception("Object does not exist at location: " + location));
        if (file.length() > maxDownloadSizeBytes) return Tasks.forException(new Exception("The maximum allowed buffer size was exceeded: " + location));
        try {
            return Tasks.forResult(Files.readAllBytes(file.toPath()));
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }
}
