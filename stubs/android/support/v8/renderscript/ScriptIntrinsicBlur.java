// Stand-in for the RenderScript support library's ScriptIntrinsicBlur, which no registry serves:
// a Gaussian blur of the input Allocation into the output one, done in plain Java, one pass across
// and one down, each colour channel and alpha alike, edges clamped.
package android.support.v8.renderscript;

public class ScriptIntrinsicBlur {
    private float radius = 5f;
    private Allocation input;

    private ScriptIntrinsicBlur() {
    }

    public static ScriptIntrinsicBlur create(RenderScript rs, Element e) {
        return new ScriptIntrinsicBlur();
    }

    /**
     * The radius is 0 (exclusive) to 25 pixels, as the real one takes.
     */
    public void setRadius(float radius) {
        if (radius <= 0 || radius > 25) {
            throw new RSIllegalArgumentException("Radius out of range (0 < r <= 25).");
        }
        this.radius = radius;
    }

    /** Nothing native is held here, so there is nothing to release. */
    public void destroy() {
    }

    public void setInput(Allocation ain) {
        input = ain;
    }

    public void forEach(Allocation aout) {
        if (aout.width != input.width || aout.height != input.height) {
            throw new RSIllegalArgumentException("Input and output sizes differ");
        }
        int r = (int) Math.ceil(radius);
        double sigma = 0.4 * radius + 0.6;
        float[] kernel = new float[2 * r + 1];
        float sum = 0;
        for (int i = -r; i <= r; i++) {
            kernel[i + r] = (float) Math.exp(-(i * i) / (2 * sigma * sigma));
            sum += kernel[i + r];
        }
        for (int i = 0; i < kernel.length; i++) {
            kernel[i] /= sum;
        }
        int w = input.width, h = input.height;
        int[] across = new int[w * h];
        pass(input.pixels, across, w, h, kernel, 1, w);
        pass(across, aout.pixels, h, w, kernel, w, 1);
    }

    /**
     * Blurs lines of length len (lines in count): pixel i of line l is at l * lineStep + i * step.
     */
    private static void pass(int[] in, int[] out, int len, int lines, float[] kernel, int step, int lineStep) {
        int r = kernel.length / 2;
        for (int l = 0; l < lines; l++) {
            int base = l * lineStep;
            for (int i = 0; i < len; i++) {
                float a = 0, red = 0, g = 0, b = 0;
                for (int k = -r; k <= r; k++) {
                    int p = in[base + Math.min(len - 1, Math.max(0, i + k)) * step];
                    float f = kernel[k + r];
                    a += f * (p >>> 24);
                    red += f * ((p >> 16) & 0xff);
                    g += f * ((p >> 8) & 0xff);
                    b += f * (p & 0xff);
                }
                out[base + i * step] = (Math.round(a) << 24) | (Math.round(red) << 16) | (Math.round(g) << 8) | Math.round(b);
            }
        }
    }
}
