// Stand-in for the upload service library: only the namespace the app sets.
package com.alexbbb.uploadservice;

public class UploadService {
    public static String NAMESPACE;
}
