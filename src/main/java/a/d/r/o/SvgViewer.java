package a.d.r.o;

import a.d.p.App;
import a.d.p.MainActivity;
import a.d.p.a.BottomColorAdapter;
import a.d.p.a.PlayScreen;
import a.d.r.RichPath;
import a.d.r.Vector;
import a.d.r.o.kk.CellColor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Button;

import at.grabner.circleprogress.CircleProgressView;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * The colouring view. It draws a picture into the shared 1536 x 1536 layers of MainActivity
 * (colorLayer: filled blocks on white; stokeLayer: the pattern on the blocks of the chosen number,
 * the numbers of unfilled blocks and the hint mark; lineLayer: the line art) and shows them zoomed
 * and panned. A tap on an unfilled block of the chosen number fills it, saves the progress and
 * drives the palette, the progress circle and, at the end, the end-game parts of PlayScreen.
 */
public class SvgViewer extends View {

    /** Side of the shared layers in pixels; paths are mapped to it. */
    private static final int LAYER_SIZE = 1536;
    /** Grid step, in layer pixels, of the search for a block's label spot. */
    private static final int LABEL_STEP = 16;

    /** The number chosen in the palette: its blocks stand out and are the ones a tap fills. */
    public static int chooseNumer = 0;
    /** The number chosen before the current one; the palette redraws only when they differ. */
    public static int oldChooseNumer = 0;

    private Vector vector = null;
    private SvgData svgData = null;
    /** The block paths of the picture, in drawing order (later ones lie on top). */
    private final ArrayList<RichPath> blocks = new ArrayList<>();
    /** Each block's area in layer pixels, as used for the tap hit test. */
    private final HashMap<RichPath, Region> regions = new HashMap<>();
    /** Each block's label spot: centre x, centre y and the shorter side of its widest visible part. */
    private final HashMap<RichPath, float[]> labels = new HashMap<>();
    /** The block shown by the last hint, marked while it is unfilled and its number is chosen. */
    private RichPath hintPath = null;

    private float minZoom = 1f;
    private float maxZoom = 10f;
    /** Zoom relative to the picture fitted into the view; 1 shows the whole picture. */
    private float zoom = 1f;
    /** The layer point shown at the centre of the view. */
    private float centerX = LAYER_SIZE / 2f;
    private float centerY = LAYER_SIZE / 2f;
    /** Maps layer pixels to view pixels, rebuilt from zoom and centre before use. */
    private final Matrix viewMatrix = new Matrix();
    private boolean viewOnly = false;

