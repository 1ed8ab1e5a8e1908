package a.d.p.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import a.d.p.App;
import a.d.p.Host;
import a.d.p.MainActivity;
import a.d.r.RichPath;
import a.d.r.o.ParserHelper;
import a.d.r.o.SvgData;
import a.d.r.o.SvgViewer;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.nex3z.notificationbadge.NotificationBadge;

import dev.ixnonia.animepro.R;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import nl.dionsegijn.konfetti.KonfettiView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Colouring through PlayScreen and SvgViewer. design1/1.svg is six side-by-side rectangles
 * (512 space): blue is number 1 (b2, b3), red 2 (b1, b4, b5), yellow 3 (b6). Viewers are laid out at
 * 768 x 768, so a point of the picture shows at 1.5 times its coordinates while the zoom is 1.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayScreenTest {
    private static final String LEVEL = "design1/1.svg";
    private MainActivity main;
    private App app;
    private final List<RichPath> blocks = new ArrayList<>();

    @Before
    public void setUp() {
        this.main = Host.startMain();
        this.app = (App) this.main.getApplication();
        ParserHelper parser = new ParserHelper();
        parser.parseSVG(LEVEL, this.main);
        for (RichPath path : parser.getVector().paths) {
            if (path.getGroupName().equals("block")) {
                this.blocks.add(path);
            }
        }
    }

    /**
     * Category 1, level 1.svg, filled block by block of the chosen number: each finished colour
     * leaves the palette, the last fill shows the end group, confetti and the rate prompt.
     */
    @Test
    public void levelFromTheGridIsColouredToTheEnd() {
        Host.openFirstCategory(this.main).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cv).performClick();
        Host.idle();
        View play = ((PlayScreen) this.main.getSupportFragmentManager().findFragmentByTag("txn_tag")).getView();
        SvgViewer viewer = play.findViewById(R.id.touchImage);
        RecyclerView palette = play.findViewById(R.id.recycle);
        assertEquals(1, SvgViewer.chooseNumer);
        Dialog before = ShadowAlertDialog.getLatestAlertDialog();

        Set<RichPath> left = new HashSet<>(this.blocks);
        while (!left.isEmpty()) {
            int number = SvgViewer.chooseNumer;
            RichPath next = left.stream().filter(b -> b.getNumber() == number).findFirst().get();
            int colours = palette.getAdapter().getItemCount();
            assertEquals(View.GONE, play.findViewById(R.id.layoutEndGame).getVisibility());
            tap(viewer, next);
            left.remove(next);
            boolean colourDone = left.stream().noneMatch(b -> b.getNumber() == number);
            assertEquals(colours - (colourDone ? 1 : 0), palette.getAdapter().getItemCount());
            assertEquals(this.blocks.size() - left.size(), saved().getListPathFilled().size());
        }

        assertEquals(View.VISIBLE, play.findViewById(R.id.layoutEndGame).getVisibility());
        assertEquals(View.GONE, palette.getVisibility());
        assertTrue(saved().getListColorCell().isEmpty());
        assertTrue(((KonfettiView) play.findViewById(R.id.viewKonfetti)).isActive());
        Dialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(before, rate);
        assertTrue(rate.isShowing());
    }

    /** Blue (1) is chosen: red and yellow blocks stay as they are, and a filled block too. */
    @Test
    public void tapsOnOtherNumbersOrFilledBlocksChangeNothing() {
        SvgViewer viewer = open().getView().findViewById(R.id.touchImage);
        tap(viewer, block("b1"));
        tap(viewer, block("b6"));
        assertTrue(saved().getListPathFilled().isEmpty());
        tap(viewer, block("b2"));
        tap(viewer, block("b2"));
        assertEquals(1, saved().getListPathFilled().size());
        assertEquals(1, saved().getListColorCell().get(0).getFilled());
    }

    /** Finishing blue drops it from palette and save, and chooses red, the next one. */
    @Test
    public void finishedColourLeavesThePaletteAndTheNextIsChosen() {
        View play = open().getView();
        SvgViewer viewer = play.findViewById(R.id.touchImage);
        tap(viewer, block("b2"));
        tap(viewer, block("b3"));
        RecyclerView palette = play.findViewById(R.id.recycle);
        assertEquals(2, palette.getAdapter().getItemCount());
        assertEquals(2, SvgViewer.chooseNumer);
        assertEquals(2, saved().getListColorCell().get(0).getNumber());
        assertNear(Color.BLUE, MainActivity.colorLayer.getPixel(128 * 3, 255 * 3));
        assertEquals(View.GONE, play.findViewById(R.id.layoutEndGame).getVisibility());
    }

    /**
     * A drag of 300 px to the left moves the picture by 600 layer px, so view point (200, 100)
     * lies on b2 (blue) instead of b1 (red); the drag itself fills nothing.
     */
    @Test
    public void dragPansWhatATapHits() {
        SvgViewer viewer = open().getView().findViewById(R.id.touchImage);
        layOut(viewer);
        long time = SystemClock.uptimeMillis();
        viewer.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 600, 300, 0));
        viewer.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, 300, 300, 0));
        viewer.dispatchTouchEvent(MotionEvent.obtain(time, time + 40, MotionEvent.ACTION_UP, 300, 300, 0));
        assertTrue(saved().getListPathFilled().isEmpty());
        tapView(viewer, 200, 100);
        assertEquals("b2", saved().getListPathFilled().get(1));
    }

    /**
     * Spreading two fingers from 400 to 800 px apart (the first spread starts the pinch) doubles
     * the zoom around the view centre: (300, 150) then lies on b3 (blue), not b1 (red).
     */
    @Test
    public void pinchZoomsAroundTheFingers() {
        SvgViewer viewer = open().getView().findViewById(R.id.touchImage);
        layOut(viewer);
        long time = SystemClock.uptimeMillis();
        viewer.dispatchTouchEvent(fingers(time, MotionEvent.ACTION_DOWN, 234));
        viewer.dispatchTouchEvent(fingers(time, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 234, 534));
        viewer.dispatchTouchEvent(fingers(time, MotionEvent.ACTION_MOVE, 184, 584));
        viewer.dispatchTouchEvent(fingers(time, MotionEvent.ACTION_MOVE, -16, 784));
        viewer.dispatchTouchEvent(fingers(time, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), -16, 784));
        viewer.dispatchTouchEvent(fingers(time, MotionEvent.ACTION_UP, -16));
        tapView(viewer, 300, 150);
        assertEquals("b3", saved().getListPathFilled().get(1));
    }

    @Test
    public void progressSurvivesAReopen() throws Exception {
        PlayScreen first = open();
        SvgViewer viewer = first.getView().findViewById(R.id.touchImage);
        tap(viewer, block("b2"));
        first.dismiss();
        Host.idle();
        MainActivity.colorLayer.eraseColor(Color.BLACK);

        viewer = open().getView().findViewById(R.id.touchImage);
        assertNear(Color.BLUE, MainActivity.colorLayer.getPixel(384 * 3, 85 * 3));
        assertNear(Color.WHITE, MainActivity.colorLayer.getPixel(128 * 3, 255 * 3));
        assertEquals(1, saved().getListColorCell().get(0).getFilled());
        // The record serializes whole, its colour cells included.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(saved());
        tap(viewer, block("b2"));
        tap(viewer, block("b3"));
        assertEquals(2, saved().getListPathFilled().size());
        assertEquals(2, SvgViewer.chooseNumer);
    }

    /** Two hints (each zooms to b2, the first blue block, and marks it), then the reward question. */
    @Test
    public void hintsCountDownAndTheRewardGivesTwo() {
        View play = open().getView();
        SvgViewer viewer = play.findViewById(R.id.touchImage);
        NotificationBadge badge = play.findViewById(R.id.badge);
        assertEquals("2", badge.getTextView().getText().toString());
        assertTrue(badge.getZ() > play.findViewById(R.id.hintButton).getZ());

        play.findViewById(R.id.hintButton).performClick();
        assertEquals(1, this.app.getHint());
        assertEquals("1", badge.getTextView().getText().toString());
        assertNear(Color.RED, MainActivity.stokeLayer.getPixel(256 * 3, 85 * 3));
        tapView(viewer, 384, 384);
        assertEquals("b2", saved().getListPathFilled().get(1));

        play.findViewById(R.id.hintButton).performClick();
        assertEquals(0, this.app.getHint());
        assertEquals("+", badge.getTextView().getText().toString());
        Dialog before = ShadowDialog.getLatestDialog();
        play.findViewById(R.id.hintButton).performClick();
        Host.idle();
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotSame(before, question);
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Host.idleUntil(() -> this.app.getHint() == 2, 10000));
        assertEquals("2", badge.getTextView().getText().toString());
    }

    /**
     * A half-done picture in BaseDialog shows its fills, with save and photo share off until it is
     * loaded; a tap on an open block of the chosen number fills nothing.
     */
    @Test
    public void baseDialogIsReadOnly() {
        ParserHelper parser = new ParserHelper();
        parser.parseSVG(LEVEL, this.main);
        SvgData data = new SvgData(LEVEL);
        data.setListColorCell(parser.getListCellColor());
        data.addFilledPath("b1");
        this.app.saveSvgData(data);
        MainActivity.colorLayer.eraseColor(Color.BLACK);

        Bundle args = new Bundle();
        args.putString("path", LEVEL);
        BaseDialog dialog = new BaseDialog();
        dialog.setArguments(args);
        // The loading task waits behind this one until the buttons are checked.
        CountDownLatch hold = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                hold.await();
            } catch (InterruptedException ignored) {
            }
        });
        dialog.show(this.main.getSupportFragmentManager(), "preview");
        Host.idle();
        assertFalse(dialog.getView().findViewById(R.id.btSave).isEnabled());
        assertFalse(dialog.getView().findViewById(R.id.btSharePhoto).isEnabled());
        hold.countDown();
        assertTrue(Host.idleUntil(() -> MainActivity.colorLayer.getPixel(128 * 3, 85 * 3) == Color.RED, 10000));
        assertTrue(dialog.getView().findViewById(R.id.btSave).isEnabled());
        assertTrue(dialog.getView().findViewById(R.id.btSharePhoto).isEnabled());
        SvgViewer.chooseNumer = 1;
        tap(dialog.getView().findViewById(R.id.imageView2), block("b2"));
        assertEquals(1, saved().getListPathFilled().size());
        assertEquals(0, saved().getListColorCell().get(0).getFilled());
    }

    /** Shows PlayScreen as LibraryAdapter does and returns its view. */
    private PlayScreen open() {
        Bundle args = new Bundle();
        args.putString("path", LEVEL);
        args.putInt("pos", 0);
        PlayScreen play = new PlayScreen();
        play.setArguments(args);
        play.show(this.main.getSupportFragmentManager(), "play");
        Host.idle();
        return play;
    }

    private SvgData saved() {
        return this.app.getSvgData(LEVEL);
    }

    private RichPath block(String name) {
        for (RichPath path : this.blocks) {
            if (path.getName().equals(name)) {
                return path;
            }
        }
        return null;
    }

    /** Taps the centre of a block (blocks here are rectangles that do not overlap). */
    private static void tap(SvgViewer viewer, RichPath block) {
        RectF bounds = new RectF();
        block.computeBounds(bounds, true);
        tapView(viewer, bounds.centerX() * 1.5f, bounds.centerY() * 1.5f);
    }

    private static void layOut(SvgViewer viewer) {
        viewer.measure(View.MeasureSpec.makeMeasureSpec(768, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(768, View.MeasureSpec.EXACTLY));
        viewer.layout(0, 0, 768, 768);
    }

    /** Lays the viewer out at 768 x 768 and taps it at view point (x, y). */
    private static void tapView(SvgViewer viewer, float x, float y) {
        layOut(viewer);
        long time = SystemClock.uptimeMillis();
        viewer.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        viewer.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        Host.idle();
    }

    /** A touch event with one finger per x, all at y 384. */
    private static MotionEvent fingers(long time, int action, float... xs) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 384;
        }
        return MotionEvent.obtain(time, time, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    private static void assertNear(int expected, int actual) {
        for (int shift = 0; shift <= 16; shift += 8) {
            assertTrue(Integer.toHexString(actual), Math.abs((expected >> shift & 0xFF) - (actual >> shift & 0xFF)) < 48);
        }
    }
}
