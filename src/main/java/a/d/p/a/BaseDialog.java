/*
 * Shows one SVG picture, named by the "path" argument, in a dialog that can save it, share it as a
 * photo or share it as an animation. onCreateView inflates the popup, wires the four buttons and
 * starts LoadTouchImage. That task parses the SVG into the shared helper on a background thread
 * and fetches the picture's SvgData from App, or creates and stores it. onPostExecute then hands
 * both to the viewer and enables the buttons that read from the helper. Save and photo share
 * render their bitmap from that same helper, so they depend on the task having finished first.
 */
package a.d.p.a;

import a.d.c.Helper;
import a.d.p.App;
import a.d.p.MainActivity;
import a.d.r.o.ParserHelper;
import a.d.r.o.SvgData;
import a.d.r.o.SvgViewer;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import dev.ixnonia.animepro.R;

public class BaseDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Empty when there are no arguments or no "path" key; it is both the file the parser reads and
     * the key under which App stores the SvgData.
     */
    private String svgname = "";
    private SvgViewer touchImageView;
    private BaseAdapterInterface adapterCallback;
    /**
     * Written by the background parse and read by the save and photo-share clicks, so one instance
     * is shared across both threads.
     */
    private final ParserHelper helper = new ParserHelper();

    public BaseDialog() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.MY_DIALOG);
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            this.svgname = arguments.getString("path", "");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Translucent black behind the dialog content.
        this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#66000000")));
        View rootview = inflater.inflate(R.layout.popup, container, false);
        rootview.findViewById(R.id.btSharePhoto).setOnClickListener(this);
        rootview.findViewById(R.id.btShareAnimation).setOnClickListener(this);
        rootview.findViewById(R.id.btSave).setOnClickListener(this);
        rootview.findViewById(R.id.btCancle).setOnClickListener(this);
        // Save and photo share stay off until LoadTouchImage has filled the helper they render from.
        rootview.findViewById(R.id.btSave).setEnabled(false);
        rootview.findViewById(R.id.btSharePhoto).setEnabled(false);
        touchImageView = rootview.findViewById(R.id.imageView2);
        // Runs after touchImageView is looked up; its result reaches the viewer only in
        // onPostExecute, on the UI thread.
        new LoadTouchImage(rootview).execute();
        return rootview;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Drops the viewer reference; onPostExecute finds the view again from its root if the task
        // finishes after this.
        if (touchImageView != null) {
            touchImageView = null;
        }

    }

    public void setAdapterCallback(BaseAdapterInterface adapter) {
        adapterCallback = adapter;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btCancle:
                this.dismiss();
                break;
            case R.id.btSave:
                Helper.checkAndSaveImage(helper.parseSVGToBitmap());
                break;
            case R.id.btSharePhoto:
                Helper.shareImageUri(helper.parseSVGToBitmap());
                break;
            case R.id.btShareAnimation:
                // A fresh parser, so the shared helper the viewer shows is left untouched; the
                // parse runs on the UI thread inside the click.
                ParserHelper parser = new ParserHelper();
                parser.parseSVG(svgname, MainActivity.mainActivity);
                SvgData svgData = ((App) MainActivity.mainActivity.getApplicationContext()).getSvgData(svgname);
                Helper.shareGifUri(svgData, parser.getVector().paths);
                break;
            default:
                break;
        }
    }


    /**
     * Inner, non-static class, so it reads svgname and writes the dialog's helper and
     * touchImageView directly.
     */
    class LoadTouchImage extends AsyncTask<Void, Void, Void> {
        View root = null;
        SvgData data = null;

        LoadTouchImage(View view) {
            root = view;
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Fills the shared helper; the vector and cell colours read later come from this
            // parse.
            helper.parseSVG(svgname, MainActivity.mainActivity);
            data = ((App) MainActivity.mainActivity.getApplicationContext()).getSvgData(svgname);
            // First time this picture is opened: a new SvgData is seeded with the parsed cell
            // colours and saved in App, so later lookups, including the animation share, find it.
            if (data == null) {
                data = new SvgData(svgname);
                data.setListColorCell(helper.getListCellColor());
                ((App) MainActivity.mainActivity.getApplicationContext()).saveSvgData(data);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The reference may have been cleared by onDismiss in the meantime.
            if (touchImageView == null)
                touchImageView = root.findViewById(R.id.imageView2);
            touchImageView.setViewOnly(true);
            touchImageView.setVectorDataCache(helper.getVector(), data);
            touchImageView.setZoom(1.0f, 0.5f, 0.5f);
            // The helper now holds parsed data, so rendering a bitmap from it can proceed.
            root.findViewById(R.id.btSave).setEnabled(true);
            root.findViewById(R.id.btSharePhoto).setEnabled(true);
        }
    }
}
