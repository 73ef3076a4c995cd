/*
 * Decodes image files and content URIs into bitmaps, encodes bitmaps as Base64 PNG text, builds
 * map marker descriptors from image files, and rewrites image files in place as rotated JPEGs.
 * Most decoders first read only the image bounds to pick a starting sample size against a
 * 1024-pixel limit. They then decode in a loop that catches OutOfMemoryError, doubles the sample
 * size and tries again until it passes 8. Images over 2048 pixels on a side are also scaled down
 * before being made into a marker.
 */
package com.valvilor.src.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.Base64;
import android.webkit.MimeTypeMap;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.valvilor.src.controllers.ValvilorApplication;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

    /**
     * Images wider or taller than these bounds are decoded with a sample size above 1.
     */
    private static final int MAX_IMAGE_WIDTH_FOR_SAMPLING = 1024;
    private static final int MAX_IMAGE_HEIGHT_FOR_SAMPLING = 1024;
    /**
     * Doubling from 1 gives the attempts 1, 2, 4 and 8; a starting estimate above 8 means no
     * decode is tried at all.
     */
    private static final int MAX_SAMPLE_SIZE = 8;


    /**
     * Marker images larger than these bounds on either side are scaled down before use.
     */
    private static final int MAX_IMAGE_WIDTH_FOR_RESIZING = 2048;
    private static final int MAX_IMAGE_HEIGHT_FOR_RESIZING = 2048;

    /**
     * encodeImage steps its quality down by 10 from 100, so it makes at most ten attempts: 100,
     * 90, down to 10.
     */
    private static final int MIN_COMPRESS_RATIO = 10;

    /**
     * Returns an empty string if every attempt runs out of memory. Base64.DEFAULT wraps the output
     * in lines, so callers receive text with newlines.
     */
    public static String encodeImage(Bitmap bm) {
        String photo = "";
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        boolean outOfMemory = true;
        int compressRatio = 100;
        while (outOfMemory && compressRatio >= MIN_COMPRESS_RATIO) {
            outOfMemory = true;
            try {
                bm.compress(Bitmap.CompressFormat.PNG, compressRatio, baos);
                byte[] imageBytes = baos.toByteArray();
                photo = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                outOfMemory = false;
            } catch (OutOfMemoryError e) {
                compressRatio = compressRatio - 10;
                // Clearing the stream drops a partial PNG so that the next attempt does not append
                // to it.
                baos.reset();

            }
        }

        return photo;
    }

    /**
     * Returns null when the URL has no extension that the platform's MIME map knows.
     */
    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }
        return type;
    }

    /**
     * Decode and resize image to avoid outofmemory exception happen
     */
    public static Bitmap decodeBitmapFromFile(String filePath) {
        Bitmap bitmap = null;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        // Starts from the bounds-based estimate, e.g. a 3000x2000 file gives ceil(2.93)=3 and
        // ceil(1.95)=2, so the first attempt uses 2.
        int sampleSize = calculateInSampleSize(filePath);

        boolean outOfMemory = true;
        // Stops on the first attempt that does not run out of memory; once the sample size passes
        // 8 the loop ends and returns null.
        while (outOfMemory && sampleSize <= MAX_SAMPLE_SIZE) {
            outOfMemory = true;
            try {
                options.inSampleSize = sampleSize;
                bitmap = BitmapFactoryInstrumentation.decodeFile(filePath, options);
                outOfMemory = false;
            } catch (OutOfMemoryError e) {
                sampleSize = sampleSize * 2;

            }
        }

        return bitmap;
    }

    /**
     * Decode and resize image to avoid outofmemory exception happen
     */
    public static Bitmap decodeBitmapFromUri(Uri fileUri) {
        Bitmap bitmap = null;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        int sampleSize = calculateInSampleSize(fileUri);

        boolean outOfMemory = true;
        while (outOfMemory && sampleSize <= MAX_SAMPLE_SIZE) {
            outOfMemory = true;
            try {
                options.inSampleSize = sampleSize;
                InputStream inputStream = null;
                try {
                    // A new stream is opened on every attempt because decoding uses up the
                    // previous one.
                    inputStream = ValvilorApplication.getInstance().getContentResolver().openInputStream(fileUri);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

                bitmap = BitmapFactoryInstrumentation.decodeStream(inputStream, null, options);
                outOfMemory = false;
            } catch (OutOfMemoryError e) {
                sampleSize = sampleSize * 2;

            }
        }

        return bitmap;
    }

    /**
     * Only when bearing is positive or the image is too large is a bitmap decoded here; otherwise
     * the descriptor is built straight from the path. The bearing only decides that choice and is
     * not used to rotate. A failed decode in that first step returns null.
     */
    public static BitmapDescriptor decodeBitmapDescriptorFromFile(String filePath, double bearing) {
        BitmapDescriptor bitmapDescriptor = null;
        Bitmap bitmap = null;

        boolean need_resizing = needResizing(filePath);
        if (bearing > 0 || need_resizing) {
            bitmap = decodeBitmapFromFile(filePath);

            if (bitmap == null) {
                return null;
            }
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        int sampleSize = calculateInSampleSize(filePath);


        // Divides the original size by the bounds-based sample size, e.g. 4096x3072 gives width
        // ratio 4 and height ratio 3, so 3 is used and the result is 1365x1024.
        if (need_resizing) {
            bitmap =  resizeBitmap(bitmap, sampleSize, filePath);
        }

        boolean outOfMemory = true;
        // Here the loop only retries building the descriptor, doubling the sample size after each
        // out-of-memory error until it passes 8.
        while (outOfMemory && sampleSize <= MAX_SAMPLE_SIZE) {
            outOfMemory = true;
            try {
                options.inSampleSize = sampleSize;

                if (bitmap == null) {
                    bitmapDescriptor = BitmapDescriptorFactory.fromPath(filePath);
                } else {
                    bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
                }

                outOfMemory = false;
            } catch (OutOfMemoryError e) {
                sampleSize = sampleSize * 2;

            }
        }

        return bitmapDescriptor;
    }

    /**
     * Decoding with inJustDecodeBounds fills in only the width and height, without allocating
     * pixels. When both sides fit the result is 1. Otherwise it is the smaller of the two
     * rounded-up ratios, e.g. 3000x1500 gives 3 and 2, so 2.
     */
    private static int calculateInSampleSize(Uri imagePath) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        InputStream inputStream = null;
        try {
            inputStream = ValvilorApplication.getInstance().getContentResolver().openInputStream(imagePath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        BitmapFactoryInstrumentation.decodeStream(inputStream, null, options);

        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > MAX_IMAGE_HEIGHT_FOR_SAMPLING || width > MAX_IMAGE_WIDTH_FOR_SAMPLING) {
            float heightScale = (float) height / MAX_IMAGE_HEIGHT_FOR_SAMPLING;
            float widthScale = (float) width / MAX_IMAGE_WIDTH_FOR_SAMPLING;

            int heightRatio = (int) Math.ceil(heightScale);
            int widthRatio = (int) Math.ceil(widthScale);

            if (heightRatio < widthRatio) {
                inSampleSize = heightRatio;
            } else {
                inSampleSize = widthRatio;
            }
        }

        return inSampleSize;
    }

    /**
     * Works like the Uri overload, but reads the bounds straight from a file path.
     */
    private static int calculateInSampleSize(String imagePath) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactoryInstrumentation.decodeFile(imagePath, options);

        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > MAX_IMAGE_HEIGHT_FOR_SAMPLING || width > MAX_IMAGE_WIDTH_FOR_SAMPLING) {
            final float heightScale = (float) height / MAX_IMAGE_HEIGHT_FOR_SAMPLING;
            final float widthScale = (float) width / MAX_IMAGE_WIDTH_FOR_SAMPLING;

            int heightRatio = (int) Math.ceil(heightScale);
            int widthRatio = (int) Math.ceil(widthScale);

            if (heightRatio < widthRatio) {
                inSampleSize = heightRatio;
            } else {
                inSampleSize = widthRatio;
            }
        }

        return inSampleSize;
    }

    /**
     * True when either side is over 2048 pixels, read from the bounds alone.
     */
    private static boolean needResizing(String imagePath) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactoryInstrumentation.decodeFile(imagePath, options);

        final int height = options.outHeight;
        final int width = options.outWidth;

        return height > MAX_IMAGE_HEIGHT_FOR_RESIZING || width > MAX_IMAGE_WIDTH_FOR_RESIZING;
    }

    /**
     * The original size is read again from the file because the bitmap passed in may already be
     * downsampled. Scaling uses no filtering. The input bitmap is recycled, so callers must only
     * use the returned one.
     */
    private static Bitmap resizeBitmap(Bitmap bitmap, int maxSampleSize, String filePath) {
        Bitmap r_bitmap = bitmap;
        int orgHeight = 0;
        int orgWidth = 0;


        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactoryInstrumentation.decodeFile(filePath, options);

        orgHeight = options.outHeight;
        orgWidth = options.outWidth;

        r_bitmap = Bitmap.createScaledBitmap(r_bitmap, orgWidth / maxSampleSize, orgHeight / maxSampleSize, false);

        bitmap.recycle();

        return r_bitmap;
    }


    /**
     * Decoding starts at full size (sample 1) and halves the resolution after each out-of-memory
     * error. A positive angle rotates the result. The image is then written back as JPEG at
     * quality 50 to the path taken from the URI, replacing the file.
     */
    public static void resampleAndRotateIfNeededBitmap(Uri fileUri, int angle) {
        Bitmap bitmap = null;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        int sampleSize = 1;

        boolean outOfMemory = true;
        while (outOfMemory && sampleSize <= MAX_SAMPLE_SIZE) {
            outOfMemory = true;
            try {
                options.inSampleSize = sampleSize;
                InputStream inputStream = null;
                try {
                    inputStream = ValvilorApplication.getInstance().getContentResolver().openInputStream(fileUri);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                bitmap = BitmapFactoryInstrumentation.decodeStream(inputStream, null, options);
                outOfMemory = false;
            } catch (OutOfMemoryError e) {
                sampleSize = sampleSize * 2;
            }
        }

        if (bitmap != null) {
            if (angle > 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(angle);

                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }

            FileOutputStream file_os = null;
            try {
                // The JPEG is built in memory before the output stream is opened, since opening it
                // truncates the file that was just read.
                ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, jpeg);
                file_os = new FileOutputStream(fileUri.getPath());
                file_os.write(jpeg.toByteArray());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (file_os != null) {
                    try {
                        file_os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Decoding and rotating sit in one try block, so running out of memory in either one doubles
     * the sample size and decodes from the file again. An undecodable file returns without writing
     * anything.
     */
    public static void resampleAndRotateIfNeededBitmap(String imagePath, int angle) {
        Bitmap bitmap = null;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        int sampleSize = 1;

        boolean outOfMemory = true;
        // Decoding, rotating and writing are all retried with a bigger sample size when memory runs out
        while (true) {
            try {
                if (outOfMemory && sampleSize <= MAX_SAMPLE_SIZE) {
                    options.inSampleSize = sampleSize;
                    InputStream inputStream = null;
                    try {
                        inputStream = new FileInputStream(imagePath);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    bitmap = BitmapFactoryInstrumentation.decodeStream(inputStream, null, options);

                    if (bitmap == null) {
                        return;
                    }

                    if (angle > 0) {
                        Matrix matrix = new Matrix();
                        matrix.postRotate(angle);

                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    }
                    // The next pass takes the write branch, which saves the bitmap and returns.
                    outOfMemory = false;
                } else {
                    if (bitmap != null) {
                        FileOutputStream file_os = null;
                        try {
                            // Compressed in memory first, so running out of memory leaves the
                            // file whole for the retry to decode.
                            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, jpeg);
                            file_os = new FileOutputStream(imagePath);
                            file_os.write(jpeg.toByteArray());
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (file_os != null) {
                                try {
                                    file_os.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    return;
                }
            } catch (OutOfMemoryError e) {
                // OutOfMemoryError is not caught by the write branch's Exception handler, so it
                // lands here too. After attempts at 1, 2, 4 and 8 the sample size becomes 16, and
                // the next pass falls to the write branch, which writes whatever bitmap the last
                // attempt left, if any.
                sampleSize = sampleSize * 2;
                outOfMemory = true;
            }
        }
    }
}
