/*
 * Downloads a URL to a file by starting a thread in its constructor. Creating the object is the
 * whole operation: nothing reports progress, completion or failure back to the caller.
 */
package com.lanvarel.aradlibrary.Public;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class c_Download {

    // Reads the address's bytes on a background thread and saves them under a_FileName in the
    // external storage root.
    public c_Download(Context a_Context, final String a_URL, final String a_FileName) {
        // The constructor returns as soon as the thread starts, so the file may still be missing
        // or incomplete when it returns.
        new Thread(new Runnable() {
            public void run() {
                try {
                    InputStream a_In = new URL(a_URL).openStream();
                    // The target is a_FileName in the external storage root, and an existing file
                    // with that name is overwritten.
                    FileOutputStream a_Out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), a_FileName));
                    byte[] a_Buffer = new byte[4096];
                    int a_Count;
                    // Copies in 4096-byte chunks and writes only the a_Count bytes actually read,
                    // until read returns -1 at end of stream.
                    while ((a_Count = a_In.read(a_Buffer)) != -1) {
                        a_Out.write(a_Buffer, 0, a_Count);
                    }
                    a_Out.close();
                    a_In.close();
                } catch (IOException e) {
                    // Network or file errors are only printed. The caller gets no sign of them,
                    // and a partly written file may remain.
                    e.printStackTrace();
                }
            }
        }).start();
    }

}
