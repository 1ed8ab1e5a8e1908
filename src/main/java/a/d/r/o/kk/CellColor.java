/*
 * Per-colour tally for a picture: the colour value, how many block paths use it, how many are
 * filled, its display number and a scale.
 */
package a.d.r.o.kk;

import java.io.Serializable;

public class CellColor implements Comparable<CellColor>, Serializable {
    private int color;
    /**
     * Number of block paths with this colour, built up one per path by parseSVG.
     */
    private int counter = 0;
    private int filled = 0;
    private float scale = 1;

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public int getFilled() {
        return filled;
    }

    public void incrementFilled() {
        this.filled++;
    }

    /**
     * Stays 0 until parseSVG assigns 1..n after sorting.
     */
    private int number = 0;

    public int getNumber() {
        return number;
    }

    public int getCounter() {
        return counter;
    }

    public void incrementCounter() {
        counter++;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * Orders by raw color value as a signed int, and parseSVG numbers colors in this order.
     */
    @Override
    public int compareTo(CellColor cellColor) {
        // For 0xFF00FF00 and 0xFFFF0000, both negative as ints (-16711936 and -65536), the green
        // value is lower and so is numbered first.
        return Integer.compare(this.color, cellColor.getColor());
    }

    public void setNumber(int i) {
        number = i;
    }
}
