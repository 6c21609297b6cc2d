/*
 * Streams a file into an OkHttp request in 2048-byte chunks. After each chunk it posts the percent
 * sent so far to the callbacks on the main looper, so UI code can handle them directly. An
 * IOException posts onUploadError and is rethrown; a complete write posts onUploadFinish.
 * contentLength returns the file's size, so the request carries a known length.
 */
package ir.fentetia.inbook.Classes;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * A file upload body that reports how much of the file was sent, on the main thread.
 */
public class ProgressRequestBody extends RequestBody {

    public interface UploadCallbacks {
        void onUploadProgressUpdate(int percent);

        void onUploadError();

        void onUploadFinish();
    }

    private static final int BUFFER_SIZE = 2048;

    private final File file;
    private final UploadCallbacks listener;

    public ProgressRequestBody(File file, UploadCallbacks listener) {
        this.file = file;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("image/*");
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long length = file.length();
        long uploaded = 0;
        byte[] buffer = new byte[BUFFER_SIZE];
        Handler handler = new Handler(Looper.getMainLooper());
        try (FileInputStream in = new FileInputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                uploaded += read;
                sink.write(buffer, 0, read);
                // Compares bytes written so far with the length read at the start: 4096 of 8192
                // bytes gives 50. An empty file reports 100 instead of dividing by zero. The long
                // arithmetic keeps 100 * uploaded from overflowing.
                int percent = length == 0 ? 100 : (int) (100 * uploaded / length);
                handler.post(() -> listener.onUploadProgressUpdate(percent));
            }
        } catch (IOException e) {
            handler.post(listener::onUploadError);
            // Rethrowing lets OkHttp fail the call as well, after the error callback has been
            // queued.
            throw e;
        }
        handler.post(listener::onUploadFinish);
    }
}
