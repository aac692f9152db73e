// Stand-in for a Firebase Storage object reference: the storage server can't be reached, so every
// download fails as "object not found".
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class StorageReference {
    private final String location;

    StorageReference(String location) {
        this.location = location;
    }

    public Task<byte[]> getBytes(long maxDownloadSizeBytes) {
        return Tasks.forException(new Exception("Object does not exist at location: " + location));
    }
}