    /** Kept as PlayScreen gives them: the picture's path, its list position and the back button. */
    private String pathName = "";
    private int pos = 0;
    private Button backButton = null;
    private BottomColorAdapter adapter = null;
    private CircleProgressView progressView = null;
    private KonfettiView konfettiView = null;
    private PlayScreen parentControll = null;

    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint patternPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint numberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Inflated from the play and popup layouts. Pinch zooms, drag pans, a single tap fills.
     */
    public SvgViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomAround(zoom * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        this.scaleDetector.setQuickScaleEnabled(false);
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                panBy(distanceX, distanceY);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (!scaleDetector.isInProgress()) {
                    tapAt(e.getX(), e.getY());
                }
                return true;
            }
        });
        // Taps count at once: no waiting for a possible double tap, no long press.
        this.gestureDetector.setOnDoubleTapListener(null);
        this.gestureDetector.setIsLongpressEnabled(false);

        this.fillPaint.setStyle(Paint.Style.FILL);
        this.patternPaint.setStyle(Paint.Style.FILL);
        this.patternPaint.setColor(Color.LTGRAY);
        this.outlinePaint.setStyle(Paint.Style.STROKE);
        this.outlinePaint.setStrokeWidth(2);
        this.outlinePaint.setColor(Color.GRAY);
        this.numberPaint.setColor(Color.DKGRAY);
        this.numberPaint.setTextAlign(Paint.Align.CENTER);
        this.hintPaint.setStyle(Paint.Style.STROKE);
        // Wide enough to show inside the line art drawn over it.
        this.hintPaint.setStrokeWidth(36);
        this.hintPaint.setColor(Color.RED);
    }

    /**
     * Shows a picture and its saved state: maps every path to the layers (scale 1536 / width),
     * marks as filled the blocks the SvgData lists, draws the layers and fits the picture to the view.
     */
    public void setVectorDataCache(Vector vector, SvgData svgData) {
        this.vector = vector;
        this.svgData = svgData;
        this.hintPath = null;
        Matrix toLayer = new Matrix();
        float scale = LAYER_SIZE / vector.getWidth();
        toLayer.setScale(scale, scale);
        HashSet<String> filled = new HashSet<>(svgData.getListPathFilled().values());
        this.blocks.clear();
        for (RichPath path : vector.paths) {
            path.mapToMatrix(toLayer);
            if ("block".equals(path.getGroupName())) {
                this.blocks.add(path);
                if (filled.contains(path.getName())) {
                    path.setFilled();
                }
            }
        }
        findRegionsAndLabels();
        drawLineLayer();
        drawColorLayer();
        drawStrokeLayer();
        setZoom(1f, 0.5f, 0.5f);
    }

    /**
     * Finds each block's area and, for its number and hint, the middle of the widest square of it
     * that no later block covers (the block's bounds when nothing of it shows).
     */
    private void findRegionsAndLabels() {
        this.regions.clear();
        this.labels.clear();
        Region clip = new Region(0, 0, LAYER_SIZE, LAYER_SIZE);
        for (RichPath path : this.blocks) {
            Region region = new Region();
            region.setPath(path, clip);
            this.regions.put(path, region);
        }
        for (int i = 0; i < this.blocks.size(); i++) {
            Region visible = new Region(this.regions.get(this.blocks.get(i)));
            for (int j = i + 1; j < this.blocks.size(); j++) {
                Region above = this.regions.get(this.blocks.get(j));
                if (!visible.quickReject(above)) {
                    visible.op(above, Region.Op.DIFFERENCE);
                }
            }
            RectF spot = new RectF();
            this.blocks.get(i).computeBounds(spot, true);
            // Chessboard distance of each grid cell inside the visible part to its edge; the
            // farthest cell is the middle of the widest square that fits.
            int cells = LAYER_SIZE / LABEL_STEP;
            int[][] dist = new int[cells + 2][cells + 2];
            for (int y = 1; y <= cells; y++) {
                for (int x = 1; x <= cells; x++) {
                    if (visible.contains(x * LABEL_STEP - LABEL_STEP / 2, y * LABEL_STEP - LABEL_STEP / 2)) {
                        dist[y][x] = 1 + Math.min(Math.min(dist[y][x - 1], dist[y - 1][x]),
                                Math.min(dist[y - 1][x - 1], dist[y - 1][x + 1]));
                    }
                }
            }
            float side = 0;
            for (int y = cells; y >= 1; y--) {
                for (int x = cells; x >= 1; x--) {
                    if (dist[y][x] > 0) {
                        dist[y][x] = Math.min(dist[y][x], 1 + Math.min(Math.min(dist[y][x + 1], dist[y + 1][x]),
                                Math.min(dist[y + 1][x + 1], dist[y + 1][x - 1])));
                        if ((2 * dist[y][x] - 1) * LABEL_STEP > side) {
                            side = (2 * dist[y][x] - 1) * LABEL_STEP;
                            spot.set((x - 1) * LABEL_STEP, (y - 1) * LABEL_STEP, x * LABEL_STEP, y * LABEL_STEP);
                        }
                    }
                }
            }
            this.labels.put(this.blocks.get(i), new float[]{spot.centerX(), spot.centerY(), side});
        }
    }

    /** Draws the line art on a transparent lineLayer. */
    private void drawLineLayer() {
        MainActivity.lineLayer.eraseColor(Color.TRANSPARENT);
        Canvas canvas = new Canvas(MainActivity.lineLayer);
        for (RichPath path : this.vector.paths) {
            if ("line".equals(path.getGroupName())) {
                this.fillPaint.setColor(path.getFillColor());
                canvas.drawPath(path, this.fillPaint);
            }
        }
    }

    /** Draws the filled blocks in their colour on a white colorLayer. */
    private void drawColorLayer() {
        MainActivity.colorLayer.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(MainActivity.colorLayer);
        for (RichPath path : this.blocks) {
            if (path.isFill()) {
                this.fillPaint.setColor(path.getFillColor());
                canvas.drawPath(path, this.fillPaint);
            }
        }
    }

    /**
     * Draws on a transparent stokeLayer, for every unfilled block: the background pattern
     * (MainActivity.bg, tiled) when its number is the chosen one, its outline and its number; then
     * the hint mark.
     */
    private void drawStrokeLayer() {
        MainActivity.stokeLayer.eraseColor(Color.TRANSPARENT);
        Canvas canvas = new Canvas(MainActivity.stokeLayer);
        if (MainActivity.bg != null) {
            this.patternPaint.setShader(new BitmapShader(MainActivity.bg, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        }
        for (RichPath path : this.blocks) {
            if (path.isFill()) {
                continue;
            }
            if (path.getNumber() == chooseNumer) {
                canvas.drawPath(path, this.patternPaint);
            }
            canvas.drawPath(path, this.outlinePaint);
            float[] label = this.labels.get(path);
            this.numberPaint.setTextSize(Math.max(12f, Math.min(72f, label[2] / 2f)));
            float baseline = label[1] - (this.numberPaint.descent() + this.numberPaint.ascent()) / 2f;
            canvas.drawText(String.valueOf(path.getNumber()), label[0], baseline, this.numberPaint);
        }
        if (this.hintPath != null && !this.hintPath.isFill() && this.hintPath.getNumber() == chooseNumer) {
            canvas.drawPath(this.hintPath, this.hintPaint);
        }
    }

    /** Rebuilds viewMatrix: the layer point (centerX, centerY) at the view centre, at the current scale. */
    private void updateMatrix() {
        float scale = viewScale();
        this.viewMatrix.setTranslate(-this.centerX, -this.centerY);
        this.viewMatrix.postScale(scale, scale);
        this.viewMatrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
    }

    /** View pixels per layer pixel: the fitting scale times the zoom. */
    private float viewScale() {
        return Math.min(getWidth(), getHeight()) / (float) LAYER_SIZE * this.zoom;
    }

    /** Draws colorLayer, stokeLayer and lineLayer through the view matrix. */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.vector == null) {
            return;
        }
        updateMatrix();
        canvas.save();
        canvas.concat(this.viewMatrix);
        canvas.drawBitmap(MainActivity.colorLayer, 0, 0, this.bitmapPaint);
        canvas.drawBitmap(MainActivity.stokeLayer, 0, 0, this.bitmapPaint);
        canvas.drawBitmap(MainActivity.lineLayer, 0, 0, this.bitmapPaint);
        canvas.restore();
    }

    /** Passes touches to the pinch and tap/drag detectors once a picture is shown. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.vector == null) {
            return false;
        }
        this.scaleDetector.onTouchEvent(event);
        this.gestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * Zooms (clamped to min/max) keeping the layer point under the view point (focusX, focusY) in place.
     */
    private void zoomAround(float newZoom, float focusX, float focusY) {
        float before = viewScale();
        float layerX = this.centerX + (focusX - getWidth() / 2f) / before;
        float layerY = this.centerY + (focusY - getHeight() / 2f) / before;
        this.zoom = Math.max(this.minZoom, Math.min(this.maxZoom, newZoom));
        float after = viewScale();
        this.centerX = layerX - (focusX - getWidth() / 2f) / after;
        this.centerY = layerY - (focusY - getHeight() / 2f) / after;
        keepInside();
        invalidate();
    }

    /** Moves the picture by a drag of (distanceX, distanceY) view pixels. */
    private void panBy(float distanceX, float distanceY) {
        float scale = viewScale();
        this.centerX += distanceX / scale;
        this.centerY += distanceY / scale;
        keepInside();
        invalidate();
    }

    /** Keeps the view centre on the picture, so it cannot be dragged out of sight. */
    private void keepInside() {
        this.centerX = Math.max(0, Math.min(LAYER_SIZE, this.centerX));
        this.centerY = Math.max(0, Math.min(LAYER_SIZE, this.centerY));
    }

    /**
     * Sets the zoom (clamped to min/max; 1 fits the picture) and the point shown at the view
     * centre, as fractions of the picture (0.5, 0.5 is its centre).
     */
    public void setZoom(float scale, float focusX, float focusY) {
        this.zoom = Math.max(this.minZoom, Math.min(this.maxZoom, scale));
        this.centerX = focusX * LAYER_SIZE;
        this.centerY = focusY * LAYER_SIZE;
        invalidate();
    }

    /** The smallest zoom a pinch reaches (1 fits the picture). */
    public void setMinZoom(float minZoom) {
        this.minZoom = minZoom;
    }

    /** The largest zoom a pinch or a hint reaches. */
    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    /** With true the view is a preview: taps colour nothing. */
    public void setViewOnly(boolean viewOnly) {
        this.viewOnly = viewOnly;
    }

    /** Chooses the number whose blocks stand out and can be filled. */
    public void setChooseNumer(int number) {
        oldChooseNumer = chooseNumer;
        chooseNumer = number;
        updateProgress();
    }

    /** Redraws the marks for the chosen number; the palette calls it after a new choice. */
    public void updateProgress() {
        if (this.vector != null) {
            drawStrokeLayer();
        }
        invalidate();
    }

    /**
     * Fills the block under the view point (x, y) if it is unfilled and of the chosen number;
     * any other tap changes nothing.
     */
    private void tapAt(float x, float y) {
        if (this.viewOnly) {
            return;
        }
        updateMatrix();
        Matrix inverse = new Matrix();
        this.viewMatrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        RichPath hit = null;
        for (int i = this.blocks.size() - 1; i >= 0 && hit == null; i--) {
            if (this.regions.get(this.blocks.get(i)).contains((int) point[0], (int) point[1])) {
                hit = this.blocks.get(i);
            }
        }
        if (hit != null && !hit.isFill() && hit.getNumber() == chooseNumer) {
            fill(hit);
        }
    }

    /**
     * Fills a block: records it in the SvgData and its colour cell, saves, redraws and updates the
     * progress circle and palette. A finished colour leaves the palette and the next one is chosen;
     * when none is left the picture ends.
     */
    private void fill(RichPath path) {
        path.setFilled();
        this.svgData.addFilledPath(path.getName());
        ArrayList<CellColor> cells = this.svgData.getListColorCell();
        int index = 0;
        while (cells.get(index).getNumber() != path.getNumber()) {
            index++;
        }
        CellColor cell = cells.get(index);
        cell.incrementFilled();
        boolean colourDone = cell.getFilled() >= cell.getCounter();
        if (colourDone) {
            // The adapter holds this same list, so the saved list loses the cell too.
            this.adapter.removeItem(index);
            this.adapter.notifyItemRemoved(index);
        }
        ((App) getContext().getApplicationContext()).saveSvgData(this.svgData);

        if (!colourDone) {
            this.adapter.notifyItemChanged(index, 1);
        } else if (!cells.isEmpty()) {
            MainActivity.mainActivity.doneColor();
            oldChooseNumer = chooseNumer;
            chooseNumer = cells.get(Math.min(index, cells.size() - 1)).getNumber();
            this.adapter.notifyItemRangeChanged(0, cells.size(), 1);
        }
        drawColorLayer();
        drawStrokeLayer();
        invalidate();
        showProgress(true);
        if (colourDone && cells.isEmpty()) {
            endGame();
        }
    }

    /** The picture is done: sound, a confetti burst, the share group and the rate prompt. */
    private void endGame() {
        MainActivity.mainActivity.playDone();
        this.konfettiView.build()
                .addColors(Color.YELLOW, Color.GREEN, Color.MAGENTA, Color.CYAN, Color.RED)
                .setDirection(0.0, 359.0)
                .setSpeed(1f, 5f)
                .setFadeOutEnabled(true)
                .setTimeToLive(2000L)
                .addShapes(Shape.RECT, Shape.CIRCLE)
                .addSizes(new Size(12, 5f))
                .setPosition(this.konfettiView.getWidth() / 2f, this.konfettiView.getHeight() / 3f)
                .burst(300);
        this.parentControll.doShowEndGroupLayout();
        MainActivity.mainActivity.checkToShowRate();
    }

    /** Shows the filled count of all blocks on the progress circle, animated or at once. */
    private void showProgress(boolean animated) {
        int filled = 0;
        for (RichPath path : this.blocks) {
            if (path.isFill()) {
                filled++;
            }
        }
        this.progressView.setMaxValue(this.blocks.size());
        if (animated) {
            this.progressView.setValueAnimated(filled, 300);
        } else {
            this.progressView.setValue(filled);
        }
    }

    /**
     * Brings the first unfilled block of the chosen number into view, zoomed so it takes about a
     * third of the picture's fitted size (never less than the fit), and marks it.
     */
    public void showHint() {
        for (RichPath path : this.blocks) {
            if (!path.isFill() && path.getNumber() == chooseNumer) {
                this.hintPath = path;
                RectF bounds = new RectF();
                path.computeBounds(bounds, true);
                float[] label = this.labels.get(path);
                float size = Math.max(1f, Math.max(bounds.width(), bounds.height()));
                setZoom(Math.max(1f, LAYER_SIZE / (3f * size)), label[0] / LAYER_SIZE, label[1] / LAYER_SIZE);
                drawStrokeLayer();
                return;
            }
        }
    }

    /** Keeps the picture's path (its save key) and its position in the list it was opened from. */
    public void setPathPos(String name, int pos) {
        this.pathName = name;
        this.pos = pos;
    }

    /** Keeps PlayScreen's back button. */
    public void setBackButton(Button button) {
        this.backButton = button;
    }

    /** The palette adapter, notified as cells fill and leave. */
    public void setAdapterController(BottomColorAdapter adapter) {
        this.adapter = adapter;
    }

    /** The progress circle; it shows the filled count of all blocks at once. */
    public void setProgressView(CircleProgressView progressView) {
        this.progressView = progressView;
        showProgress(false);
    }

    /** The view the end-of-picture confetti bursts on. */
    public void setCallBackEndGame(KonfettiView konfettiView) {
        this.konfettiView = konfettiView;
    }

    /** The PlayScreen whose end group shows when the picture is done. */
    public void setParentControll(PlayScreen parent) {
        this.parentControll = parent;
    }
}
