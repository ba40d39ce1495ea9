package com.telvolin.nepalitextonphoto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.HashMap;
import java.util.Map;

/** Joins the screens as the system does: opens what a screen starts and hands results back. */
public class App {
    static final Map<Activity, Object[]> callers = new HashMap<>();

    /** Runs the main thread until idle. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits up to 10 s for background work (AsyncTask) until the screen starts another. */
    public static void waitForStart(Activity from) throws InterruptedException {
        for (int i = 0; i < 200 && shadowOf(from).peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
            idle();
        }
    }

    /** Opens the screen that `from` started last, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) throws Exception {
        idle();
        IntentForResult forResult = shadowOf(from).getNextStartedActivityForResult();
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("nothing started from " + from);
        }
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T to = Robolectric.buildActivity(type, intent).setup().get();
        if (forResult != null) {
            callers.put(to, new Object[]{from, forResult.intent});
        }
        idle();
        return to;
    }

    /** Hands a finished screen's result to the screen that started it. */
    public static void answer(Activity finished) {
        Object[] caller = callers.remove(finished);
        shadowOf((Activity) caller[0]).receiveResult((Intent) caller[1],
                shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }
}
