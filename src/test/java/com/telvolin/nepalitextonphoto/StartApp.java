package com.telvolin.nepalitextonphoto;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.telvolin.nepalitextonphoto.Activities.NepaliTextPhoto_Homeactivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start: launches the app as its host does, against the config server that runs on
 * this machine, follows the launcher to the screen it opens and saves that screen as
 * target/screen.png. Not one of the tests (`mvn test -Dtest=StartApp` runs it).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        App.waitForStart(splash);
        NepaliTextPhoto_Homeactivity screen = App.follow(splash);
        View decor = screen.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Opened " + screen.getLocalClassName() + ", server version " + SplashActivity.serverVersion + ": target/screen.png");
    }
}
