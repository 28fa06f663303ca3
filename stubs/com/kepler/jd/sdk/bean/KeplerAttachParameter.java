// Stand-in for the JD Kepler SDK's KeplerAttachParameter (not served by any registry): only the no-arg constructor the app uses.
package com.kepler.jd.sdk.bean;

public class KeplerAttachParameter {
    public KeplerAttachParameter() {}
}
