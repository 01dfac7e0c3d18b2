// Stand-in for MD360 vrlib's MDHitEvent: a hotspot hit. Nothing is drawn in 3-D here, so none ever happens.
package com.asha.vrlib.model;

public class MDHitEvent {
}
