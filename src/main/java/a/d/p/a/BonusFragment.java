/*
 * Grid screen for downloaded bonus packs: it builds a two-column RecyclerView backed by a
 * BonusAdapter and shows a "find more" panel whenever the adapter reports an empty or missing
 * folder. updateList rebuilds and redraws the grid, for example after a download.
 */
package a.d.p.a;

import a.d.c.Helper;
import a.d.p.MainActivity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dev.ixnonia.animepro.R;

public class BonusFragment extends BaseGridFragment {

    private BonusAdapter mAdapterBonus;
    private RelativeLayout relativeLayout = null;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Fills the context field inherited from BaseGridFragment.
        this.context = context;
    }

    /**
     * Put the GridView inside this fragment
     *
     * @inflater : the inflater from the activity for this fragment
     * @container : the container (parent component)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.groupbonus, container, false);
        // Must be looked up before the adapter is created, because the BonusAdapter constructor
        // calls showFindMore.
        relativeLayout = view.findViewById(R.id.findmoreGroup);
        view.findViewById(R.id.btFindMore).setOnClickListener((v) -> Helper.openFanpage());
        // Create element to GridView
        mRecyclerView = view.findViewById(R.id.recycleView);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setDrawingCacheEnabled(true);
        mRecyclerView.setDrawingCacheQuality(RecyclerView.DRAWING_CACHE_QUALITY_HIGH);
        // Two tiles per row.
        mLayoutManager = new GridLayoutManager(MainActivity.mainActivity, 2);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapterBonus = new BonusAdapter(this);
        mRecyclerView.setAdapter(mAdapterBonus);
        return view;
    }

    @Override
    public void updateList() {
        // Null until onCreateView has run, so an early refresh does nothing.
        if (mAdapterBonus != null) {
            mAdapterBonus.updateDataAfterDownload();
        }
    }

    public void showFindMore(boolean show) {
        if (show) {
            relativeLayout.setVisibility(View.VISIBLE);
        } else {
            relativeLayout.setVisibility(View.GONE);
        }
    }
}
