package org.cocos2dx.lib;

/**
 * Stand-in for the Cocos2d-x engine's helper (the engine is not rebuilt here).
 */
public class Cocos2dxHelper {

    /**
     * The engine ends the native process here; the stand-in only says so, and the JVM goes on.
     */
    public static void terminateProcess() {
        System.out.println("Cocos2dxHelper.terminateProcess: the process ends");
    }
}
