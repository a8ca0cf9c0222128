// Stand-in for a Firebase Storage reference: a path under the classpath folder storage/
// (stubs/resources/storage). getBytes completes its Task with the file's bytes, or fails it with a
// FileNotFoundException when there is no such file (the app always passes Long.MAX_VALUE as the limit).
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String pathString) {
        String child = pathString.replaceAll("^/+|/+$", "");
        return new StorageReference(path.isEmpty() ? child : path + "/" + child);
    }

    /**
     * The size limit is ignored, unlike Firebase, which fails downloads larger than it.
     */
    public Task<byte[]> getBytes(long maxDownloadSizeBytes) {
        try (InputStream in = StorageReference.class.getClassLoader().getResourceAsStream("storage/" + path)) {
            if (in == null) {
                return Tasks.forException(new FileNotFoundException("Object does not exist at location: " + path));
            }
            return Tasks.forResult(in.readAllBytes());
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }
}
