/*
 * Writes and reads text files in the app's private storage through a Context, and can append to a
 * file at the external storage root. The public writes go through writeFile with a Context mode,
 * or through writeExternal, and both hand the opened stream to writeStream. Failures are caught
 * and printed, so callers see only false. readFile likewise returns an empty string when anything
 * fails.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class FileStore {
    private Context context;
    public FileStore(Context context) {
        this.context = context;
    }
    public boolean writeFile(String filename, String output) {
        // MODE_PRIVATE replaces any existing content of the file.
        return writeFile(filename, output, Context.MODE_PRIVATE);
    }
    public boolean writeAppend(String filename, String output) {
        // MODE_APPEND adds to the end of an existing file and creates the file if it is absent.
        return writeFile(filename, output, Context.MODE_APPEND);
    }
    public boolean writeWorldWritable(String filename, String output) {
        return writeFile(filename, output, Context.MODE_PRIVATE);
    }
    public boolean writeWorldReadable(String filename, String output) {
        return writeFile(filename, output, Context.MODE_PRIVATE);
    }
    public boolean writeExternal(String filename, String output) {
        boolean success = false;
        try {
            // The true flag appends; the file sits directly under the external storage directory,
            // so any subdirectories in filename must already exist or the open throws and false is
            // returned.
            FileOutputStream fos =
                    new FileOutputStream(Environment.getExternalStorageDirectory() + File.separator
                            + filename, true);
            success = writeStream(output, fos);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }
    public boolean writeFile(String filename, String output, int mode) {
        boolean success = false;
        FileOutputStream outputStream;
        try {
            // A filename containing a path separator makes openFileOutput throw, which the catch
            // turns into false.
            outputStream = context.openFileOutput(filename, mode);
            success = writeStream(output, outputStream);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }
    private boolean writeStream(String output, FileOutputStream outputStream) throws IOException {
        // Without a charset, OutputStreamWriter encodes with the platform default.
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream));
        writer.write(output);
        writer.flush();
        // Closing the writer also closes the passed stream, so callers must not reuse it.
        writer.close();
        return true;
    }
    public String readFile(String filename) {
        String output = "";
        FileInputStream inputStream;
        try {
            inputStream = context.openFileInput(filename);
            // Reads 1024-byte chunks into memory, so the whole file is held before it is
            // converted.
            byte[] buffer = new byte[1024];
            ByteArrayOutputStream bais = new ByteArrayOutputStream();
            int len = 0;
            while ((len = inputStream.read(buffer)) != -1) {
                bais.write(buffer, 0, len);
            }
            inputStream.close();
            // toString() decodes with the platform default charset, matching the encoding used by
            // writeStream.
            output = bais.toString();
            bais.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return output;
    }
}
