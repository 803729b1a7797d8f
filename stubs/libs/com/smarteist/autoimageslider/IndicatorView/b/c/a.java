// Stand-in for the Android-Image-Slider library (com.smarteist.autoimageslider), which the registry
// does not serve: the animation value (the library's animation.data.Value) handed to the update
// listener, under the obfuscated name the app's com/smarteist files use. It carries no figures:
// nothing in the app reads them.
package com.smarteist.autoimageslider.IndicatorView.b.c;

public class a {
}
