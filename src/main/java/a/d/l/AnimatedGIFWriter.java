package a.d.l;

import android.graphics.Bitmap;

import com.squareup.gifencoder.FloydSteinbergDitherer;
import com.squareup.gifencoder.GifEncoder;
import com.squareup.gifencoder.ImageOptions;
import com.squareup.gifencoder.NearestColorDitherer;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Writes an endlessly looping animated GIF frame by frame; the encoding is done by
 * com.squareup.gifencoder.
 */
public class AnimatedGIFWriter {

    private static final int DEFAULT_DELAY = 100;

    private final boolean isApplyDither;
    private int width = -1;
    private int height = -1;
    private BufferedOutputStream buffer;
    private GifEncoder encoder;

    /**
     * isApplyDither: Floyd-Steinberg dithering when a frame has more than 256 colours, otherwise
     * the nearest colour of the palette.
     */
    public AnimatedGIFWriter(boolean isApplyDither) {
        this.isApplyDither = isApplyDither;
    }

    /**
     * Sets the screen size of the GIF; -1 takes that size from the first frame.
     */
    public void prepareForWrite(OutputStream out, int width, int height) {
        this.width = width;
        this.height = height;
        this.buffer = new BufferedOutputStream(out);
        this.encoder = null;
    }

    /**
     * Adds a frame shown for 100 ms.
     */
    public void writeFrame(OutputStream out, Bitmap frame) throws IOException {
        writeFrame(out, frame, DEFAULT_DELAY);
    }

    /**
     * Adds a frame shown for delay milliseconds.
     */
    public void writeFrame(OutputStream out, Bitmap frame, int delay) throws IOException {
        int w = frame.getWidth();
        int h = frame.getHeight();
        if (this.encoder == null) {
            this.encoder = new GifEncoder(this.buffer, this.width == -1 ? w : this.width,
                    this.height == -1 ? h : this.height, 0);
        }
        int[] pixels = new int[w * h];
        frame.getPixels(pixels, 0, w, 0, 0, w, h);
        ImageOptions options = new ImageOptions();
        options.setDelay(delay, TimeUnit.MILLISECONDS);
        options.setDitherer(this.isApplyDither ? FloydSteinbergDitherer.INSTANCE : NearestColorDitherer.INSTANCE);
        this.encoder.addImage(pixels, w, options);
    }

    /**
     * Writes the GIF trailer and flushes the data into the stream; the caller closes the stream.
     */
    public void finishWrite(OutputStream out) throws IOException {
        this.encoder.finishEncoding();
        this.buffer.flush();
    }
}
