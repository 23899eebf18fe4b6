/*
 * Marker interface with no methods that ties a view type to its presenter type.
 */
package app.mvp;

import presenter.BasePresenter2;

public interface MvpView<P extends BasePresenter2> {

}
