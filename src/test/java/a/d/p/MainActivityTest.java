/*
 * Each test builds its own MainActivity, either from the intent Splash started or through
 * Host.startMain. It then checks the effects through shadows: started intents, added fragments,
 * menu icons and the App's saved mute flag.
 */
package a.d.p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;

import dev.ixnonia.animepro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The start and the main screen's toolbar and drawer.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void splashOpensMainActivityWithFourTabs() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        // Splash starts MainActivity only after its background work, so the looper is polled for
        // up to 20 s until a started intent appears.
        assertTrue(Host.idleUntil(() -> shadow.peekNextStartedActivity() != null, 20000));
        Intent next = shadow.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Building from Splash's intent rather than Host.startMain shows that the intent Splash
        // sends is enough to open the four-tab screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ViewPager pager = main.findViewById(R.id.main_layout);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("Gallery", pager.getAdapter().getPageTitle(3));
        // Splash may have stored promotion configs and a banner in App's static fields; clearing
        // them keeps them out of later tests in this JVM.
        App.configs = null;
        App.bannerConfig = null;
    }

    @Test
    public void privacyItemOpensTheDialog() {
        MainActivity main = Host.startMain();
        NavigationView nav = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_privacy));
        // The privacy dialog goes through the platform FragmentManager, whose transaction stays
        // pending until it is executed here.
        main.getFragmentManager().executePendingTransactions();
        assertNotNull(main.getFragmentManager().findFragmentByTag("privacy"));
    }

    @Test
    public void volumeItemFlipsIconAndSavedMute() {
        MainActivity main = Host.startMain();
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        Menu menu = toolbar.getMenu();
        MenuItem volume = menu.findItem(R.id.volume);
        Drawable before = volume.getIcon();
        App app = (App) main.getApplication();
        assertFalse(app.getMute());

        // performIdentifierAction routes the tap through the activity's menu handling, and the
        // icon is replaced by a new drawable built from the volume-off resource.
        toolbar.getMenu().performIdentifierAction(R.id.volume, 0);
        assertTrue(app.getMute());
        assertNotSame(before, volume.getIcon());
        assertEquals(R.drawable.round_volume_off_black_48,
                shadowOf(volume.getIcon()).getCreatedFromResId());

        // A second tap flips mute back, so the item toggles rather than only muting.
        toolbar.getMenu().performIdentifierAction(R.id.volume, 0);
        assertFalse(app.getMute());
    }

    @Test
    public void rateUsSendsTheMarketIntent() {
        MainActivity main = Host.startMain();
        NavigationView nav = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_rateus));
        Intent sent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        assertEquals("market://details?id=dev.ixnonia.animepro", sent.getDataString());
    }
}
