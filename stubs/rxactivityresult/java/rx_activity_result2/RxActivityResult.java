// Stand-in for the RxActivityResult library (package rx_activity_result2), which no served
// registry carries. Written from how this app calls it: on(activity).startIntent(intent) gives
// an Observable of the started screen's result. The result is caught by a headless fragment
// added to the calling FragmentActivity, so no manifest entry is needed.
package rx_activity_result2;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public final class RxActivityResult {

    private static final String TAG = "rx_activity_result2.holder";
    private static final int REQUEST_CODE = 0x5A17;

    private RxActivityResult() {
    }

    /**
     * Kept for callers that register at start-up; the fragment-based stand-in needs no setup.
     */
    public static void register(Application application) {
    }

    public static <T extends Activity> Builder<T> on(T activity) {
        return new Builder<>(activity);
    }

    public static final class Builder<T extends Activity> {
        private final T activity;

        Builder(T activity) {
            this.activity = activity;
        }

        public Observable<Result<T>> startIntent(Intent intent) {
            return Observable.create(emitter -> {
                if (!(activity instanceof FragmentActivity)) {
                    emitter.onError(new IllegalStateException("RxActivityResult needs a FragmentActivity"));
                    return;
                }
                FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
                HolderFragment<T> holder = new HolderFragment<>();
                holder.activity = activity;
                holder.intent = intent;
                holder.emitter = emitter;
                fm.beginTransaction().add(holder, TAG).commitAllowingStateLoss();
            });
        }
    }

    public static final class HolderFragment<T extends Activity> extends Fragment {
        T activity;
        Intent intent;
        ObservableEmitter<Result<T>> emitter;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (intent == null) {
                // Recreated by the system without its request: nothing to deliver to.
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            startActivityForResult(intent, REQUEST_CODE);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode != REQUEST_CODE) {
                return;
            }
            if (emitter != null && !emitter.isDisposed()) {
                emitter.onNext(new Result<>(activity, resultCode, data));
                emitter.onComplete();
            }
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
