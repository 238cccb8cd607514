package cn.dortemex;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The host's part of a tab host whose tabs are activities, as a device runs it: Robolectric's own shadows keep tab
 * specs in a list and start nothing, and its activity thread cannot launch an embedded activity. With these shadows
 * TabHost, TabSpec and TabActivity run their own code, and LocalActivityManager starts each tab's activity as a
 * child of the tab activity (its parent, its embedded id) and hands its window to the tab host.
 */
final class EmbeddedTabs {

    static final Class<?>[] SHADOWS = {Host.class, Spec.class, Group.class, Activities.class};

    private EmbeddedTabs() {
    }

    @Implements(TabHost.class)
    public static class Host extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }

    @Implements(TabActivity.class)
    public static class Group extends ShadowActivityGroup {
    }

    @Implements(LocalActivityManager.class)
    public static class Activities {
        @RealObject
        private LocalActivityManager real;
        private final Map<String, ActivityController<? extends Activity>> started = new LinkedHashMap<>();
        private String currentId;

        @Implementation
        protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
            ActivityController<? extends Activity> current = currentId == null ? null : started.get(currentId);
            if (current != null && !id.equals(currentId)) {
                current.pause();
            }
            ActivityController<? extends Activity> controller = started.get(id);
            if (controller == null) {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                controller = Robolectric.buildActivity(type, intent);
                Activity parent = ReflectionHelpers.getField(real, "mParent");
                ReflectionHelpers.setField(Activity.class, controller.get(), "mParent", parent);
                ReflectionHelpers.setField(Activity.class, controller.get(), "mEmbeddedID", id);
                started.put(id, controller);
                currentId = id;
                controller.create().start().postCreate(null).resume();
            } else if (!id.equals(currentId)) {
                currentId = id;
                controller.resume();
            }
            return controller.get().getWindow();
        }

        @Implementation
        protected Activity getCurrentActivity() {
            return currentId == null ? null : started.get(currentId).get();
        }

        @Implementation
        protected String getCurrentId() {
            return currentId;
        }

        @Implementation
        protected Activity getActivity(String id) {
            ActivityController<? extends Activity> controller = started.get(id);
            return controller == null ? null : controller.get();
        }
    }
}
