package a.d.r.o.kk;

import java.io.Serializable;

/**
 * One promotion tile from the server: the promoted package p, its icon URL, the tab it shows in
 * and its cell (x column, y row) in the two-column grid.
 */
public class Configs implements Serializable {
    public String p;
    public String icon;
    public int tab;
    public int x;
    public int y;
}
