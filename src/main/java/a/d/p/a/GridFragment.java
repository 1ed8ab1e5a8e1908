/*
 * Shows one folder of levels as a full-screen dialog with a two-column grid. onAttach reads the
 * path, bonus and id arguments and fills mLevels with entry names, from a folder under external
 * storage for bonus content or from the app assets otherwise, then ends pathData with a slash.
 * onCreateView runs after onAttach, so the list and prefix are ready when it hands pathData,
 * mLevels and id to a LibraryAdapter, which joins the prefix with each name to locate a level. The
 * toolbar shows the raw path argument in upper case, and its navigation button dismisses the
 * dialog.
 */
package a.d.p.a;

import a.d.p.MainActivity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;

import dev.ixnonia.animepro.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class GridFragment extends BaseGridFragment {


    private LibraryAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.MY_DIALOG);
    }

    @Override
    public void onStart() {
        super.onStart();

        // safety check
        Dialog dialog = getDialog();

        if (dialog != null) {
            // Done in onStart because the dialog window exists by then; it makes the dialog fill
            // the screen instead of wrapping its content.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;

        if (getArguments() != null && getArguments().getString("path") != null) {
            pathData = getArguments().getString("path");
            isBonusFolder = getArguments().getBoolean("bonus" , false);
            // -1 means no tab, and with it the adapter inserts no promoted tiles.
            id = getArguments().getInt("id", -1);

            if(isBonusFolder){
                // If storage is not mounted the listing is skipped and mLevels keeps its earlier
                // value.
                if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                    pathData = Environment.getExternalStorageDirectory().getAbsolutePath() + "/CuteColor/bonus/" + pathData;
                    File f = new File(pathData);
                    File[] files = f.listFiles();
                    // listFiles is null when the path is missing, a plain file or unreadable; the
                    // grid is then empty.
                    mLevels = new String[0];
                    if(files != null){
                        ArrayList<String> arrayList = new ArrayList<>();
                        for(File fi: files){
                            // Entries named thumb, in any letter case, are left out of the grid.
                            if(!fi.getName().equalsIgnoreCase("thumb")){
                                arrayList.add(fi.getName());
                            }
                        }

                        mLevels = arrayList.toArray(new String[arrayList.size()]);
                    }
                }
            }else{
                try {
                    // Lists the asset folder named by the path argument; if listing fails mLevels
                    // keeps its earlier value.
                    mLevels = getActivity().getAssets().list(pathData);
                } catch (IOException e) {
                }
            }
            // The trailing slash lets the adapter build a level path by plain concatenation, for
            // example animals/ plus 3.svg.
            pathData += "/";
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.groupgrid, container, false);
        mRecyclerView = view.findViewById(R.id.recycleView);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setDrawingCacheEnabled(true);
        mRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // Two columns; the adapter places promoted tiles at row times 2 plus column, which depends
        // on this span.
        mLayoutManager = new GridLayoutManager(MainActivity.mainActivity, 2);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new LibraryAdapter(pathData, mLevels , id);
        mRecyclerView.setAdapter(mAdapter);
        // Uses the path argument as given, not the expanded bonus path, and falls back to a
        // default title when the key is missing.
        String title = getArguments().getString("path", "Anime Pro");

        TextView titletv = view.findViewById(R.id.toolbar_title);
        titletv.setText(title.toUpperCase());


        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        return view;
    }

    /**
     * Rebinds every tile without a payload, so cached thumbnail files are reused rather than
     * redrawn.
     */
    @Override
    public void updateList() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

}
