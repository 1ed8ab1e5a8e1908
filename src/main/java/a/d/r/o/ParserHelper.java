/*
 * Loads a colouring picture from a packed asset or file into a shared Vector, groups its block
 * paths by fill colour, and renders the picture to a bitmap. parserVector reads and parses the
 * data into vector.paths. parseSVG calls it, then counts each block colour, sorts the colours and
 * numbers them from 1, writing each number back onto the matching paths. parseSVGToBitmap draws
 * the paths that are already loaded, so it needs parseSVG to have run first.
 */
package a.d.r.o;

import a.d.p.MainActivity;
import a.d.r.RichPath;
import a.d.r.Utils;
import a.d.r.Vector;
import a.d.r.o.kk.CellColor;
import a.d.r.o.kk.LPathSVG;
import a.d.r.o.kk.LSVG;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class ParserHelper {

    /**
     * One shared Gson instance, used by the static parserVector to map decompressed text onto
     * LSVG.
     */
    private static Gson gson = new Gson();

    private ArrayList<CellColor> listCellColor = new ArrayList<CellColor>();

    /**
     * Keyed by fill colour, so each distinct block colour gets exactly one CellColor however many
     * paths use it.
     */
    private HashMap<Integer, CellColor> listColor = new HashMap<Integer, CellColor>();
    private Vector vector = new Vector();

    public Vector getVector() {
        return vector;
    }

    public ArrayList<CellColor> getListCellColor() {
        return listCellColor;
    }

    public HashMap<Integer, CellColor> getListColor() {
        return listColor;
    }

    public void parseSVG(String path, Context context) {

        try {
            parserVector(context.getAssets(), path, vector);
            // Counts block paths per colour: for block paths coloured red, blue, red, red's
            // counter ends at 2 and blue's at 1; line paths are ignored.
            for (RichPath p : vector.paths) {
                if (p.getGroupName().equals("block")) {
                    int color = p.getFillColor();
                    CellColor cell = listColor.get(color);
                    if (cell == null) {
                        cell = new CellColor();
                        cell.setColor(color);
                        listColor.put(color, cell);
                        cell.incrementCounter();

                    } else {
                        cell.incrementCounter();
                        p.setNumber(cell.getNumber());
                    }

                }
            }
            // The map has no useful order, so the cells are copied into the list and sorted by
            // colour before numbering.
            listCellColor.addAll(listColor.values());
            Collections.sort(listCellColor);

            // Number the colors 1..n in sorted order
            int counter = 1;
            for (CellColor cell : listCellColor) {
                cell.setNumber(counter);
                counter++;
            }

            // Each block path's number is final only after the numbering above; every block colour
            // was entered in the map earlier, so each block path finds its cell here.
            for (RichPath p : vector.paths) {
                if (p.getGroupName().equals("block")) {
                    for (CellColor cell : listCellColor) {
                        int color = p.getFillColor();
                        if (color == cell.getColor()) {
                            p.setNumber(cell.getNumber());
                        }

                    }
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    public Bitmap parseSVGToBitmap() {
        Bitmap img = null;
        try {
            // Draws into the shared MainActivity.colorLayer bitmap rather than a new one, wiping
            // it to white first, and callers get that same object back.
            img = MainActivity.colorLayer;
            img.eraseColor(Color.WHITE);
            Canvas canvas = new Canvas(img);
            Paint pintBlock = new Paint(Paint.ANTI_ALIAS_FLAG);
            pintBlock.setStyle(Paint.Style.FILL);

            Paint paintLine = new Paint(Paint.ANTI_ALIAS_FLAG);
            paintLine.setStyle(Paint.Style.STROKE);
            paintLine.setStrokeWidth(1);
            paintLine.setColor(Color.BLACK);

            // Paths are drawn in list order, and parserVector adds blocks before lines, so lines
            // paint over blocks; both groups use the fill paint with their own fill colour.
            for (RichPath p : vector.paths) {
                if (p.getGroupName().equals("block")) {
                    pintBlock.setColor(p.getFillColor());
                    canvas.drawPath(p, pintBlock);
                } else if (p.getGroupName().equals("line")) {
                    pintBlock.setColor(p.getFillColor());
                    canvas.drawPath(p, pintBlock);

                }

            }
            // Detaches the canvas from the bitmap once drawing is done.
            canvas.setBitmap(null);
        } catch (Exception e) {
        }
        // Any exception is swallowed, so the result may be only partly drawn, or null if
        // colorLayer was null.
        return img;
    }
public static void parserVector(AssetManager as, String path,Vector vector) throws IOException {

    InputStream is;

    // Paths containing /CuteColor/bonus are read from the file system; every other path is opened
    // as an asset name.
    if (path.contains("/CuteColor/bonus") ) {

        File file = new File(path);
        is = new FileInputStream(file);

    } else {
        is = as.open(path);
    }

    // The data is prefixed with the file name; skip it
    String[] segments = path.split("/");
    LSVG lSVG;
    try {
        // Skips as many bytes as the file name has characters, e.g. 7 bytes for a path ending in
        // cat.svg.
        is.skip(segments[segments.length - 1].length());

        String raw = Utils.decompress(is);

        lSVG = gson.fromJson(raw, LSVG.class);
    } finally {
        // Closed also when skipping, decompressing or parsing throws.
        is.close();
    }
    // Each parsed entry becomes a RichPath built from its d data, tagged with the group name that
    // parseSVG and parseSVGToBitmap filter on.
    for (LPathSVG g : lSVG.getBlockGroup().listPath) {
        RichPath r = new RichPath(g.d);
        r.inflate(g);
        r.setGroupName("block");

        vector.paths.add(r);

    }

    for (LPathSVG g : lSVG.getLineGroup().listPath) {
        RichPath r = new RichPath(g.d);
        r.inflate(g);
        r.setGroupName("line");

        vector.paths.add(r);

    }

    vector.inflate(lSVG);


}



}
