package livedownload;

/**
 * Hears how LiveDownloader's start of a volume went: onOk once the volume's meta data is there
 * (its pages can be shown while they download), onTimeOut when it could not be had.
 */
public interface DownloadListener {
    void onOk();

    void onTimeOut();
}
