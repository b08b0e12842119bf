// Stand-in for the RenderScript support library's Type, which no registry serves: the element and
// the width and height of a two-dimensional Allocation.
package android.support.v8.renderscript;

public class Type {
    final Element element;
    final int x;
    final int y;

    Type(Element element, int x, int y) {
        this.element = element;
        this.x = x;
        this.y = y;
    }

    public static Type createXY(RenderScript rs, Element e, int dimX, int dimY) {
        return new Type(e, dimX, dimY);
    }

    public static class Builder {
        private final Element element;

        public Builder(RenderScript rs, Element e) {
            element = e;
        }
    }
}
