package a.d.p.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import a.d.p.App;
import a.d.p.Host;
import a.d.p.MainActivity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.daimajia.numberprogressbar.NumberProgressBar;

import dev.ixnonia.animepro.R;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Deep links to bonus ids: BonusDialog downloads from the server replacement, then the bonus tabs
 * list and play what arrived.
 */
@RunWith(RobolectricTestRunner.class)
public class BonusDialogTest {
    private File cuteColor;

    @Before
    public void mountStorage() throws Exception {
        // No promotion tiles left by an earlier test's Splash in the pack's grid.
        App.configs = null;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        this.cuteColor = new File(Environment.getExternalStorageDirectory(), "CuteColor");
        Host.startServer();
    }

    /** Opens MainActivity on animepro://bonus?id and waits until its BonusDialog got a reply. */
    private static BonusDialog deepLink(String id) {
        MainActivity main = Host.startMain(new Intent(Intent.ACTION_VIEW, Uri.parse("animepro://bonus?" + id)));
        // AsyncTasks run one after another, so this one runs after the dialog's request.
        AtomicBoolean replied = new AtomicBoolean();
        AsyncTask.SERIAL_EXECUTOR.execute(() -> replied.set(true));
        assertTrue(Host.idleUntil(replied::get, 10000));
        Host.idle();
        return (BonusDialog) main.getSupportFragmentManager().findFragmentByTag("bonusDialog");
    }

    /** Taps Download with the storage permission granted; the bar it shows. */
    private static NumberProgressBar download(BonusDialog dialog) {
        shadowOf(dialog.getActivity().getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        dialog.getView().findViewById(R.id.btSave).performClick();
        return dialog.getView().findViewById(R.id.loading);
    }

    /** Lets the last download finish, then the dialog's closing pause and fade pass. */
    private static void close(BonusDialog dialog) {
        assertTrue(Host.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            return !dialog.isAdded();
        }, 10000));
    }

    /** The tab's list, after it has refreshed. */
    private static RecyclerView list(MainActivity main, Class<? extends Fragment> tab) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return f.getView().findViewById(R.id.recycleView);
            }
        }
        return null;
    }

    /** Taps the grid's first picture; the palette size of the PlayScreen it opens on path. */
    private static int play(MainActivity main, RecyclerView grid, String path) {
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cv).performClick();
        Host.idle();
        PlayScreen play = (PlayScreen) main.getSupportFragmentManager().findFragmentByTag("txn_tag");
        assertTrue(play.getArguments().getString("path").contains(path));
        return ((RecyclerView) play.getView().findViewById(R.id.recycle)).getAdapter().getItemCount();
    }

    @Test
    public void packLinkDownloadsThePackIntoTheBonusTabWhereItPlays() {
        BonusDialog dialog = deepLink("pack1");
        MainActivity main = (MainActivity) dialog.getActivity();
        ImageView thumb = dialog.getView().findViewById(R.id.thumb);
        assertTrue(Host.idleUntil(() -> thumb.getDrawable() != null, 10000));
        assertTrue(dialog.getView().findViewById(R.id.btSave).isEnabled());

        dialog.getView().findViewById(R.id.btSave).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        NumberProgressBar bar = dialog.getView().findViewById(R.id.loading);
        assertTrue(Host.idleUntil(() -> bar.getProgress() == 100, 10000));
        // The thumb is not counted by the bar; it has to be there before the closing pause refreshes the tab.
        File pack = new File(this.cuteColor, "bonus/sea");
        assertTrue(Host.idleUntil(() -> new File(pack, "thumb").exists(), 10000));
        close(dialog);
        String[] files = pack.list();
        Arrays.sort(files);
        assertEquals(Arrays.asList("sea1.svg", "sea2.svg", "thumb"), Arrays.asList(files));

        assertEquals(1, ((ViewPager) main.findViewById(R.id.main_layout)).getCurrentItem());
        RecyclerView packs = list(main, BonusFragment.class);
        assertEquals(1, packs.getAdapter().getItemCount());
        Host.idle();
        RecyclerView.ViewHolder sea = packs.findViewHolderForAdapterPosition(0);
        assertEquals("SEA", ((TextView) sea.itemView.findViewById(R.id.tvCategory)).getText().toString());
        assertTrue(Host.idleUntil(() -> ((ImageView) sea.itemView.findViewById(R.id.ivCategory)).getDrawable() != null, 10000));

        sea.itemView.performClick();
        Host.idle();
        GridFragment grid = (GridFragment) main.getSupportFragmentManager().findFragmentByTag("category");
        RecyclerView levels = grid.getView().findViewById(R.id.recycleView);
        assertEquals(2, levels.getAdapter().getItemCount());
        assertEquals(3, play(main, levels, "/CuteColor/bonus/sea/sea"));
    }

    @Test
    public void singlePictureLinkDownloadsIntoTheFbBonusTabWhereItPlays() {
        BonusDialog dialog = deepLink("single1");
        MainActivity main = (MainActivity) dialog.getActivity();
        NumberProgressBar bar = download(dialog);
        assertFalse(dialog.getView().findViewById(R.id.btSave).isEnabled());
        assertTrue(Host.idleUntil(() -> bar.getProgress() == 100, 10000));
        close(dialog);
        assertEquals(Arrays.asList("star1.svg"), Arrays.asList(new File(this.cuteColor, "bonusFB").list()));

        assertEquals(2, ((ViewPager) main.findViewById(R.id.main_layout)).getCurrentItem());
        RecyclerView pictures = list(main, FBSingleBonusFragment.class);
        assertEquals(1, pictures.getAdapter().getItemCount());
        Host.idle();
        assertEquals(3, play(main, pictures, "/CuteColor/bonusFB/star1.svg"));
    }

    @Test
    public void unknownIdOrAReplyThatIsNotJsonLeavesDownloadOffAndAnEscapingPackNameDownloadsNothing() {
        assertFalse(deepLink("nope").getView().findViewById(R.id.btSave).isEnabled());
        // A thread that dies on an uncaught exception would end the app on a device.
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            assertFalse(deepLink("garbled").getView().findViewById(R.id.btSave).isEnabled());
            assertFalse(Host.idleUntil(() -> !crashes.isEmpty(), 500));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(null);
        }

        NumberProgressBar bar = download(deepLink("evil"));
        assertFalse(Host.idleUntil(() -> new File(this.cuteColor, "x").exists(), 2000));
        assertEquals(0, bar.getProgress());
    }

    /** Cancel while the pack downloads: the dialog fades out before the closing pause ends. */
    @Test
    public void cancelDuringTheDownloadClosesTheDialog() {
        BonusDialog dialog = deepLink("pack1");
        NumberProgressBar bar = download(dialog);
        dialog.getView().findViewById(R.id.btCancle).performClick();
        assertTrue(Host.idleUntil(() -> bar.getProgress() == 100, 10000));
        close(dialog);
    }

    @Test
    public void progressReachesFullOnlyWhenEveryFileFinishedOrFailed() {
        BonusDialog dialog = deepLink("broken");
        NumberProgressBar bar = download(dialog);
        File pack = new File(this.cuteColor, "bonus/reef");
        assertTrue(Host.idleUntil(() -> bar.getProgress() == 100, 10000));
        // Once the dialog closes, the good file is complete and the one the server lacks has failed.
        close(dialog);
        assertEquals(new File("stubs/server/data/files/bonus/sea/sea1.svg").length(), new File(pack, "sea1.svg").length());
        assertFalse(new File(pack, "missing.svg").exists());
    }
}
