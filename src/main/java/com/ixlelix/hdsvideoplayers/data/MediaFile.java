/*
 * A plain data holder with getters and setters. MainActivity.readMedia fills it from one media
 * store row, and it is then handed to adapters and, inside lists, to the player screens.
 */
package com.ixlelix.hdsvideoplayers.data;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * One video or audio file of the media store, with the folder it belongs to and its place in the
 * lists that group files by folder. Lists of it travel in Intents, so the cached thumbnail is
 * left out of serializing.
 */
public class MediaFile implements Serializable {
    /**
     * The media store _ID, used to find the row again when the file is renamed or deleted.
     */
    private int id;
    private String path;
    private String fileName;
    /**
     * Bytes, as the SIZE column gives them.
     */
    private long size;
    /**
     * Milliseconds, as the DURATION column gives them, and added into the folder's total.
     */
    private int duration;
    /**
     * Set only for audio rows, so it stays null for videos, as does album.
     */
    private String artist;
    private String album;
    private String folderPath;
    private String folderName;
    /**
     * The folder's position in MainActivity's folder list and this file's position in that
     * folder's file list. Delete renumbers fileIndex so that it stays equal to the position.
     */
    private int folderIndex;
    private int fileIndex;
    private boolean selected;
    /**
     * Transient, so it is null in any copy that comes out of deserializing.
     */
    private transient Bitmap thumbnailBitmap;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public int getFolderIndex() {
        return folderIndex;
    }

    public void setFolderIndex(int folderIndex) {
        this.folderIndex = folderIndex;
    }

    public int getFileIndex() {
        return fileIndex;
    }

    public void setFileIndex(int fileIndex) {
        this.fileIndex = fileIndex;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public Bitmap getThumbnailBitmap() {
        return thumbnailBitmap;
    }
}
