package com.ixlelix.hdsvideoplayers.data;

/**
 * A folder of media files with its totals. A new folder is made for its first file, so it counts
 * that file from the start.
 */
public class MediaFolder {
    private String path;
    private String displayName;
    /**
     * readMedia adds 1 only for a folder it has already met, so this default counts the first
     * file.
     */
    private int numberOfMediaFiles = 1;
    /**
     * The sum of the files' sizes in bytes.
     */
    private long mediaSize;
    /**
     * The sum of the files' durations in milliseconds.
     */
    private int mediaDuration;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public int getNumberOfMediaFiles() {
        return numberOfMediaFiles;
    }

    public void setNumberOfMediaFiles(int numberOfMediaFiles) {
        this.numberOfMediaFiles = numberOfMediaFiles;
    }

    public long getMediaSize() {
        return mediaSize;
    }

    public void setMediaSize(long mediaSize) {
        this.mediaSize = mediaSize;
    }

    public int getMediaDuration() {
        return mediaDuration;
    }

    public void setMediaDuration(int mediaDuration) {
        this.mediaDuration = mediaDuration;
    }
}
