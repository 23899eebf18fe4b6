package com.nortetia.roav.sdk.calverel.video.model;

/**
 * One row of the share screen: a resolution label and the estimated size of the clip in it.
 */
public class ResolutionModel {
    private final String resolution;
    private String size;

    public ResolutionModel(String resolution, String size) {
        this.resolution = resolution;
        this.size = size;
    }

    public String getResolution() {
        return resolution;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
