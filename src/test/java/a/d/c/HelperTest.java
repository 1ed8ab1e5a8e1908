/*
 * Checks two Helper outputs inside a started MainActivity: the GIF it shares for an SVG with two
 * filled blocks, and the PNG it saves behind the storage permission. Helper is called without a
 * context, so its effects are read back from that activity's cache directory, its started intents
 * and external storage.
 */
package a.d.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import a.d.p.Host;
import a.d.p.MainActivity;
import a.d.r.o.ParserHelper;
import a.d.r.o.SvgData;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * Native graphics give the frames real pixels to sample.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelperTest {

    private MainActivity main;

    @Before
    public void setUp() {
        this.main = Host.startMain();
    }

    /** Frames: the line art, one per filled block in fill order, the held last one. */
    @Test
    public void shareAnimationWritesAFramePerFilledBlock() throws Exception {
        ParserHelper parser = new ParserHelper();
        parser.parseSVG("design1/1.svg", this.main);
        SvgData svg = new SvgData("design1/1.svg");
        svg.addFilledPath("b6");
        svg.addFilledPath("b1");

        // Blocks fill in the order of the addFilledPath calls, b6 then b1.
        Helper.shareGifUri(svg, parser.getVector().paths);

        File gif = new File(this.main.getCacheDir(), "images/output.gif");
        byte[] head = new byte[6];
        try (InputStream in = new FileInputStream(gif)) {
            assertEquals(6, in.read(head));
        }
        assertEquals("GIF89a", new String(head, StandardCharsets.US_ASCII));
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        reader.setInput(ImageIO.createImageInputStream(gif));
        // Passing true makes the reader scan the whole file to count frames: 1 line-art frame + 2
        // filled blocks + 1 held last frame = 4.
        assertEquals(4, reader.getNumImages(true));
        BufferedImage second = reader.read(1);
        // Masking with 0xFFFFFF drops the alpha byte. In frame 1 one sample already has a fill
        // colour while the other is still white.
        assertEquals(0xFFFF00, second.getRGB(384, 426) & 0xFFFFFF);
        assertEquals(0xFFFFFF, second.getRGB(128, 85) & 0xFFFFFF);
        // The last frame keeps the line art around the filled blocks.
        BufferedImage last = reader.read(3);
        // The sample that was still white in frame 1 is coloured by now, so the later block filled
        // it; the 0 samples beside it are black line art.
        assertEquals(0xFF0000, last.getRGB(128, 85) & 0xFFFFFF);
        assertEquals(0, last.getRGB(254, 85) & 0xFFFFFF);
        assertEquals(0, last.getRGB(128, 168) & 0xFFFFFF);

        // The started intent wraps the share intent in EXTRA_INTENT, as a chooser does.
        Intent share = shadowOf(this.main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/gif", share.getType());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void saveAsksForStorageFirstAndWritesPngOnceGranted() {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        File dir = new File(Environment.getExternalStorageDirectory(), "CuteColor");

        // Without the permission the call only requests it and writes nothing.
        Helper.checkAndSaveImage(bitmap);
        ShadowActivity.PermissionsRequest request = shadowOf(this.main).getLastRequestedPermission();
        assertEquals(Contants.CODE_REQUEST_WRITE_EXTERNAL_STORAGE, request.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        assertFalse(dir.exists());

        shadowOf(this.main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Once granted, the same call writes one non-empty PNG into CuteColor.
        Helper.checkAndSaveImage(bitmap);
        File[] saved = dir.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("AnimePro\\d+\\.png"));
        assertTrue(saved[0].length() > 0);
    }
}
