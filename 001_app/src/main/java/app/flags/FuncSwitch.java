/*
 * FuncSwitch is a single shared instance whose flag checks return fixed answers: isEnabled always
 * reports false and isAvailable always reports true.
 */
package app.flags;

import codec.StringDecoder;

public class FuncSwitch {

    private static final String switchKey = StringDecoder.decode(new byte[]{}, "");

    /**
     * Built eagerly when the class loads, so every getInstance call returns this same object.
     */
    private static final FuncSwitch instance = new FuncSwitch();
    private FuncSwitch() {}

    public static FuncSwitch getInstance(){
        return instance;
    }

    public boolean isEnabled() {
        return false;
    }

    public boolean isAvailable() {
        return true ;
    }

}
