/*
 * Checks under Robolectric that a category's level grid mixes promotion tiles from the server's
 * configs in among its levels, and that tapping a tile opens a Play Store details link. The test
 * starts the local server through Host and builds Splash. It then waits for Splash to launch its
 * next activity, starts MainActivity and takes the first category's RecyclerView. Adapter
 * positions are then checked for tile placement, draw order and click targets.
 */
package a.d.p.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import a.d.p.App;
import a.d.p.Host;
import a.d.p.MainActivity;
import a.d.p.Splash;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import dev.ixnonia.animepro.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Promotion tiles from the server's configs in a category's level grid.
 */
@RunWith(RobolectricTestRunner.class)
public class PromotionTileTest {

    @After
    public void forgetServerReplies() {
        // These are static fields, so they outlive the test; clearing them keeps one test's server
        // replies out of the next.
        App.configs = null;
        App.bannerConfig = null;
    }

    @Test
    public void categoryGridHoldsTilesAtTheirCellsAndATileOpensTheStore() throws Exception {
        Host.startServer();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Host.idleUntil must report that Splash started another activity within the 20000 bound,
        // or the rest of the test never runs.
        assertTrue(Host.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null, 20000));
        MainActivity main = Host.startMain();
        RecyclerView cells = Host.openFirstCategory(main);

        // Tiles at y*2+x, (x=1, y=0) then (x=0, y=1): 1.svg, tile, tile, 2.svg, 3.svg (locked).
        assertEquals(5, cells.getAdapter().getItemCount());
        // Position 4 is the locked level 3.svg, whose icAds view must be shown.
        assertEquals(View.VISIBLE, cells.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.icAds).getVisibility());
        // store[i] is the package expected from the tile at adapter position i + 1.
        String[] store = {"com.example.animeparty", "com.example.animequiz"};
        // The tile's spinner lies under its icon, which covers it once loaded.
        ViewGroup tile = (ViewGroup) cells.findViewHolderForAdapterPosition(1).itemView;
        // A lower child index is drawn first, so the spinner lies beneath the icon.
        assertTrue(tile.indexOfChild(tile.findViewById(R.id.progressBar)) < tile.indexOfChild(tile.findViewById(R.id.richpath)));
        for (int i = 0; i < store.length; i++) {
            cells.findViewHolderForAdapterPosition(i + 1).itemView.findViewById(R.id.cv).performClick();
            // getNextStartedActivity consumes the intent it returns, so each pass checks only the
            // intent from its own click.
            assertEquals("market://details?id=" + store[i], shadowOf(main).getNextStartedActivity().getDataString());
        }
    }
}
