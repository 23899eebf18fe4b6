/*
 * Handler that forwards messages to a callback held only weakly. Once the callback is collected,
 * messages are dropped and the handler does not keep it alive.
 */
package app.util;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakCallbackHandler extends Handler {

  private WeakReference<Callback> callbackRef;

  public WeakCallbackHandler(Callback callback) {
    callbackRef = new WeakReference<>(callback);
  }

  @Override
  public void handleMessage(Message msg) {
    Callback callback = callbackRef.get();
    if (callback != null) {
      callback.handleMessage(msg);
    }
  }
}
