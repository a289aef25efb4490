/*
 * Boots MainActivity with native graphics and prints every visible non-empty text in its view
 * tree. It then lays the window out at 720 by 1280 pixels and saves a PNG of it. Contacts and call
 * log providers are registered under their authorities first, so queries made while the screen
 * starts find a provider. The install time is set to now before the activity is built.
 */
package com.cleanerapp.filesgo;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.providers.contacts.CallLogProvider;
import com.android.providers.contacts.ContactsProvider2;
import com.cleanerapp.filesgo.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (not one of the tests): boots App and the launcher under Robolectric with the host's
 * stand-in providers, prints the texts the launcher screen shows and writes its picture to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Robolectric.setupContentProvider(ContactsProvider2.class, "com.android.contacts");
        Robolectric.setupContentProvider(CallLogProvider.class, "call_log");
        // installing the app sets its install time on a phone
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(
                RuntimeEnvironment.getApplication().getPackageName()).firstInstallTime = System.currentTimeMillis();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets posted startup work finish, so the printed texts include what it sets.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // The texts are printed before the forced layout, so they show the screen as setup and
        // idle left it.
        print(root);
        // Two measure, layout and idle passes, so a view that changes size or posts work after the
        // first pass is laid out again before drawing.
        for (int pass = 0; pass < 2; pass++) {
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory. The target folder must already
        // exist, or FileOutputStream throws.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to " + png.getAbsolutePath());
    }

    private static void print(View view) {
        // A view that isn't VISIBLE ends the walk for its whole subtree, even if its children are
        // visible.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
