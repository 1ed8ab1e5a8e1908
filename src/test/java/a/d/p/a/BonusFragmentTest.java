/*
 * Robolectric tests of the two bonus tabs that MainActivity hosts. Each test marks external
 * storage as mounted before starting the activity, then finds a tab's fragment through the support
 * fragment manager and inspects its view. The first test checks that the find-more group stays
 * visible both before and after the write permission is granted and the pack updates finish. It
 * then checks what the find-more button does with and without an activity to handle it. The second
 * test puts a plain file in the bonus folder and opens it from the tab's list.
 */
package a.d.p.a;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import a.d.c.Contants;
import a.d.p.Host;
import a.d.p.MainActivity;

import android.Manifest;
import android.os.Environment;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import dev.ixnonia.animepro.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The bonus tabs' find-more panel.
 */
@RunWith(RobolectricTestRunner.class)
public class BonusFragmentTest {

    @Test
    public void withoutPermissionOrPacksBothTabsShowFindMoreWhichOpensTheFanPage() {
        // The storage state is set before startMain so the tabs already see mounted storage when
        // they first load.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = Host.startMain();
        View bonus = null;
        View fb = null;
        // The last fragment of each type wins; if a tab is missing, its view stays null and the
        // asserts below throw a NullPointerException.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof BonusFragment) {
                bonus = f.getView();
            } else if (f instanceof FBSingleBonusFragment) {
                fb = f.getView();
            }
        }
        assertEquals(View.VISIBLE, bonus.findViewById(R.id.findmoreGroup).getVisibility());
        assertEquals(View.VISIBLE, fb.findViewById(R.id.findmoreGroup).getVisibility());

        // With the permission, both folders are made and found empty.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.finishDownloadPackUpdate(1);
        main.finishDownloadPackUpdate(2);
        // The same View objects captured before the reload are queried again, so these asserts
        // read their state after both updates.
        assertEquals(View.VISIBLE, bonus.findViewById(R.id.findmoreGroup).getVisibility());
        assertEquals(View.VISIBLE, fb.findViewById(R.id.findmoreGroup).getVisibility());

        bonus.findViewById(R.id.btFindMore).performClick();
        // getNextStartedActivity returns the intent the click started; its data must equal
        // Contants.FAN_PAGE.
        assertEquals(Contants.FAN_PAGE, shadowOf(main).getNextStartedActivity().getDataString());
        // With checkActivities(true), starting an intent that no registered activity resolves
        // throws instead of being recorded, so the second click takes the no-handler path and
        // shows the toast.
        shadowOf(main.getApplication()).checkActivities(true);
        fb.findViewById(R.id.btFindMore).performClick();
        assertEquals("No application can handle this request. Please install a web browser", ShadowToast.getTextOfLatestToast());
    }

    /** The bonus tab lists every entry of its folder; a plain file there opens an empty grid. */
    @Test
    public void aPlainFileInTheBonusFolderOpensAnEmptyGrid() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The folder and file are created before the activity starts, so the first load of the tab
        // already finds them.
        File bonus = new File(Environment.getExternalStorageDirectory(), "CuteColor/bonus");
        bonus.mkdirs();
        new File(bonus, "notes.txt").createNewFile();
        MainActivity main = Host.startMain();
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.finishDownloadPackUpdate(1);
        Host.idle();
        BonusFragment tab = (BonusFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BonusFragment).findFirst().get();
        RecyclerView packs = tab.getView().findViewById(R.id.recycleView);
        // Position 0 is the only entry, notes.txt.
        packs.findViewHolderForAdapterPosition(0).itemView.performClick();
        Host.idle();
        // The opened grid is looked up by its "category" tag and must have no items.
        GridFragment grid = (GridFragment) main.getSupportFragmentManager().findFragmentByTag("category");
        assertEquals(0, ((RecyclerView) grid.getView().findViewById(R.id.recycleView)).getAdapter().getItemCount());
    }
}
