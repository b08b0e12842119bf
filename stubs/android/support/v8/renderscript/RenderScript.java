// Stand-in for the RenderScript support library (android.support.v8.renderscript), which no
// registry serves: the context the other stand-ins are made in. Their work runs in plain Java on
// the calling thread.
package android.support.v8.renderscript;

import android.content.Context;

public class RenderScript {
    private RenderScript() {
    }

    /** Nothing native is held here, so there is nothing to release. */
    public void destroy() {
    }

    public static RenderScript create(Context context) {
        return new RenderScript();
    }
}
