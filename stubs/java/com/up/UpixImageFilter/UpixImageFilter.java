// Stands in for the native (JNI) filter engine com.up.UpixImageFilter.UpixImageFilter, which the
// repository does not ship: a plain Java version of the members util/ImageFilters calls.
package com.up.UpixImageFilter;

import android.content.res.AssetManager;

/**
 * Pixel buffers are the RGBA bytes of {@link BitmapPixels#toBytes}, bpp bytes a pixel; alpha is
 * copied through unchanged. The tone curves set by setR/setG/setB/setRGB are engine state read by
 * CubicSpline, so callers hold the engine's monitor between setting and using them.
 */
public class UpixImageFilter {

    private int[] curveR;
    private int[] curveG;
    private int[] curveB;
    private int[] curveRGB;

    /**
     * Starts with straight curves. The overlays are read through BitmapPixels.loadAsset, so this
     * engine reads nothing from the assets here.
     */
    public void init(AssetManager assets) {
        curveR = curve(null);
        curveG = curve(null);
        curveB = curve(null);
        curveRGB = curve(null);
    }

    public void release() {
        curveR = curveG = curveB = curveRGB = null;
    }

    /** Control points {{in, out}, ...} of the red curve, in ascending input order. */
    public void setR(int[][] points) {
        curveR = curve(points);
    }

    public void setG(int[][] points) {
        curveG = curve(points);
    }

    public void setB(int[][] points) {
        curveB = curve(points);
    }

    /** The combined curve, applied to each channel after that channel's own curve. */
    public void setRGB(int[][] points) {
        curveRGB = curve(points);
    }

    /** Maps each pixel of src through the curves into dst. */
    public void CubicSpline(byte[] src, int width, int height, int bpp,
            byte[] dst) {
        int length = width * height * bpp;
        for (int i = 0; i < length; i += bpp) {
            dst[i] = (byte) curveRGB[curveR[src[i] & 0xff]];
            dst[i + 1] = (byte) curveRGB[curveG[src[i + 1] & 0xff]];
            dst[i + 2] = (byte) curveRGB[curveB[src[i + 2] & 0xff]];
            if (bpp > 3)
                dst[i + 3] = src[i + 3];
        }
    }

    /**
     * Hue in degrees, saturation and lightness in percent (-100..100). flag 1, the only one
     * called: relative change, so saturation scales each pixel's own saturation and grey stays
     * grey.
     */
    public void AdjustHSL(byte[] src, byte[] dst, int width, int height,
            int hue, int saturation, int lightness, int flag) {
        if (flag != 1)
            throw new IllegalArgumentException("HSL flag " + flag);
        int length = width * height * 4;
        for (int i = 0; i < length; i += 4) {
            float r = (src[i] & 0xff) / 255f;
            float g = (src[i + 1] & 0xff) / 255f;
            float b = (src[i + 2] & 0xff) / 255f;
            float max = Math.max(r, Math.max(g, b));
            float min = Math.min(r, Math.min(g, b));
            float l = (max + min) / 2;
            float h = 0;
            float s = 0;
            if (max != min) {
                float d = max - min;
                s = l > 0.5f ? d / (2 - max - min) : d / (max + min);
                if (max == r)
                    h = (g - b) / d + (g < b ? 6 : 0);
                else if (max == g)
                    h = (b - r) / d + 2;
                else
                    h = (r - g) / d + 4;
                h *= 60;
            }

            h = ((h + hue) % 360 + 360) % 360;
            s = clamp01(s * (1 + saturation / 100f));
            if (lightness > 0)
                l += (1 - l) * lightness / 100f;
            else
                l *= 1 + lightness / 100f;

            if (s == 0) {
                r = g = b = l;
            } else {
                float q = l < 0.5f ? l * (1 + s) : l + s - l * s;
                float p = 2 * l - q;
                r = hueToChannel(p, q, h / 360 + 1 / 3f);
                g = hueToChannel(p, q, h / 360);
                b = hueToChannel(p, q, h / 360 - 1 / 3f);
            }
            dst[i] = (byte) Math.round(clamp01(r) * 255);
            dst[i + 1] = (byte) Math.round(clamp01(g) * 255);
            dst[i + 2] = (byte) Math.round(clamp01(b) * 255);
            dst[i + 3] = src[i + 3];
        }
    }

    /**
     * Blends the overlay, stretched to width x height, over src into dst; the overlay's alpha is
     * its opacity. channel is the overlay's pixel format (1: RGBA, as BitmapPixels reads it).
     * The engine's own blend-mode numbers are unknown; here they follow the classic layer-mode
     * list (0 normal, 1 dissolve, 2 darken, 3 multiply, 4 color burn, 5 linear burn, 6 lighten,
     * 7 screen, 8 color dodge, 9 linear dodge, 10 overlay, 11 soft light, 12 hard light, 13 vivid
     * light, 14 linear light); only the ones called are here.
     */
    public void MaskFilter(byte[] src, byte[] dst, int width, int height,
            byte[] overlay, int overlayWidth, int overlayHeight, int channel,
            int blendMode) {
        if (channel != BitmapPixels.RGBA_8888)
            throw new IllegalArgumentException("overlay format " + channel);
        for (int y = 0; y < height; y++) {
            int oy = y * overlayHeight / height;
            for (int x = 0; x < width; x++) {
                int i = (y * width + x) * 4;
                int o = (oy * overlayWidth + x * overlayWidth / width) * 4;
                int alpha = overlay[o + 3] & 0xff;
                for (int c = 0; c < 3; c++) {
                    int base = src[i + c] & 0xff;
                    int blended = blend(base, overlay[o + c] & 0xff, blendMode);
                    dst[i + c] = (byte) (base + (blended - base) * alpha / 255);
                }
                dst[i + 3] = src[i + 3];
            }
        }
    }

