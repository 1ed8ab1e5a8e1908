package a.d.r.o.kk;

import java.util.List;

/**
 * A group of paths in a level file (the blocks or the lines).
 */
public class LGroupSVG {

    public List<LPathSVG> listPath;
}
