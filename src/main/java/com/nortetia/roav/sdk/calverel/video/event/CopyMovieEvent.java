/*
 * Event carrying one file string, set once by the constructor and read back through getFile.
 */
package com.nortetia.roav.sdk.calverel.video.event;

import com.nortetia.roav.base.event.BaseEvent;

public class CopyMovieEvent extends BaseEvent {

    String file;

    public CopyMovieEvent(String file){
        this.file=file;
    }

    public String getFile() {
        return file;
    }
}
