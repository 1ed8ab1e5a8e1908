/*
 * Serializable record of one picture's colouring progress: its name, the filled paths in the order
 * they were added, its colour cells, and a timestamp set on creation that assignTime can refresh.
 */
package a.d.r.o;

import a.d.r.o.kk.CellColor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class SvgData  implements Serializable {

    private HashMap<Integer, String> listPathFilled;
    private ArrayList<CellColor> listColorCell;
    private String name;
    private long addTime = 0;

    public SvgData(String name) {
        this.name = name;
        listPathFilled = new HashMap<>();
        listColorCell = new ArrayList<>();
        addTime = System.currentTimeMillis();
    }

    public void addFilledPath(String path) {
        // Keys run 1, 2, 3 by insertion count, so the third added path gets key 3; the same path
        // added twice is stored twice.
        listPathFilled.put(listPathFilled.size() + 1, path);
    }

    public HashMap<Integer, String> getListPathFilled() {
        return listPathFilled;
    }

    public void setListColorCell(ArrayList<CellColor> list) {
        listColorCell = list;
    }

    public ArrayList<CellColor> getListColorCell() {
        return listColorCell;
    }

    public String getName() {
        return name;
    }

    public long getAddTime(){
        return addTime;
    }
    public void assignTime() {
        addTime = System.currentTimeMillis();
    }
}
