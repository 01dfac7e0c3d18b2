package com.asha.md360player4android;

import com.asha.vrlib.strategy.projection.AbsProjectionStrategy;
import com.asha.vrlib.strategy.projection.IMDProjectionFactory;

/**
 * The player only uses the library's own projections (sphere and full plane), so no mode
 * needs a custom strategy and the library falls back to its own.
 */
public class CustomProjectionFactory implements IMDProjectionFactory {

    @Override
    public AbsProjectionStrategy createStrategy(int mode) {
        return null;
    }
}
