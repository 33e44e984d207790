/*
 * Forwards MediaScanner progress to an activity's progress dialog. On finish it shows a closing
 * message and hides the dialog about 1.1 seconds later.
 */
package com.torlarex.dudu.music2.ui;

import com.torlarex.dudu.music2.common.MediaScanner;
import com.torlarex.dudu.music2.common.TaskExecutor;

class ScanCallbackAdapter implements MediaScanner.ScanCallback {
  final BaseActivity activity;

  ScanCallbackAdapter(BaseActivity activity) {
    this.activity = activity;
  }

  @Override public void onProgress(String message) {
    activity.showProgress(message);
  }

  @Override public void onFinish(boolean finished) {
    activity.showProgress("扫描结束");
    TaskExecutor.getInstance().postDelayed(() -> activity.hideProgress(), 1000);
  }
}
