/*
 * Hosts the category list as a two-column grid built from the groupcates layout. The adapter's
 * data never changes, so a refresh only rebinds the existing items.
 */
package a.d.p.a;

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

public class CategoryFragment extends BaseGridFragment {
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private CategoryAdapter mAdapter;


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept in the context field inherited from BaseGridFragment.
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.groupcates, container, false);
        mRecyclerView = view.findViewById(R.id.recycleView);
        mRecyclerView.setHasFixedSize(true);

        mRecyclerView.setDrawingCacheEnabled(true);
        mRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);


        // With two columns, the 18 categories fill 9 rows.
        mLayoutManager = new GridLayoutManager(MainActivity.mainActivity,2);

        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new CategoryAdapter();
        mRecyclerView.setAdapter(mAdapter);

        return view;
    }

    @Override
    public void updateList() {
        // mAdapter is null until onCreateView has run, so a refresh requested before the view
        // exists is ignored.
        if (mAdapter != null){
            mAdapter.notifyDataSetChanged();
        }
    }

}
