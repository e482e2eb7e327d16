/*
 * Base activity that registers each instance with AppActivityManager as finishable. Subclasses are
 * registered only if they call super.onCreate, as every activity here does first.
 */
package com.dorvedor;

import android.app.Activity;
import android.os.Bundle;

public class Live800Activity extends Activity {

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 将当前Activity登记到管理器
        AppActivityManager.getInstance().registerFinishable(this);
    }
}
