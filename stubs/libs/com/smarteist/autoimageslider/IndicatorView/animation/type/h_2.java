// Stand-in for the Android-Image-Slider library (com.smarteist.autoimageslider), which the registry
// does not serve: the library's ThinWormAnimation, under the obfuscated name
// the app's com/smarteist files use. See a.java for what the stand-in animates.
package com.smarteist.autoimageslider.IndicatorView.animation.type;

public class h_2 extends i_2 {

    public h_2(com.smarteist.autoimageslider.IndicatorView.b.b.b.a listener) {
        super(listener);
    }
}
