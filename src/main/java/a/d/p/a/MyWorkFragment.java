/*
 * Shows the saved works in a two-column grid backed by MyWorkAdapter. The save list is loaded from
 * App when the fragment attaches. updateList reloads that same list in place from App and redraws
 * the grid.
 */
package a.d.p.a;

import a.d.p.App;
import a.d.p.MainActivity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dev.ixnonia.animepro.R;

import java.util.ArrayList;

public class MyWorkFragment extends BaseGridFragment {

    private RecyclerView mRecyclerView;
    private MyWorkAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Shared by reference with the adapter, so updateList clears and refills this same instance
     * rather than replacing it.
     */
    private ArrayList<String> mLevels = new ArrayList<>();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        for (String e : ((App) getActivity().getApplicationContext()).getAllSave()) {
            mLevels.add(e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root of the inflated layout is the RecyclerView itself, and it is returned as the
        // fragment's view.
        mRecyclerView = (RecyclerView) inflater.inflate(R.layout.group, container, false);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setDrawingCacheEnabled(true);
        mRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        mLayoutManager = new GridLayoutManager(MainActivity.mainActivity, 2);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new MyWorkAdapter(mLevels);
        mRecyclerView.setAdapter(mAdapter);
        return mRecyclerView;
    }

    @Override
    public void updateList() {
        // Does nothing before onCreateView has built the adapter.
        if (mAdapter != null) {
            String[] folders = ((App) MainActivity.mainActivity.getApplication()).getAllSave();
            mLevels.clear();
            for (String c : folders) {
                mLevels.add(c);
            }
            mAdapter.notifyDataSetChanged();
        }
    }
}
