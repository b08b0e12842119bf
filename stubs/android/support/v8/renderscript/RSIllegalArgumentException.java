// Stand-in for the RenderScript support library's RSIllegalArgumentException, which no registry
// serves: thrown for a blur radius or a bitmap size the calls cannot take.
package android.support.v8.renderscript;

public class RSIllegalArgumentException extends IllegalArgumentException {
    public RSIllegalArgumentException(String message) {
        super(message);
    }
}