    /**
     * Box blur over a (2 * radius + 1) square, edges repeated, as a horizontal then a vertical
     * pass. flag 1, the only one called: colour channels only, alpha copied.
     */
    public void BoxBlur(byte[] src, byte[] dst, int width, int height,
            int radius, int flag) {
        if (flag != 1)
            throw new IllegalArgumentException("blur flag " + flag);
        byte[] rows = new byte[width * height * 4];
        boxPass(src, rows, height, width * 4, width, 4, radius);
        boxPass(rows, dst, width, 4, height, width * 4, radius);
    }

    /**
     * One blur pass along lineCount lines of count pixels each: lineStep is the byte distance
     * between the starts of lines, step between neighbours on a line.
     */
    private static void boxPass(byte[] src, byte[] dst, int lineCount, int lineStep,
            int count, int step, int radius) {
        int window = 2 * radius + 1;
        for (int line = 0; line < lineCount; line++) {
            int start = line * lineStep;
            for (int k = 0; k < count; k++)
                dst[start + k * step + 3] = src[start + k * step + 3];
            for (int c = 0; c < 3; c++) {
                int sum = 0;
                for (int k = -radius; k <= radius; k++)
                    sum += src[start + clamp(k, count) * step + c] & 0xff;
                for (int k = 0; k < count; k++) {
                    dst[start + k * step + c] = (byte) ((sum + window / 2) / window);
                    sum += (src[start + clamp(k + radius + 1, count) * step + c] & 0xff)
                            - (src[start + clamp(k - radius, count) * step + c] & 0xff);
                }
            }
        }
    }

    private static int blend(int base, int layer, int mode) {
        switch (mode) {
        case 4: // color burn
            return layer == 0 ? 0 : Math.max(0, 255 - (255 - base) * 255 / layer);
        case 6: // lighten
            return Math.max(base, layer);
        case 13: // vivid light: burn with 2 * layer below the middle, dodge above it
            if (layer < 128)
                return layer == 0 ? 0 : Math.max(0, 255 - (255 - base) * 255 / (2 * layer));
            return Math.min(255, base * 255 / (255 - 2 * (layer - 128)));
        case 14: // linear light
            return Math.max(0, Math.min(255, base + 2 * layer - 255));
        default:
            throw new IllegalArgumentException("blend mode " + mode);
        }
    }

    /**
     * A 256-entry table of the natural cubic spline through the points; flat before the first
     * and after the last, clamped to 0..255. null gives the straight line.
     */
    private static int[] curve(int[][] points) {
        int[] table = new int[256];
        if (points == null) {
            for (int v = 0; v < 256; v++)
                table[v] = v;
            return table;
        }
        int n = points.length;
        double[] x = new double[n];
        double[] y = new double[n];
        for (int k = 0; k < n; k++) {
            x[k] = points[k][0];
            y[k] = points[k][1];
        }

        // Second derivatives m, zero at both ends, by the tridiagonal (Thomas) solve.
        double[] m = new double[n];
        double[] c = new double[n];
        double[] d = new double[n];
        for (int k = 1; k < n - 1; k++) {
            double h0 = x[k] - x[k - 1];
            double h1 = x[k + 1] - x[k];
            double diag = 2 * (h0 + h1) - h0 * c[k - 1];
            c[k] = h1 / diag;
            d[k] = (6 * ((y[k + 1] - y[k]) / h1 - (y[k] - y[k - 1]) / h0)
                    - h0 * d[k - 1]) / diag;
        }
        for (int k = n - 2; k > 0; k--)
            m[k] = d[k] - c[k] * m[k + 1];

        int k = 0;
        for (int v = 0; v < 256; v++) {
            double value;
            if (n == 1 || v <= x[0]) {
                value = y[0];
            } else if (v >= x[n - 1]) {
                value = y[n - 1];
            } else {
                while (v > x[k + 1])
                    k++;
                double h = x[k + 1] - x[k];
                double a = (x[k + 1] - v) / h;
                double b = (v - x[k]) / h;
                value = a * y[k] + b * y[k + 1]
                        + ((a * a * a - a) * m[k] + (b * b * b - b) * m[k + 1]) * h * h / 6;
            }
            table[v] = clamp((int) Math.round(value), 256);
        }
        return table;
    }

    private static int clamp(int value, int count) {
        return value < 0 ? 0 : value >= count ? count - 1 : value;
    }

    private static float clamp01(float value) {
        return value < 0 ? 0 : value > 1 ? 1 : value;
    }

    private static float hueToChannel(float p, float q, float t) {
        if (t < 0)
            t += 1;
        if (t > 1)
            t -= 1;
        if (t < 1 / 6f)
            return p + (q - p) * 6 * t;
        if (t < 1 / 2f)
            return q;
        if (t < 2 / 3f)
            return p + (q - p) * (2 / 3f - t) * 6;
        return p;
    }
}
