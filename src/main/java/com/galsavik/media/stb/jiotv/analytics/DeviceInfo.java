/*
 * Describes a device and the stream it is playing as string fields, each starting from a
 * placeholder such as "Unknown", "NA" or "0", so no field is null unless a setter is passed null.
 * The setters cover only some fields; the connection, network, carrier, signal strength and cell
 * id values keep their defaults.
 */
package com.galsavik.media.stb.jiotv.analytics;

public class DeviceInfo {
    private String manufacturer = "Unknown";
    private String model = "Unknown";
    /**
     * Numeric values such as this one are held as text, so callers pass a string like "85"; no
     * range or format is checked.
     */
    private String batteryLevel = "0";

    private String streamType = "Live";
    private String connectionType = "WiFi";
    private String networkType = "WiFi";
    private String carrier = "NA";
    private String videoCodec = "NA";
    private String signalStrength = "0";
    private String cellId = "NA";
    private String resolution = "Unknown";
    private String bitrate = "0";
    private String duration = "0";

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setBatteryLevel(String batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public void setStreamType(String streamType) {
        this.streamType = streamType;
    }

    public void setVideoCodec(String videoCodec) {
        this.videoCodec = videoCodec;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setBitrate(String bitrate) {
        this.bitrate = bitrate;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
