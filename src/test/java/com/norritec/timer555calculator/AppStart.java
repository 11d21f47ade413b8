/*
 * Launches the app the way a home screen would. The package manager's launch intent names the
 * activity class, which is loaded by reflection and taken through its full lifecycle with that
 * same intent. The main looper then gets a second of time so posted work has run. After that, the
 * title and the visible text tree are printed through print, and any activity the screen started
 * on its own is reported last.
 */
package com.norritec.timer555calculator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The host's part of a start: resolves the launcher activity through the package manager, as a
 * home screen would, starts it and prints what the screen shows. Run it with
 * {@code mvn -B -q test -Dtest=AppStart}; the normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        Myapp app = (Myapp) RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ComponentName component = launch.getComponent();
        // asSubclass makes the class usable with buildActivity; a launch target that is not an
        // Activity throws ClassCastException here.
        Class<? extends Activity> screen = Class.forName(component.getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
        // Without this idle, work the screen posts to the main looper during its first second
        // would not have run before the dump.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        System.out.println("Started " + component.flattenToShortString());
        System.out.println("Title: " + activity.getTitle());
        print(activity.getWindow().getDecorView());
        // getNextStartedActivity consumes the intent it returns, so only the first start the
        // screen made is reported.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) System.out.println("It then started " + next.getComponent().flattenToShortString());
    }

    /**
     * Walks the tree depth first and prints every visible TextView with non-empty text. Buttons
     * and EditTexts are included because they extend TextView. An invisible or gone view drops its
     * whole subtree, children included.
     */
    static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i));
        }
    }
}
