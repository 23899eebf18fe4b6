/*
 * Contract for an object attached to a View through bindView. It handles the View's click,
 * long-click and touch events and reports enabled and selected state.
 */
package app.ui.callback;

import android.view.View;

public interface ViewEventListener {

    /**
     * common event
     */
    void handleViewClick(View v);
    void handleViewLongClick(View v);
    void handleViewTouch(View v);

    /**
     *  view state
     */

    boolean isViewEnabled();
    boolean isViewSelected();

    void bindView(View view);
}
