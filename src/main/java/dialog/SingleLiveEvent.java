/*
 * Turns LiveData into a one-shot event: setValue raises a pending flag, and each observer
 * registered through observe is wrapped so it runs only if it can atomically clear that flag. With
 * several observers, only the first wrapper to run after a set gets the value and the rest skip
 * it. An observer that subscribes after the value was consumed gets no replay, because the flag is
 * already false.
 */
package dialog;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

public class SingleLiveEvent<T> extends MutableLiveData<T> {

    private static final String TAG = "SingleLiveEvent";

    // 标志位
    private final AtomicBoolean pending = new AtomicBoolean(false);

    @MainThread
    @Override
    public void observe(LifecycleOwner owner, final Observer<? super T> observer) {

        // 判断是否已经有观察者在观察
        hasActiveObservers();

        // 在观察通知时，为了只通知一个观察者，用这个判断一下
        super.observe(owner, new Observer<T>() {
            @Override
            public void onChanged(@Nullable T t) {
                // compareAndSet lets exactly one wrapper consume each set; with two observers and
                // one setValue, one callback fires and the other sees false.
                if (pending.compareAndSet(true, false)) {
                    observer.onChanged(t);
                }
            }
        });
    }

    /**
     * 通知更新数据
     */
    @MainThread
    @Override
    public void setValue(@Nullable T t) {
        // The flag must be raised before super.setValue, because that call dispatches to active
        // observers synchronously and they test the flag.
        pending.set(true);
        super.setValue(t);
    }

    @MainThread
    public void call() {
        // Fires an event with no payload, so the observer receives null.
        setValue(null);
    }

}
