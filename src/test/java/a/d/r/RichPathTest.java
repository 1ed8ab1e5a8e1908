/*
 * Checks that mapping a RichPath twice with the same matrix leaves it as after one mapping.
 */
package a.d.r;

import static org.junit.Assert.assertEquals;

import android.graphics.Matrix;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RichPathTest {

    /** The viewer maps parsed paths again; each mapping starts from the level data. */
    @Test
    public void mappingDoesNotCompound() {
        RichPath path = new RichPath("M0 0H10V20H0Z");
        Matrix matrix = new Matrix();
        matrix.setScale(3, 3);
        path.mapToMatrix(matrix);
        path.mapToMatrix(matrix);
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        // The 10 by 20 rectangle scaled by 3 spans 30 by 60; mapping twice over would give 90 by
        // 180.
        assertEquals(new RectF(0, 0, 30, 60), bounds);
    }
}
