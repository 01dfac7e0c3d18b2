// Stand-in for MD360 vrlib's MD360DirectorFactory: makes the camera for each eye (index 0 and 1).
package com.asha.vrlib;

public abstract class MD360DirectorFactory {

    public abstract MD360Director createDirector(int index);
}
