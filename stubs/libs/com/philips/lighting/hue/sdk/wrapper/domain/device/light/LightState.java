// Stand-in for the Philips Hue SDK (com.philips.lighting.hue.sdk.wrapper, served by no registry; see HueBridgeDevice).
// A light's state; what a new one leaves unset (null), an update leaves as it is.
package com.philips.lighting.hue.sdk.wrapper.domain.device.light;

import com.philips.lighting.hue.sdk.wrapper.utilities.HueColor;

public class LightState {

    Boolean on;
    Integer brightness;
    Double x;
    Double y;
    Boolean reachable;

    public void setOn(boolean on) {
        this.on = on;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public void setXY(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public Boolean isOn() {
        return on;
    }

    public Integer getBrightness() {
        return brightness;
    }

    public Boolean isReachable() {
        return reachable;
    }

    public HueColor getColor() {
        return x == null ? null : new HueColor(new HueColor.XY(x, y), brightness == null ? 254 : brightness);
    }

    /** The colour's hue, 0..65535 around the circle. */
    public Integer getHue() {
        if (x == null) {
            return null;
        }
        HueColor.RGB rgb = getColor().getRGB();
        float[] hsv = new float[3];
        android.graphics.Color.RGBToHSV(rgb.r, rgb.g, rgb.b, hsv);
        return Math.round(hsv[0] / 360 * 65535);
    }

    LightState copy() {
        LightState copy = new LightState();
        copy.on = on;
        copy.brightness = brightness;
        copy.x = x;
        copy.y = y;
        copy.reachable = reachable;
        return copy;
    }
}
