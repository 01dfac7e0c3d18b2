/*
 * Launches one activity under Robolectric and reports what it shows. start resolves a short class
 * name through findScreen, grants storage and can serve a media folder through DeviceHost. It then
 * builds the Intent from the extras property, runs the activity to resumed and idles the main
 * looper. Finally it lays the window out at a fixed size, prints the visible texts through
 * printTexts and draws the window into a PNG.
 */
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import host.DeviceHost;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts one screen of the app under Robolectric, its host, as a user would, doing the host's part
 * and no more: grants the storage permissions, serves the files of a folder as the device's
 * MediaStore, starts the screen with its extras, prints the visible texts and saves a PNG.
 * <pre>
 * mvn -q test -Dtest=AppLauncher [-Dscreen=CLASS] [-Dextras=index=1,type=2] [-Dmedia=DIR] [-Dshot=FILE.png]
 * </pre>
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppLauncher {

    @Test
    public void start() throws Exception {
        // Without a screen property the main activity is launched; a value with no dot is taken as
        // a simple class name and looked up.
        String screen = System.getProperty("screen", "com.ralrelix.player.activity.DgMainActivity");
        if (!screen.contains(".")) {
            screen = findScreen(screen);
        }
        // Permissions are granted before the activity is built, so checks made in its onCreate
        // already see them.
        DeviceHost.grantStorage();
        String media = System.getProperty("media", "");
        if (!media.isEmpty()) {
            DeviceHost.installMedia(new File(media), Long.getLong("duration", 60_000L));
        }
        Intent intent = new Intent();
        intent.setClassName("com.ralrelix.player", screen);
        // Pairs split at their first '=': index=1,title=a=b puts int 1 under index and the string
        // a=b under title. Pairs with no '=' or an empty key are skipped, including the single
        // empty string an unset property splits into. Only whole numbers, optionally negative,
        // become ints.
        for (String pair : System.getProperty("extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            String key = pair.substring(0, eq), value = pair.substring(eq + 1);
            if (value.matches("-?\\d+")) {
                intent.putExtra(key, Integer.parseInt(value));
            } else {
                intent.putExtra(key, value);
            }
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(screen);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        Activity activity = controller.get();
        // Media queries and picture decoding run on their own threads: let them finish.
        for (int i = 0; i < 30; i++) {
            // Each of the 30 rounds moves the paused main looper 100 ms of virtual time and then
            // sleeps 50 ms of real time for worker threads: about 3 s virtual and 1.5 s real in
            // all.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        View root = activity.getWindow().getDecorView();
        // 1080 x 1920 px is the 360 x 640 dp screen of the @Config qualifiers at xxhdpi, three
        // pixels per dp.
        int width = 1080, height = 1920;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        System.out.println("=== " + activity.getClass().getName() + " ===");
        printTexts(root);
        File shot = new File(System.getProperty("shot", "target/screen.png"));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        try (FileOutputStream out = new FileOutputStream(shot)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + shot.getAbsolutePath());
    }

    /**
     * Tries the app's activity subpackages in order, then the other listed packages, and returns
     * the first full name whose class loads; if none loads, the simple name comes back unchanged.
     */
    private static String findScreen(String simpleName) {
        for (String pkg : new String[]{"activity", "activity.video", "activity.pic", "activity.audio",
                "activity.file", "activity.encryption"}) {
            try {
                String name = "com.ralrelix.player." + pkg + "." + simpleName;
                Class.forName(name);
                return name;
            } catch (ClassNotFoundException ignored) {
            }
        }
        for (String pkg : new String[]{"com.asha.md360player4android", "com.mj.videoclip.video.activity",
                "com.mj.videoclip.encrypt.activity"}) {
            try {
                String name = pkg + "." + simpleName;
                Class.forName(name);
                return name;
            } catch (ClassNotFoundException ignored) {
            }
        }
        return simpleName;
    }

    /**
     * Walks the tree depth first in child order and stops at any view that is not VISIBLE, so
     * nothing inside a hidden or gone group is printed; texts are trimmed and blank ones skipped.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                System.out.println("  " + text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
