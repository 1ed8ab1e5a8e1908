package a.d.r;

import a.d.r.o.kk.LPathSVG;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Path;

import androidx.core.graphics.PathParser;

/**
 * One region or outline of a picture: the path built from SVG path data, with its name, fill
 * colour, group ("block" or "line"), colour number and filled flag.
 */
public class RichPath extends Path {

    private final Path original;
    private String name;
    private int fillColor;
    private String groupName;
    private int number;
    private boolean fill = false;

    /**
     * Builds the path from SVG path data and keeps a copy of it for mapToMatrix.
     */
    public RichPath(String svgPathData) {
        super(PathParser.createPathFromPathData(svgPathData));
        this.original = new Path(this);
    }

    /**
     * Takes the name and the "#RRGGBB" fill colour of the level data.
     */
    public void inflate(LPathSVG pathSVG) {
        this.name = pathSVG.name;
        this.fillColor = Color.parseColor(pathSVG.fillColor);
    }

    /**
     * Makes this path its original data transformed by the matrix; earlier mappings do not add up.
     */
    public void mapToMatrix(Matrix matrix) {
        set(this.original);
        transform(matrix);
    }

    public String getName() {
        return name;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getNumber() {
        return number;
    }

    /**
     * Marks the region as coloured.
     */
    public void setFilled() {
        this.fill = true;
    }

    public boolean isFill() {
        return fill;
    }
}
