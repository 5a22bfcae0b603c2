// Stand-in for the Philips Hue SDK (com.philips.lighting.hue.sdk.wrapper, served by no registry; see HueBridgeDevice).
// A colour as the lights take it: CIE x/y (from sRGB, with the sRGB gamma and the wide-gamut matrix)
// and a brightness 0..254. The RGB it gives back is the colour at full brightness.
package com.philips.lighting.hue.sdk.wrapper.utilities;

public class HueColor {

    public static class RGB {
        public int r;
        public int g;
        public int b;

        public RGB(int r, int g, int b) {
            this.r = r;
            this.g = g;
            this.b = b;
        }
    }

    public static class XY {
        public double x;
        public double y;

        public XY(double x, double y) {
            this.x = x;
            this.y = y;
        }
    }

    private final XY xy;
    private double brightness;

    /**
     * modelId and swVersion are ignored in this stub, which always uses the one wide-gamut matrix,
     * unlike the Hue SDK, which uses the light's model to pick its colour gamut.
     */
    public HueColor(RGB rgb, String modelId, String swVersion) {
        double r = linear(rgb.r);
        double g = linear(rgb.g);
        double b = linear(rgb.b);
        double bigX = r * 0.664511 + g * 0.154324 + b * 0.162028;
        double bigY = r * 0.283881 + g * 0.668433 + b * 0.047685;
        double bigZ = r * 0.000088 + g * 0.072310 + b * 0.986039;
        double sum = bigX + bigY + bigZ;
        xy = sum == 0 ? new XY(0.3227, 0.329) : new XY(bigX / sum, bigY / sum);
        brightness = Math.max(rgb.r, Math.max(rgb.g, rgb.b)) * 254 / 255.0;
    }

    public HueColor(XY xy, double brightness) {
        this.xy = xy;
        this.brightness = brightness;
    }

    public void setBrightness(double brightness) {
        this.brightness = brightness;
    }

    public double getBrightness() {
        return brightness;
    }

    public XY getXY() {
        return xy;
    }

    public RGB getRGB() {
        double bigY = 1;
        double bigX = bigY / xy.y * xy.x;
        double bigZ = bigY / xy.y * (1 - xy.x - xy.y);
        double r = bigX * 1.656492 - bigY * 0.354851 - bigZ * 0.255038;
        double g = -bigX * 0.707196 + bigY * 1.655397 + bigZ * 0.036152;
        double b = bigX * 0.051713 - bigY * 0.121364 + bigZ * 1.011530;
        double max = Math.max(r, Math.max(g, b));
        return new RGB(gamma(r / max), gamma(g / max), gamma(b / max));
    }

    private static double linear(int channel) {
        double v = channel / 255.0;
        return v > 0.04045 ? Math.pow((v + 0.055) / 1.055, 2.4) : v / 12.92;
    }

    private static int gamma(double v) {
        v = Math.max(0, v);
        v = v <= 0.0031308 ? 12.92 * v : 1.055 * Math.pow(v, 1 / 2.4) - 0.055;
        return (int) Math.round(Math.min(1, v) * 255);
    }
}
