/*
 * Abstract base for grid-style dialog fragments: it holds a RecyclerView with its layout manager
 * plus level, path, bonus, removal and id state, and each subclass implements updateList to
 * refresh its contents.
 */
package a.d.p.a;

import android.content.Context;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseGridFragment extends DialogFragment {
    protected Context context;

    // Main component to create the GridView
    protected RecyclerView mRecyclerView;
    protected RecyclerView.LayoutManager mLayoutManager;
    protected String[] mLevels = null;
    protected String pathData = "";
    protected boolean isBonusFolder = false;
    protected boolean canRemove = false;

    protected int id = -1;

    public abstract void updateList();
}
