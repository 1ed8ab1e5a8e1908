/*
 * Parses level SVGs with ParserHelper and checks the colour table it builds and the paths it
 * keeps. For design1/1.svg, each colour gets a number and a count of its blocks, and every block
 * path carries its colour's number. Paths outside the "block" group count as lines. The parsed
 * vector is 512 wide. A level file that does not exist yields empty path and colour lists instead
 * of an exception.
 */
package a.d.r.o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import a.d.r.RichPath;
import a.d.r.o.kk.CellColor;

import android.graphics.Color;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ParserHelperTest {

    /** design1/1.svg: red x3, blue x2, yellow x1 blocks and 7 line paths. */
    @Test
    public void numbersColoursByValueAndCountsTheirBlocks() {
        ParserHelper parser = new ParserHelper();
        parser.parseSVG("design1/1.svg", RuntimeEnvironment.getApplication());

        List<CellColor> cells = parser.getListCellColor();
        // Each row is colour, number and block count. As signed ints BLUE (0xFF0000FF) < RED
        // (0xFFFF0000) < YELLOW (0xFFFFFF00), so the numbers 1, 2, 3 follow ascending colour
        // value, not block count.
        int[][] expected = {{Color.BLUE, 1, 2}, {Color.RED, 2, 3}, {Color.YELLOW, 3, 1}};
        assertEquals(expected.length, cells.size());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i][0], cells.get(i).getColor());
            assertEquals(expected[i][1], cells.get(i).getNumber());
            assertEquals(expected[i][2], cells.get(i).getCounter());
        }
        int lines = 0;
        for (RichPath p : parser.getVector().paths) {
            if (p.getGroupName().equals("block")) {
                // getListColor is looked up by fill colour; a red block must carry red's number,
                // 2.
                assertEquals(parser.getListColor().get(p.getFillColor()).getNumber(), p.getNumber());
            } else {
                // Any path whose group is not "block" counts as a line path.
                lines++;
            }
        }
        assertEquals(7, lines);
        assertEquals(512f, parser.getVector().getWidth(), 0f);
    }

    @Test
    public void missingLevelAddsNothing() {
        ParserHelper parser = new ParserHelper();
        parser.parseSVG("design1/none.svg", RuntimeEnvironment.getApplication());
        // Parsing a missing file must not throw; both results stay empty.
        assertTrue(parser.getVector().paths.isEmpty());
        assertTrue(parser.getListCellColor().isEmpty());
    }
}
