/*
 * Declares a callback that receives an activity result's request code, result code and intent.
 */
package com.dorvedor;

import android.content.Intent;

public interface ActivityResultListener2 {

  void onActivityResult(int requestCode, int resultCode, Intent intent);
}
