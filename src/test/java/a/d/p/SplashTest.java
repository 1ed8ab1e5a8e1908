/*
 * Runs Splash against a server and checks what it leaves for MainActivity. With the server
 * replacement up, Splash fills App's static configs and banner title, and the MainActivity built
 * from its intent shows that title and a slider of promotion pages. With no reachable server, or
 * one that replies with HTML, Splash still starts MainActivity and leaves both statics null. The
 * main screen then falls back to its plain title and hides the slider.
 */
package a.d.p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.sun.net.httpserver.HttpServer;

import dev.ixnonia.animepro.R;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start against the server replacement: configs, banner and title, and a start without it.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /**
     * App.configs and App.bannerConfig are static, so values loaded by one test's Splash would
     * otherwise reach the next test.
     */
    @After
    public void forgetServerReplies() {
        App.configs = null;
        App.bannerConfig = null;
    }

    /** Runs Splash until it starts the next activity, and returns that intent. */
    private static Intent runSplash() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertTrue(Host.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null, 20000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void splashLoadsConfigsAndBannerThenMainShowsThem() throws Exception {
        // The server is started once per JVM and reused if it already answers its health check.
        Host.startServer();
        Intent next = runSplash();
        // The config for this app's own package is dropped: it is installed.
        assertEquals(2, App.configs.length);
        assertEquals("com.example.animeparty", App.configs[0].p);
        assertEquals("com.example.animequiz", App.configs[1].p);
        assertEquals("Anime Paint Pro", ((App) RuntimeEnvironment.getApplication()).getAppTitle());

        MainActivity main = Host.startMain(next);
        assertEquals("Anime Paint Pro", ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.groupSlide).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.pageIndicatorView).getVisibility());
        ViewPager slider = main.findViewById(R.id.imagePager);
        Set<String> opened = new HashSet<>();
        // Each slider page opens its promotion's link; the links are compared as a set because
        // page order is not what is checked.
        for (int i = 0; i < slider.getChildCount(); i++) {
            slider.getChildAt(i).performClick();
            opened.add(shadowOf(main).getNextStartedActivity().getDataString());
        }
        assertEquals(new HashSet<>(Arrays.asList("https://example.com/anime-party", "https://example.com/anime-quiz")), opened);
    }

    @Test
    public void splashStillOpensMainWhenTheServerIsUnreachableOrAnswersWhatIsNotJson() throws Exception {
        int deadPort;
        // Port 0 lets the system pick a free port, and closing the socket at once leaves that port
        // with no listener.
        try (ServerSocket socket = new ServerSocket(0)) {
            deadPort = socket.getLocalPort();
        }
        // Nothing listens there, as when the server is down.
        startsMainWithoutRepliesThroughProxy(deadPort);

        HttpServer notJson = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path gets status 200 with an HTML body, so the reply arrives but cannot be parsed
        // as JSON.
        notJson.createContext("/", exchange -> {
            byte[] page = "<html>Service unavailable</html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        notJson.start();
        try {
            startsMainWithoutRepliesThroughProxy(notJson.getAddress().getPort());
        } finally {
            notJson.stop(0);
        }
    }

    /** Runs Splash with every connection going through a proxy at that port; main then starts plain. */
    private static void startsMainWithoutRepliesThroughProxy(int port) {
        ProxySelector saved = ProxySelector.getDefault();
        // Every URI, whatever its host, is routed through an HTTP proxy at the given port, so
        // Splash's requests reach the dead port or the HTML server instead of the configured
        // domain.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", port)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        Intent next;
        try {
            next = runSplash();
        } finally {
            // The default selector is restored even if Splash never starts MainActivity, so later
            // tests connect directly.
            ProxySelector.setDefault(saved);
        }
        // Neither failing reply sets the statics.
        assertNull(App.configs);
        assertNull(App.bannerConfig);

        MainActivity main = Host.startMain(next);
        // Without a banner config the toolbar keeps the default title and the promotion group
        // stays gone.
        assertEquals("Anime Paint", ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.groupSlide).getVisibility());
    }
}
