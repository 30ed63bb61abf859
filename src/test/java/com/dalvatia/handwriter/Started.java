package com.dalvatia.handwriter;

import com.dalvatia.handwriter.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts MainActivity as the system does. Tests close the started ones after each test: they
 * leave EventBus, so no later test's events reach them.
 */
final class Started {
    private static final List<ActivityController<MainActivity>> controllers = new ArrayList<>();

    static MainActivity mainActivity() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** Recreates the last started activity, as a rotation does, and returns the new one. */
    static MainActivity recreated() {
        return controllers.get(controllers.size() - 1).recreate().get();
    }

    static void closeAll() {
        for (ActivityController<MainActivity> controller : controllers)
            controller.pause().stop().destroy();
        controllers.clear();
    }
}
