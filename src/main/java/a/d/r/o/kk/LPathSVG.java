package a.d.r.o.kk;

/**
 * One path of a level file: its unique name, SVG path data and "#RRGGBB" fill colour.
 */
public class LPathSVG {

    public String name;
    public String d;
    public String fillColor;
}
