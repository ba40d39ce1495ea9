package com.telvolin.nepalitextonphoto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.Manifest;
import android.os.Environment;
import android.os.Looper;

import android.widget.Toast;

import com.sun.net.httpserver.HttpServer;
import com.telvolin.nepalitextonphoto.Activities.NepaliTextPhoto_AddTextactivity;
import com.telvolin.nepalitextonphoto.Activities.NepaliTextPhoto_EditPhotoactivity;
import com.telvolin.nepalitextonphoto.Activities.NepaliTextPhoto_Homeactivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import javax.imageio.ImageIO;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Joins the screens as the system does: opens what a screen starts and hands results back. */
public class App {
    static final String PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
    static final Map<Activity, Object[]> callers = new HashMap<>();

    /**
     * Starts the app from its launcher, with the config server answering `config` (null: no
     * server), and returns the screen it opens.
     */
    public static NepaliTextPhoto_Homeactivity start(String config) throws Exception {
        HttpServer server = config == null ? null : HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
        if (server != null) {
            server.createContext("/config.json", exchange -> {
                byte[] body = config.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
            server.start();
        }
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            waitForStart(splash);
            if (!splash.isFinishing()) {
                throw new AssertionError("the splash screen stayed");
            }
            return follow(splash);
        } finally {
            if (server != null) {
                server.stop(0);
            }
        }
    }

    /** From the app's start through a camera capture to the editor, which opens Add Text at once. */
    public static NepaliTextPhoto_EditPhotoactivity openEditor() throws Exception {
        NepaliTextPhoto_Homeactivity home = start(null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home.camera_click(null);
        image(new File(Environment.getExternalStorageDirectory(), "temp.jpg"), 600, 800);
        shadowOf(home).receiveResult(nextForResult(home).intent, Activity.RESULT_OK, null);
        return follow(home);
    }

    /** Types `text` into Add Text and applies it; the result goes back to its caller. */
    public static void addText(NepaliTextPhoto_AddTextactivity addText, String text) {
        addText.nameEditText.setText(text);
        addText.applyButton.performClick();
        answer(addText);
    }

    /** Runs the main thread until idle, a frame on (layout and drawing wait for the next frame). */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Runs the main thread while background work goes on, up to 10 s, until `done`. */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
    }

    /**
     * Waits for background work (AsyncTask) until the screen has started another and finished. The
     * started screens are one list for the whole app, so a screen left there earlier can't count.
     */
    public static void waitForStart(Activity from) throws InterruptedException {
        waitUntil(from::isFinishing);
    }

    /** Opens the screen that `from` started last, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) throws Exception {
        idle();
        IntentForResult forResult = nextForResult(from);
        Intent intent = next(from);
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

    /** The screen that `from` started last, permission requests passed over. */
    public static Intent next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && PERMISSIONS.equals(intent.getAction())) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        return intent;
    }

    public static IntentForResult nextForResult(Activity from) {
        IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        while (started != null && PERMISSIONS.equals(started.intent.getAction())) {
            started = shadowOf(from).getNextStartedActivityForResult();
        }
        return started;
    }

    /** Hands a finished screen's result to the screen that started it. */
    public static void answer(Activity finished) {
        Object[] caller = callers.remove(finished);
        shadowOf((Activity) caller[0]).receiveResult((Intent) caller[1],
                shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    /** Writes a real image file, as a camera or gallery would; its type follows the name. */
    public static File image(File file, int width, int height) throws IOException {
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), file.getName().endsWith("png") ? "png" : "jpg", file);
        return file;
    }

    /** Answers the dialog shown last with `button` and returns its message. */
    public static String reply(int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = shadowOf(dialog).getMessage().toString();
        dialog.getButton(button).performClick();
        idle();
        return message;
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
