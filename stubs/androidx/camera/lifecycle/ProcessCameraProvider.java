// Stand-in for CameraX (androidx.camera) ProcessCameraProvider: CameraX is served only at 1.5+, and
// under Robolectric there is no camera; this provider binds use cases to a lifecycle (unbinding
// them when it is destroyed) so that a bound ImageCapture can produce its generated frames.
package androidx.camera.lifecycle;

import android.content.Context;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

public final class ProcessCameraProvider {
    private static ProcessCameraProvider instance;

    private final List<UseCase> bound = new ArrayList<>();

    private ProcessCameraProvider() {
    }

    /** The process-wide provider; it is ready at once, so the future is already complete. */
    public static synchronized InstanceFuture getInstance(Context context) {
        if (instance == null) {
            instance = new ProcessCameraProvider();
        }
        return new InstanceFuture(instance);
    }

    /**
     * CameraX's bindToLifecycle returns a Camera and throws IllegalStateException off the main
     * thread or for a use case already bound to another lifecycle; this one returns nothing,
     * checks no thread, and just points such a use case at the new selector.
     */
    public void bindToLifecycle(LifecycleOwner owner, CameraSelector cameraSelector, UseCase... useCases) {
        Lifecycle lifecycle = owner.getLifecycle();
        if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
            throw new IllegalArgumentException("Trying to bind use cases to a destroyed lifecycle");
        }
        final List<UseCase> added = new ArrayList<>();
        synchronized (bound) {
            for (UseCase useCase : useCases) {
                if (useCase == null) continue;
                useCase.setBoundCamera(cameraSelector);
                if (!bound.contains(useCase)) bound.add(useCase);
                added.add(useCase);
            }
        }
        lifecycle.addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                synchronized (bound) {
                    for (UseCase useCase : added) {
                        if (bound.remove(useCase)) useCase.setBoundCamera(null);
                    }
                }
            }
        });
    }

    public void unbindAll() {
        synchronized (bound) {
            for (UseCase useCase : bound) useCase.setBoundCamera(null);
            bound.clear();
        }
    }

    /** The future getInstance hands out (in CameraX a ListenableFuture). */
    public static final class InstanceFuture {
        private final ProcessCameraProvider provider;

        InstanceFuture(ProcessCameraProvider provider) {
            this.provider = provider;
        }

        public void addListener(Runnable listener, Executor executor) {
            executor.execute(listener);
        }

        public ProcessCameraProvider get() throws InterruptedException, ExecutionException {
            return provider;
        }
    }
}
