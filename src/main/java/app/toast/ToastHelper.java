/*
 * Shows short toasts through one shared instance, and hands each message to a custom Toaster when
 * one is set.
 */
package app.toast;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {
    private Context context;
    private Toaster toaster;

    /**
     * Created once on the first getInstance call; later calls ignore their context.
     */
    private volatile static ToastHelper instance;

    private ToastHelper(Context context) {
        // Keeps the application context so the singleton does not hold an activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized ToastHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ToastHelper(context);
        }
        return instance;
    }

    /**
     * A null Toaster brings back the platform toast path.
     */
    public void setIToaster(Toaster toaster) {
        this.toaster = toaster;
    }

    /**
     * A set Toaster takes the message and the platform toast is skipped.
     */
    public void show(String msg) {
        if(toaster != null){
            toaster.show(msg);
            return;
        }
        if(context == null){
            return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The resource id goes to the Toaster unresolved, or to Toast.makeText as is.
     */
    public void show(int msgId) {
        if(toaster != null){
            toaster.show(msgId);
            return;
        }
        if(context == null){
            return;
        }
        Toast.makeText(context, msgId, Toast.LENGTH_SHORT).show();
    }

    public interface Toaster {
        void show(String msg);

        void show(int msgId);
    }
}
