package a.d.p.a;

import a.d.r.o.SvgViewer;
import a.d.r.o.kk.CellColor;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import at.grabner.circleprogress.CircleProgressView;
import at.grabner.circleprogress.TextMode;

import dev.ixnonia.animepro.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Palette row adapter: each item is a circle showing a color number, filled in proportion to how
 * much of that color is done.
 */
public class BottomColorAdapter extends RecyclerView.Adapter<BottomColorAdapter.MyViewHolder>{
    private ArrayList<CellColor> mDataset;
    private SvgViewer mImageView = null;

    public BottomColorAdapter(ArrayList<CellColor> myDataset,SvgViewer viewLayout) {
        mDataset = myDataset;
        // Sorts the caller's list in place, so the caller sees the new order and every position
        // below refers to the sorted order.
        Collections.sort(mDataset);
        mImageView = viewLayout;
    }
    /**
     * Changes only the list; the caller has to notify the adapter afterwards.
     */
    public void removeItem(int index){
        this.mDataset.remove(index);
    }
    /**
     * provide a reference to the views for each data item
     * complex data items may need more than one view per item, and
     * you provide access to all the views for a data item in a view holder
     */

    public static class MyViewHolder extends RecyclerView.ViewHolder{
        CircleProgressView mCircleView;
        public int color = 0;
        MyViewHolder(CircleProgressView v) {
            super(v);
            mCircleView = v;
            mCircleView.setTextSize(40);
            mCircleView.setTextMode(TextMode.TEXT);
            mCircleView.setBarWidth(12);
            mCircleView.setRimWidth(12);
            mCircleView.setInnerContourSize(0);
            mCircleView.setOuterContourSize(1);
        }
    }



    // Create new views (invoked by the layout manager)

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //create a new view
        CircleProgressView v = (CircleProgressView) LayoutInflater.from(parent.getContext()).
                inflate(R.layout.my_text_view, parent, false);
        v.setOnClickListener(clickListener);
        return new MyViewHolder(v);
    }

    private View.OnClickListener clickListener = new View.OnClickListener(){

        @Override
        public void onClick(View view) {
            if (view instanceof CircleProgressView){
                CircleProgressView circle = (CircleProgressView) view;
                // Keeps the previous choice so the redraw happens only when the selection actually
                // changes.
                SvgViewer.oldChooseNumer = SvgViewer.chooseNumer;
                // The tag holds the cell number set in onBindViewHolder; this cast relies on it.
                SvgViewer.chooseNumer = (int) circle.getTag();
                if (SvgViewer.oldChooseNumer != SvgViewer.chooseNumer) {
                    mImageView.invalidate();
                    mImageView.updateProgress();
                    // The non-empty payload sends every item through the partial bind, which
                    // animates the fill and rescales without resetting text and colors.
                    BottomColorAdapter.this.notifyItemRangeChanged(0,mDataset.size(),1);
                }
            }
        }
    };

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        CircleProgressView mCircleView = holder.mCircleView;
        CellColor cell = mDataset.get(position);
        mCircleView.setText(""+cell.getNumber());
        mCircleView.setTag(cell.getNumber());
        mCircleView.setFillCircleColor(cell.getColor());
        mCircleView.setMaxValue(cell.getCounter());
        mCircleView.setValue(cell.getFilled());

        // The chosen number is drawn at 120%. The else branch resets recycled holders that were
        // scaled before.
        if (cell.getNumber() == SvgViewer.chooseNumer){
            mCircleView.setScaleX(1.2f);
            mCircleView.setScaleY(1.2f);

        }else {
            mCircleView.setScaleX(1.0f);
            mCircleView.setScaleY(1.0f);
        }
        mCircleView.setTextColor(getContrastColor(cell.getColor()));
    }

    /**
     * Weighted brightness with integer division, e.g. red (255,0,0) gives 76245/1000 = 76, so
     * white text; yellow (255,255,0) gives 225930/1000 = 225, so black text.
     */
    private static int getContrastColor(int color) {
        double y = (299 * Color.red(color) + 587 * Color.green(color) + 114 * Color.blue(color)) / 1000;
        return y >= 128 ? Color.BLACK : Color.WHITE;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position, List<Object> payloads) {
        // An empty payload means a full bind; otherwise only the fill and scale change.
        if (payloads.isEmpty()){
            onBindViewHolder(holder, position);
        }else{
            CircleProgressView mCircleView = holder.mCircleView;
            CellColor cell = mDataset.get(position);
            // Animates to the new fill over 200 ms; number and color stay as bound.
            mCircleView.setValueAnimated(cell.getFilled(),200);
            if (cell.getNumber() == SvgViewer.chooseNumer){
                mCircleView.setScaleX(1.2f);
                mCircleView.setScaleY(1.2f);
            }else {
                mCircleView.setScaleX(1.0f);
                mCircleView.setScaleY(1.0f);
            }
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
