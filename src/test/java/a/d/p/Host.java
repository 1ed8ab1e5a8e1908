package a.d.p;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import a.d.p.a.CategoryFragment;
import a.d.p.a.GridFragment;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import dev.ixnonia.animepro.R;

import androidx.core.content.FileProvider;

import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part of the tests: media info for MediaPlayer, the looper, the server replacement.
 */
public final class Host {

    private Host() {
    }

    /** Starts MainActivity as Android would after Splash, with sounds that MediaPlayer can load. */
    public static MainActivity startMain() {
        return startMain(null);
    }

    /** As startMain(), with the intent that opens it (a deep link, or the one Splash started). */
    public static MainActivity startMain(Intent intent) {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        forgetFileProviderRoots();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /** FileProvider caches its roots statically, but each test has its own data directory. */
    private static void forgetFileProviderRoots() {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps the first category and returns the levels grid of the GridFragment it opens, once laid out. */
    public static RecyclerView openFirstCategory(MainActivity main) {
        return openCategory(main, 0);
    }

    /** As openFirstCategory, for the category at that position of the category tab. */
    public static RecyclerView openCategory(MainActivity main, int position) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CategoryFragment) {
                RecyclerView categories = f.getView().findViewById(R.id.recycleView);
                categories.findViewHolderForAdapterPosition(position).itemView.performClick();
            }
        }
        idle();
        GridFragment grid = (GridFragment) main.getSupportFragmentManager().findFragmentByTag("category");
        RecyclerView levels = grid.getView().findViewById(R.id.recycleView);
        idleUntil(() -> levels.findViewHolderForAdapterPosition(2) != null, 10000);
        return levels;
    }

    /** Runs what the main looper holds. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (background threads run meanwhile). */
    public static boolean idleUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
        idle();
        return condition.getAsBoolean();
    }

    /** The server replacement's address, as surefire sets it for Contants. */
    public static String domain() {
        return System.getProperty("animepro.domain", "http://127.0.0.1:18089");
    }

    /** Starts stubs/server once for this JVM, unless it already answers. */
    public static synchronized void startServer() throws Exception {
        if (answers()) {
            return;
        }
        String port = domain().substring(domain().lastIndexOf(':') + 1);
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process server = new ProcessBuilder(java, "stubs/server/ReplacementServer.java", port)
                .inheritIO().start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        long end = System.currentTimeMillis() + 30000;
        while (!answers() && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
    }

    private static boolean answers() {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(domain() + "/health").openConnection();
            c.setConnectTimeout(300);
            c.getResponseCode();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
