// Stand-in for Umeng share's global Config: only the flag the app sets.
package com.umeng.socialize;

public class Config {

    /** Whether the SDK shows its own progress dialog during sign-in; the stand-in shows none either way. */
    public static boolean dialogSwitch = true;
}
