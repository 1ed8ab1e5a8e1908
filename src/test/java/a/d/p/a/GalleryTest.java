/*
 * Robolectric tests, run with native graphics, of the gallery tab and of the read-only BaseDialog
 * preview. Before each test, setUp clears App.configs and starts MainActivity. The first test
 * saves one record, opens a level from the grid to create a second, then waits until the gallery
 * lists two tiles. It then taps each tile through tap, which records which dialog type opens and
 * with which "path" argument. The second test shows BaseDialog directly and clicks its share and
 * save buttons.
 */
package a.d.p.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import a.d.p.App;
import a.d.p.Host;
import a.d.p.MainActivity;
import a.d.r.o.SvgData;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import dev.ixnonia.animepro.R;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The gallery tab (saved work, newest first, refreshed when PlayScreen closes) and the read-only
 * preview of a finished picture with its buttons.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
    private MainActivity main;
    private App app;

    @Before
    public void setUp() {
        // App.configs is static and so outlives each test's application; it is set to null before
        // startMain runs.
        App.configs = null;
        this.main = Host.startMain();
        this.app = (App) this.main.getApplication();
    }

    @Test
    public void galleryListsWorkNewestFirstAndReopensIt() throws Exception {
        SvgData finished = new SvgData("design2/4.svg");
        this.app.saveSvgData(finished);
        // The pause keeps the two saves apart in time, so their newest-first order is fixed.
        Thread.sleep(5);

        // Opening level 1 of the first category creates the design1/1.svg record, which is the
        // newer of the two.
        Host.openFirstCategory(this.main).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cv).performClick();
        Host.idle();
        ((DialogFragment) this.main.getSupportFragmentManager().findFragmentByTag("txn_tag")).dismiss();
        ((DialogFragment) this.main.getSupportFragmentManager().findFragmentByTag("category")).dismiss();
        Host.idle();

        RecyclerView gallery = (RecyclerView) this.main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MyWorkFragment).findFirst().get().getView();
        // Waits up to 10000 for two items and also for position 1 to be bound, because tap needs
        // its view holder.
        assertTrue(Host.idleUntil(() -> gallery.getAdapter().getItemCount() == 2
                && gallery.findViewHolderForAdapterPosition(1) != null, 10000));
        // tap reopens the dialog on each call: tile 0 (design1/1.svg) opens PlayScreen, and tile 1
        // (design2/4.svg) opens BaseDialog.
        assertEquals("design1/1.svg", tap(gallery, 0).getArguments().getString("path"));
        assertTrue(tap(gallery, 0) instanceof PlayScreen);
        assertTrue(tap(gallery, 1) instanceof BaseDialog);
        assertEquals("design2/4.svg", tap(gallery, 1).getArguments().getString("path"));
    }

    /** BaseDialog's buttons share the picture as a PNG and save it to the gallery. */
    @Test
    public void finishedPictureSharesAndSavesFromThePreview() {
        this.app.saveSvgData(new SvgData("design1/1.svg"));
        // The permission is granted before the dialog opens, so the save button can write to
        // external storage.
        shadowOf(this.main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Bundle args = new Bundle();
        args.putString("path", "design1/1.svg");
        BaseDialog dialog = new BaseDialog();
        dialog.setArguments(args);
        dialog.show(this.main.getSupportFragmentManager(), "preview");
        // The condition is never true, so this waits out the full 500 limit and lets the dialog
        // finish loading before its buttons are clicked.
        Host.idleUntil(() -> false, 500);

        dialog.getView().findViewById(R.id.btSharePhoto).performClick();
        // The started intent holds the share intent as its EXTRA_INTENT extra, as a chooser does.
        Intent share = shadowOf(this.main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", share.getType());
        assertTrue(new File(this.main.getCacheDir(), "images/shared_image.png").length() > 0);

        dialog.getView().findViewById(R.id.btSave).performClick();
        // Exactly one entry is expected in CuteColor, the picture this save writes; nothing else
        // in this test writes there.
        assertEquals(1, new File(Environment.getExternalStorageDirectory(), "CuteColor").listFiles().length);
    }

    /** Taps a gallery tile and returns the dialog it opened, closing it again. */
    private DialogFragment tap(RecyclerView gallery, int position) {
        // The dialog found under "txn_tag" is dismissed and the looper idled, so the next tap
        // starts with no dialog open; the returned fragment still holds its arguments.
        gallery.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cv).performClick();
        Host.idle();
        DialogFragment opened = (DialogFragment) this.main.getSupportFragmentManager().findFragmentByTag("txn_tag");
        opened.dismiss();
        Host.idle();
        return opened;
    }
}
