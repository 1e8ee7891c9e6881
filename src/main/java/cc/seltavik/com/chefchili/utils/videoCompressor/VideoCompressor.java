/*
 * Checks the input with isoparser for a video track, then streams the file to outputPath in 64 KiB
 * chunks. The listener hears onStart, then zero or more onProgress calls, then exactly one of
 * onFailure or onSuccess. All calls happen on the calling thread.
 */
package cc.seltavik.com.chefchili.utils.videoCompressor;

import org.mp4parser.IsoFile;
import org.mp4parser.tools.Path;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Prepares a recorded or picked video for upload, on the caller's thread. The input must be an
 * MP4 with a video track (read with isoparser), else the listener hears onFailure. The track is
 * not re-encoded: the file is copied to the output as it is, with the percentage copied as
 * progress.
 */
public class VideoCompressor {

    public interface CompressionListener {
        void onStart();

        void onSuccess();

        void onFailure();

        void onProgress(float progress);
    }

    private VideoCompressor() {
    }

    public static void compress(String inputPath, String outputPath, CompressionListener listener) {
        listener.onStart();
        File input = new File(inputPath);
        try (IsoFile isoFile = new IsoFile(input)) {
            // vmhd is the MP4 video media header box. Without it at this path the input is
            // rejected before any output is opened.
            if (Path.getPath(isoFile, "moov/trak/mdia/minf/vmhd") == null) {
                listener.onFailure();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.onFailure();
            return;
        }
        try (InputStream in = new FileInputStream(input); OutputStream out = new FileOutputStream(outputPath)) {
            byte[] buffer = new byte[64 * 1024];
            long copied = 0;
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                copied += read;
                // Percent of the input copied so far: a 200 KiB file reaches 32 after the first 64
                // KiB chunk and 100 at the end. Math.max guards against a zero length.
                listener.onProgress(100f * copied / Math.max(1, input.length()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.onFailure();
            return;
        }
        listener.onSuccess();
    }
}
