/*
 * Callbacks that report an FFmpeg job's start, text progress, success or failure per file, and
 * finish.
 */
package zenbelio.com.quanotia.callbacks;

public interface FfmpegCallBack {

    public void onFfmpegStart();

    public void onSuccess(String file);

    public void onFailure(String file);

    public void onFinish();

    void onProgress(String progress);
}
