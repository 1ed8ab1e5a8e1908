/*
 * Holds a list of entries, each pairing a thumb string with a data string. The fields are named
 * after the serialized keys d and v, and only the list has a getter.
 */
package a.d.entity;

import java.io.Serializable;
import java.util.List;

public class SvgDataList implements Serializable {
    // field names match the keys of the serialized data
    private List<SvgServer> d;
    private String v;

    public List<SvgServer> getList() {
        return d;
    }

    public class SvgServer implements Serializable {
        String thumb;
        String data;

        public String getThumb() {
            return thumb;
        }

        public String getData() {
            return data;
        }
    }
}
