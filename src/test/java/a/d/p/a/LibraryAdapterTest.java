/*
 * Robolectric test, run with native graphics, of how the category grid draws level tiles from
 * saved records. It saves two records with b1 filled and opens a category. It reads the first
 * level's cached JPEG thumbnail and samples pixels with assertNear. It also checks that a tile
 * image loads and that icAds is visible. The same steps then repeat for the second category after
 * the first grid is dismissed.
 */
package a.d.p.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import a.d.p.App;
import a.d.p.Host;
import a.d.p.MainActivity;
import a.d.r.o.SvgData;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import dev.ixnonia.animepro.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryAdapterTest {

    /**
     * design1/1.svg with b1 (red, top left) saved as filled; b2 (top right) is not. The second
     * category's first level, design2/4.svg (stripes, b1 green), renders its own picture.
     */
    @Test
    public void levelTileShowsSavedFillsAndOutlinesTheRest() throws Exception {
        // The records are saved through the App of the started activity, before any grid is
        // opened.
        SvgData saved = new SvgData("design1/1.svg");
        saved.addFilledPath("b1");
        SvgData stripes = new SvgData("design2/4.svg");
        stripes.addFilledPath("b1");
        MainActivity main = Host.startMain();
        ((App) main.getApplication()).saveSvgData(saved);
        ((App) main.getApplication()).saveSvgData(stripes);

        RecyclerView levels = Host.openFirstCategory(main);
        Bitmap thumb = thumbnail(main, levels, "1.svg");
        // In the 512-wide thumbnail, b1 at (128, 85) is red; b2 stays white at (384, 85) but is
        // black at (384, 170), where its outline is drawn.
        assertNear(Color.RED, thumb.getPixel(128, 85));
        assertNear(Color.WHITE, thumb.getPixel(384, 85));
        assertNear(Color.BLACK, thumb.getPixel(384, 170));
        ImageView tile = levels.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.richpath);
        assertTrue(Host.idleUntil(() -> tile.getDrawable() != null, 10000));
        assertEquals(View.VISIBLE, levels.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.icAds).getVisibility());

        ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("category")).dismiss();
        Bitmap second = thumbnail(main, Host.openCategory(main, 1), "4.svg");
        // 0x33AA33 has no alpha byte, but assertNear compares only the low three bytes, so this
        // comparison ignores alpha.
        assertNear(0x33AA33, second.getPixel(64, 256));
        assertNear(Color.BLACK, second.getPixel(128, 256));
        assertNear(Color.WHITE, second.getPixel(192, 256));
    }

    /** The cached thumbnail of the grid's first level, once its tile has loaded. */
    private static Bitmap thumbnail(MainActivity main, RecyclerView levels, String name) throws Exception {
        // Waits up to 20000 for the first tile's progress bar to hide, so the thumbnail has been
        // written before the file is read; reading earlier could fail.
        assertTrue(Host.idleUntil(() -> levels.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.progressBar).getVisibility() != View.VISIBLE, 20000));
        // For example, the name "1.svg" reads cacheDir/images/1.svg.JPEG.
        try (InputStream in = new FileInputStream(new File(main.getCacheDir(), "images/" + name + ".JPEG"))) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /**
     * Compares blue, green and red (shifts 0, 8 and 16) one byte at a time; each must differ by
     * less than 48, and alpha is skipped.
     */
    private static void assertNear(int expected, int actual) {
        for (int shift = 0; shift <= 16; shift += 8) {
            // Because >> binds tighter than &, the shift happens first. For example, expected RED
            // 0xFFFF0000 and actual 0xFFF01010 give differences of 16, 16 and 15, so the check
            // passes; on failure, the message is the actual colour in hex.
            assertTrue(Integer.toHexString(actual), Math.abs((expected >> shift & 0xFF) - (actual >> shift & 0xFF)) < 48);
        }
    }
}
