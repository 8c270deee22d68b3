package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Cocos2d-x script engine's bridge (the engine is not rebuilt here): it runs no
 * script, but prints each one and keeps it in SCRIPTS, where a run or a test reads it.
 */
public class Cocos2dxJavascriptJavaBridge {

    public static final List<String> SCRIPTS = Collections.synchronizedList(new ArrayList<String>());

    public static void evalString(String script) {
        System.out.println("evalString: " + script);
        SCRIPTS.add(script);
    }
}
