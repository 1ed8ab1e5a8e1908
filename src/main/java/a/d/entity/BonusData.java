/*
 * A Serializable record of one bonus set: its id, name, description and thumbnail, plus a list of
 * images, each holding a url and an id.
 */
package a.d.entity;

import java.io.Serializable;
import java.util.List;

public class BonusData implements Serializable {
    public String _id;
    public String name;
    public String des;
    public String thumb;
    public List<ImageData> imgs;

    public class ImageData implements Serializable {
        public String url;
        public String _id;
    }
}
