// Stand-in for MD360 vrlib's AbsProjectionStrategy: a custom projection (the stand-in draws no 3-D, so it
// only keeps the one it is given).
package com.asha.vrlib.strategy.projection;

public abstract class AbsProjectionStrategy {
}
