/*
 * An immutable set of five display strings built in MainActivity.showProperties: the file name,
 * its folder path as the location, the formatted duration and size, and a resolution that is empty
 * when the file could not be read.
 */
package com.ixlelix.hdsvideoplayers.data;

/**
 * The texts that MediaFilePropertiesDialog shows for one file, already formatted.
 */
public class PropertiesModel {
    private final String fileName;
    private final String location;
    private final String duration;
    private final String size;
    private final String resolution;

    /**
     * The order is name, location, duration, size, resolution. All five are Strings, so a swapped
     * pair still compiles.
     */
    public PropertiesModel(String fileName, String location, String duration, String size, String resolution) {
        this.fileName = fileName;
        this.location = location;
        this.duration = duration;
        this.size = size;
        this.resolution = resolution;
    }

    public String getFileName() {
        return fileName;
    }

    public String getLocation() {
        return location;
    }

    public String getDuration() {
        return duration;
    }

    public String getSize() {
        return size;
    }

    public String getResolution() {
        return resolution;
    }
}
