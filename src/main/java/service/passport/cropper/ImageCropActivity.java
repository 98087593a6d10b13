/*
 * Reads the image named by the launching Intent's data Uri and shows it. On confirm it returns the
 * centred square, scaled and JPEG-encoded, as a byte array in the result Intent under EXTRA_IMAGE.
 * A null Uri, an unreadable image or the cancel button ends the page with RESULT_CANCELED.
 */
package service.passport.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import service.passport.R;

/**
 * 头像裁剪页：显示所选图片，确定后裁出居中的正方形，以 JPEG 字节返回给调用方
 */
public class ImageCropActivity extends Activity implements View.OnClickListener {

    /**
     * Key of the byte[] extra a caller reads from the result Intent when the result is RESULT_OK.
     */
    public static final String EXTRA_IMAGE = "extra_image";

    /**
     * Side of the returned square, in pixels.
     */
    private static final int OUTPUT_SIZE = 300;

    /**
     * Decoded once in onCreate and kept for crop on confirm; it is not null once the click
     * listeners are set.
     */
    private Bitmap source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_crop);
        source = loadImage(getIntent().getData());
        // An image that cannot be read ends the page as cancelled.
        if (source == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.crop_image)).setImageBitmap(source);
        findViewById(R.id.crop_confirm).setOnClickListener(this);
        findViewById(R.id.crop_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any click other than confirm, that is the cancel button, ends the page without data.
        if (v.getId() == R.id.crop_confirm) {
            Intent data = new Intent();
            data.putExtra(EXTRA_IMAGE, crop(source));
            setResult(RESULT_OK, data);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private Bitmap loadImage(Uri uri) {
        if (uri == null) {
            return null;
        }
        InputStream in = null;
        try {
            in = getContentResolver().openInputStream(uri);
            // decodeStream gives null for data it cannot decode, which onCreate treats the same as
            // a missing Uri.
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * The centred square of the image, scaled to OUTPUT_SIZE and compressed as JPEG.
     */
    static byte[] crop(Bitmap bitmap) {
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // The offsets centre the square: a 400x300 image gives side 300, an x offset of 50 and a y
        // offset of 0.
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        Bitmap scaled = Bitmap.createScaledBitmap(square, OUTPUT_SIZE, OUTPUT_SIZE, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
