/*
 * Static helpers that save, share and export the user's picture through the static activity
 * reference MainActivity.mainActivity, which must be set before any call. Bitmaps go either to the
 * cache "images" folder, where FileProvider (authority equal to the package name) turns them into
 * shareable content Uris, or to a public "CuteColor" folder. shareGifUri replays the fill order of
 * an SvgData as an animated GIF. The file also covers write-permission checks and opening the fan
 * page.
 */
package a.d.c;

import a.d.l.AnimatedGIFWriter;
import a.d.p.MainActivity;
import a.d.r.RichPath;
import a.d.r.o.SvgData;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class Helper {

    /**
     * Writes the bitmap as a JPEG at quality 90 to cache/images/<fileName>.JPEG and then recycles
     * it, so the caller must not draw or read the bitmap afterwards. Write errors are only
     * printed.
     */
    public static void createThumbImage(Bitmap mBitmap, String fileName) {
        File root = new File(MainActivity.mainActivity.getCacheDir(), "images");
        root.mkdirs();
        File imageFile = new File(root, fileName + ".JPEG");

        FileOutputStream fileOutputStream;
        try {
            fileOutputStream = new FileOutputStream(imageFile);
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (mBitmap != null)
            mBitmap.recycle();
    }

    /**
     * Every call overwrites the same shared_image.png, so only the latest shared picture is kept.
     * Returns a FileProvider content Uri, or null when writing fails with an IOException.
     */
    public static Uri saveCacheImage(Bitmap mBitmap) {
        File root = new File(MainActivity.mainActivity.getCacheDir(), "images");
        Uri bmpUri = null;
        try {
            root.mkdirs();
            File imageFile = new File(root, "shared_image.png");

            FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            bmpUri = FileProvider.getUriForFile(MainActivity.mainActivity, MainActivity.mainActivity.getPackageName(), imageFile);
        } catch (IOException e) {

        }
        return bmpUri;
    }

    /**
     * A null bitmap shows a toast and writes nothing. Otherwise the bitmap is saved as <external
     * storage>/CuteColor/<fileName>.png, which needs the write permission that checkAndSaveImage
     * checks for.
     */
    public static void saveBitmapToGalerry(Bitmap bitmap, String fileName) {

        if (bitmap == null) {
            Toast.makeText(MainActivity.mainActivity, "Wait to load anime", Toast.LENGTH_SHORT).show();
            return;
        }

        String root = Environment.getExternalStorageDirectory().getAbsolutePath() + "/CuteColor";
        File myDir = new File(root);

        if (!myDir.exists()) {
            myDir.mkdirs();
        }

        File file = new File(myDir, fileName + ".png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();

            Toast.makeText(MainActivity.mainActivity, "Download Anime success!!!", Toast.LENGTH_SHORT).show();
            // The media scan makes the new file visible to other apps. When the scan finishes, its
            // content uri is opened with ACTION_VIEW so the user sees the saved image.
            MediaScannerConnection.scanFile(MainActivity.mainActivity, new String[]{file.toString()}, null,
                    (path, uri) -> MainActivity.mainActivity.startActivity(
                            new Intent(Intent.ACTION_VIEW, uri)));
        } catch (FileNotFoundException e) {
            Toast.makeText(MainActivity.mainActivity, "Can not download Anime!!!", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(MainActivity.mainActivity, "Can not download Anime!!!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The image travels as a FileProvider content Uri. FLAG_GRANT_READ_URI_PERMISSION lets the app
     * the user picks in the chooser read it.
     */
    public static void shareImageUri(Bitmap bitmap) {
        if (bitmap == null) {
            Toast.makeText(MainActivity.mainActivity, "Wait to load anime", Toast.LENGTH_SHORT).show();
            return;
        }
        Uri uri = saveCacheImage(bitmap);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + MainActivity.mainActivity.getPackageName());
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("image/png");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        MainActivity.mainActivity.startActivity(Intent.createChooser(intent, "I'm playing awesome coloring image"));
    }

    /**
     * Builds the GIF on the shared MainActivity.createGif bitmap. It first erases the bitmap to
     * white and draws every path in group "line", then writes that as the first frame. For each
     * name returned by getListPathFilled().get(i), starting at i = 1, it paints the matching
     * "block" paths and writes one frame per path, so the picture fills in the recorded order. A
     * final frame holds the finished picture. Any failure shows a toast and shares nothing.
     */
    public static void shareGifUri(SvgData svg, List<RichPath> svgPaths) {
        if (svgPaths == null) {
            Toast.makeText(MainActivity.mainActivity, "Wait to load anime", Toast.LENGTH_SHORT).show();
            return;
        }
        Uri imageUri = null;
        FileOutputStream outputStream = null;

        File root = new File(MainActivity.mainActivity.getCacheDir(), "images");
        try {
            root.mkdirs();
            File imageFile = new File(root, "output.gif");
            outputStream = new FileOutputStream(imageFile);
            AnimatedGIFWriter writer = new AnimatedGIFWriter(false);
            int width = -1, height = -1;
            writer.prepareForWrite(outputStream, width, height);
            // The shared bitmap is erased and drawn on, so whatever it held before is lost.
            Bitmap bitmap = MainActivity.createGif;
            bitmap.eraseColor(Color.WHITE);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.FILL);
            Paint paintB = new Paint(Paint.ANTI_ALIAS_FLAG);
            paintB.setStyle(Paint.Style.STROKE);
            paintB.setStrokeWidth(1);
            paintB.setColor(Color.BLACK);
            for (RichPath v : svgPaths) {
                if (v.getGroupName().equals("line")) {
                    paint.setColor(v.getFillColor());
                    canvas.drawPath(v, paint);
                }
            }
            writer.writeFrame(outputStream, bitmap);
            int i = 1;
            // The loop continues while get(i) returns non-null. Index 0 is skipped, so if it names
            // a block, that block never gets its own frame.
            while (svg.getListPathFilled().get(i) != null) {
                String item = svg.getListPathFilled().get(i);
                for (RichPath v : svgPaths) {
                    if (v.getGroupName().equals("block") && v.getName().equals(item)) {
                        paint.setColor(v.getFillColor());
                        canvas.drawPath(v, paint);
                        writer.writeFrame(outputStream, bitmap, 100);
                    }
                }
                i++;
            }
            writer.writeFrame(outputStream, bitmap, 1900);
            writer.finishWrite(outputStream);
            outputStream.close();
            // Detaches the canvas from the shared bitmap once every frame has been written.
            canvas.setBitmap(null);
            imageUri = FileProvider.getUriForFile(MainActivity.mainActivity, MainActivity.mainActivity.getPackageName(), imageFile);
        } catch (Exception e) {
            // Nothing is shared when the GIF could not be built or written.
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException ignored) {
            }
            Toast.makeText(MainActivity.mainActivity, "Can not share Anime!!!", Toast.LENGTH_SHORT).show();
            return;
        }

        // This is reached only after the GIF has been written and given a FileProvider Uri.
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + MainActivity.mainActivity.getPackageName());
        share.putExtra(Intent.EXTRA_STREAM, imageUri);
        share.setType("image/gif");
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        MainActivity.mainActivity.startActivity(Intent.createChooser(share, "I'm playing awesome coloring image"));
    }

    /**
     * Without the permission, this only requests it with CODE_REQUEST_WRITE_EXTERNAL_STORAGE and
     * saves nothing in this call. Both branches make the same request. With the permission, the
     * file is named from the prefix and the current time in milliseconds, for example 123 gives
     * AnimePro123.png.
     */
    public static void checkAndSaveImage(Bitmap bitmap) {
        if (ContextCompat.checkSelfPermission(MainActivity.mainActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.mainActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(MainActivity.mainActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Contants.CODE_REQUEST_WRITE_EXTERNAL_STORAGE);
            } else {
                ActivityCompat.requestPermissions(MainActivity.mainActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Contants.CODE_REQUEST_WRITE_EXTERNAL_STORAGE);
            }
        } else {
            saveBitmapToGalerry(bitmap, Contants.PREFIX_IMAGE_NAME + System.currentTimeMillis());
        }
    }

    /**
     * Reports whether write permission is already granted and never asks for it.
     */
    public static boolean checkPermissionOnly() {
        return ContextCompat.checkSelfPermission(
                MainActivity.mainActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Opens the FAN_PAGE URI with ACTION_VIEW. If no installed app handles that URI, a long toast
     * is shown instead.
     */
    public static void openFanpage() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Contants.FAN_PAGE));
            MainActivity.mainActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(MainActivity.mainActivity, "No application can handle this request." + " Please install a web browser", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }
}
