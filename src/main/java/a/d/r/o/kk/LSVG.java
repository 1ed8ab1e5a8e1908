package a.d.r.o.kk;

/**
 * A level file's JSON, read by Gson: the picture size, its colour regions and its outlines.
 */
public class LSVG {

    public float width;
    public float height;
    private LGroupSVG blockGroup;
    private LGroupSVG lineGroup;

    public LGroupSVG getBlockGroup() {
        return blockGroup;
    }

    public LGroupSVG getLineGroup() {
        return lineGroup;
    }
}
