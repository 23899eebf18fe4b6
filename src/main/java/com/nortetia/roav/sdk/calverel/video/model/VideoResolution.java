/*
 * Fixed set of video sizes in pixels, width then height. map returns the constant whose ordinal
 * equals the index and falls back to RESOLUTION_720P for any index outside 0 to 3.
 */
package com.nortetia.roav.sdk.calverel.video.model;

public enum VideoResolution {

    RESOLUTION_360P(640, 360),

    RESOLUTION_720P(1280, 720),

    RESOLUTION_1080P(1920, 1080),

    RESOLUTION_1440P(2560, 1440);


    public int w;

    public int h;

    private VideoResolution(int w, int h) {
        this.w = w;
        this.h = h;
    }

    public static VideoResolution map(int i){
        for(VideoResolution r:values()){
            if(r.ordinal() == i){
                return r;
            }
        }
        return RESOLUTION_720P;
    }
}
