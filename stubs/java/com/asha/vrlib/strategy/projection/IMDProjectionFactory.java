// Stand-in for MD360 vrlib's IMDProjectionFactory: makes the projection for a mode; null means a built-in one.
package com.asha.vrlib.strategy.projection;

public interface IMDProjectionFactory {

    AbsProjectionStrategy createStrategy(int mode);
}
