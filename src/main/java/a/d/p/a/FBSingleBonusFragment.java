/*
 * Shows bonus drawings found on external storage in a two-column grid, along with a "find more"
 * panel whose button opens the fan page through Helper. The adapter decides whether the panel is
 * visible. It does so when it is created and again on each refresh through updateList.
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

public class FBSingleBonusFragment extends BaseGridFragment
{
    private RelativeLayout relativeLayout;

    private FbSingleBonusAdapter mAdapter = null;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.groupbonus, container, false);
        // Must be assigned before the adapter is created below, because the adapter's constructor
        // already calls showFindMore.
        relativeLayout = view.findViewById(R.id.findmoreGroup);
        View btFind = view.findViewById(R.id.btFindMore);
        btFind.setOnClickListener( v -> {
            Helper.openFanpage();
        });
        mRecyclerView = view.findViewById(R.id.recycleView);
        mRecyclerView.setHasFixedSize(true);

        mRecyclerView.setDrawingCacheEnabled(true);
        mRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);


        mLayoutManager = new GridLayoutManager(MainActivity.mainActivity,2);

        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter scans storage in its constructor, so both the list and the panel state are
        // set before the first layout.
        mAdapter = new FbSingleBonusAdapter(this);
        mRecyclerView.setAdapter(mAdapter);

        return view;
    }

    @Override
    public void updateList() {
        if (mAdapter != null){
            // Rescans the bonus folder and then rebinds every item.
            mAdapter.updateDataAfterDownload();
        }
    }
    /**
     * The panel is visible when no drawings can be listed: no permission, no mounted storage, or a
     * new or empty folder. It is GONE otherwise.
     */
    public void showFindMore(boolean show){
        if (show){
            relativeLayout.setVisibility(View.VISIBLE);
        }else{
            relativeLayout.setVisibility(View.GONE);
        }
    }
}
