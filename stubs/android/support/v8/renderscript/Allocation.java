// Stand-in for the RenderScript support library's Allocation, which no registry serves: a
// width x height grid of ARGB pixels, filled from a bitmap or empty, copied back into a bitmap.
package android.support.v8.renderscript;

import android.graphics.Bitmap;

public class Allocation {
    final int width;
    final int height;
    final int[] pixels;

    private Allocation(int width, int height) {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    public static Allocation createFromBitmap(RenderScript rs, Bitmap b) {
        Allocation a = new Allocation(b.getWidth(), b.getHeight());
        b.getPixels(a.pixels, 0, a.width, 0, 0, a.width, a.height);
        return a;
    }

    public static Allocation createTyped(RenderScript rs, Type type) {
        return new Allocation(type.x, type.y);
    }

    /** Nothing native is held here, so there is nothing to release. */
    public void destroy() {
    }

    public void copyTo(Bitmap b) {
        if (b.getWidth() != width || b.getHeight() != height) {
            throw new RSIllegalArgumentException("Cannot update allocation from bitmap, sizes mismatch");
        }
        b.setPixels(pixels, 0, width, 0, 0, width, height);
    }
}
