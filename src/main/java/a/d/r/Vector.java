package a.d.r;

import a.d.r.o.kk.LSVG;

import java.util.ArrayList;

/**
 * A picture: its paths (blocks first, then lines, as the readers add them) and its size.
 */
public class Vector {

    public ArrayList<RichPath> paths = new ArrayList<>();
    private float width;
    private float height;

    /**
     * Takes the picture's width and height from the level data.
     */
    public void inflate(LSVG lSVG) {
        this.width = lSVG.width;
        this.height = lSVG.height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
