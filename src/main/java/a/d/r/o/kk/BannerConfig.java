/*
 * Serializable holder for a named list of banners, each with a thumbnail, an action string and an
 * active flag.
 */
package a.d.r.o.kk;

import java.io.Serializable;

public class BannerConfig implements Serializable{

    public String name;
    public AdsBanner[] ads;

    public String getName() {
        return name;
    }

    public class AdsBanner implements Serializable{
        public String thumb;
        public String action;
        public boolean active;

    }

}
