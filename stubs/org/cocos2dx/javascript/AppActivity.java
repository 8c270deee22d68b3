package org.cocos2dx.javascript;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Stand-in for the game template's AppActivity, the engine activity that BelbeVo extends.
 */
public class AppActivity extends Cocos2dxActivity {
}
