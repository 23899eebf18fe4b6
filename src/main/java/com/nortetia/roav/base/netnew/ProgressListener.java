/*
 * A single callback that receives progress as a float percent.
 */
package com.nortetia.roav.base.netnew;

public interface ProgressListener {
    void onProgress(float percent);
}
