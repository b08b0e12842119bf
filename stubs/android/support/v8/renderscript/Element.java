// Stand-in for the RenderScript support library's Element, which no registry serves: the kind of
// one cell of an Allocation, by its size in bytes.
package android.support.v8.renderscript;

public class Element {
    final int bytes;

    private Element(int bytes) {
        this.bytes = bytes;
    }

    public static Element U16(RenderScript rs) {
        return new Element(2);
    }

    public static Element U8_4(RenderScript rs) {
        return new Element(4);
    }

    public static Element RGBA_8888(RenderScript rs) {
        return new Element(4);
    }
}
