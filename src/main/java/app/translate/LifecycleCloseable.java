package app.translate;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.io.Closeable;

/** An Interface to manage Lifecycle methods. */
public interface LifecycleCloseable extends Closeable, LifecycleObserver {

  /** Close the interface and release the resource. */
  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  @Override
  public abstract void close();
}
