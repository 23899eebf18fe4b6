/*
 * Contract the state objects use to swap the current state and reach the view.
 */
package com.nortetia.roav.sdk.calverel.firmware.model;

import view.UpdateStatusView;

public interface IFWManager {

    void destroy();

    //base view
    UpdateStatusView getFWView();


    void request(FWUpdateStatus status);

    void reset();

    void setStatus(IFWUpdate ifwUpdate);
}
