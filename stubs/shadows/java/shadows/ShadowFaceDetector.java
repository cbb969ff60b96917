/*
 * ShadowFaceDetector: a plain stand-in for Google Play services' face detector, which runs as a
 * module of the Play services app and cannot run here. Named in src/test/resources/robolectric.properties;
 * the app keeps calling the real com.google.android.gms.vision.face.FaceDetector.
 * It reports one face, covering the whole frame, for a photo with content (more than one distinct
 * pixel colour) and no face for a blank, single-colour one.
 */
package shadows;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.face.Contour;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;
import com.google.android.gms.vision.face.Landmark;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(FaceDetector.class)
public class ShadowFaceDetector {

    @Implementation
    protected boolean isOperational() {
        return true;
    }

    @Implementation
    protected SparseArray<Face> detect(Frame frame) {
        SparseArray<Face> faces = new SparseArray<>();
        Bitmap bitmap = frame.getBitmap();
        if (bitmap != null && hasContent(bitmap)) {
            faces.append(0, new Face(0, new PointF(0, 0), bitmap.getWidth(), bitmap.getHeight(), 0, 0, 0,
                    new Landmark[0], new Contour[0], -1, -1, -1, -1));
        }
        return faces;
    }

    private static boolean hasContent(Bitmap bitmap) {
        int first = bitmap.getPixel(0, 0);
        for (int y = 0; y < bitmap.getHeight(); y += 4) {
            for (int x = 0; x < bitmap.getWidth(); x += 4) {
                if (bitmap.getPixel(x, y) != first) {
                    return true;
                }
            }
        }
        return false;
    }
}
