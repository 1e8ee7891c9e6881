/*
 * Runs VideoCompressor.compress for one input and output path from an AsyncTask's background
 * method, relaying its start, progress, success and failure calls to an optional listener.
 */
package app.background;

import android.os.AsyncTask;

import cc.seltavik.com.chefchili.utils.videoCompressor.VideoCompressor;

public class VideoCompressTask extends AsyncTask<Void, Void, Void> {
    private final String inputPath;
    private final String outputPath;
    private final VideoCompressor.CompressionListener listener;

    public VideoCompressTask(String inputPath, String outputPath, VideoCompressor.CompressionListener listener) {
        this.inputPath = inputPath;
        this.outputPath = outputPath;
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // A null listener is allowed; each forwarded call checks it first.
        VideoCompressor.compress(inputPath, outputPath, new VideoCompressor.CompressionListener() {
            @Override
            public void onSuccess() {
                if(listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onFailure() {
                if(listener != null) {
                    listener.onFailure();
                }
            }

            @Override
            public void onProgress(float progress) {
                if(listener != null) {
                    // Progress is rounded to the nearest whole number before forwarding, e.g. 42.6
                    // becomes 43 and 42.4 becomes 42.
                    listener.onProgress(Math.round(progress));
                }
            }

            @Override
            public void onStart() {
                if(listener != null) {
                    listener.onStart();
                }
            }
        });
        return null;
    }
}
