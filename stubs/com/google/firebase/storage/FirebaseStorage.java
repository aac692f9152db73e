// Stand-in for Firebase Storage, a file store that can't be reached here: its objects are the files
// of a local folder, named by the system property "firebase.storage.dir" (default
// "target/firebase-storage").
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    /** The object at [location] ("preset/prefix.json" is that file under the folder). */
    public StorageReference getReference(String location) {
        return new StorageReference(location, new File(System.getProperty("firebase.storage.dir", "target/firebase-storage"), location));
    }
}
