// Stand-in for the Philips Hue SDK (com.philips.lighting.hue.sdk.wrapper, served by no registry; see HueBridgeDevice).
package com.philips.lighting.hue.sdk.wrapper.domain.device.light;

public class LightConfiguration {

    private String name;
    private String modelIdentifier;
    private String swVersion;

    public LightConfiguration() {
    }

    LightConfiguration(String name, String modelIdentifier, String swVersion) {
        this.name = name;
        this.modelIdentifier = modelIdentifier;
        this.swVersion = swVersion;
    }

    public void setName(String name) {
        this.name = name;
    }

    String getName() {
        return name;
    }

    public String getModelIdentifier() {
        return modelIdentifier;
    }

    public String getSwVersion() {
        return swVersion;
    }
}
