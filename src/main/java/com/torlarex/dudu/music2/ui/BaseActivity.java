/*
 * Base for activities built on a ViewBinding. onCreate runs preInit, registers with EventBus, sets
 * up the window and binding, creates the progress dialog and toolbar, then runs initViews and
 * initData and registers for skin changes; onDestroy undoes these registrations. It also offers a
 * shared progress dialog whose show and hide calls may come from any thread. An EmptyEvent raises
 * a scan prompt that starts MediaScanner, either on a chosen folder or through the other button.
 */
package com.torlarex.dudu.music2.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import androidx.viewbinding.ViewBinding;

import com.torlarex.dudu.music2.R;
import com.torlarex.dudu.music2.common.Logger;
import com.torlarex.dudu.music2.common.MediaScanner;
import com.torlarex.dudu.music2.common.TaskExecutor;
import com.torlarex.dudu.music2.common.ToastManager;
import com.torlarex.dudu.music2.event.EmptyEvent;
import com.torlarex.libs.duduSkin.SkinManager;
import com.torlarex.libs.duduSkin.Skinnable;
import com.torlarex.libs.dududialog.MessageDialog;
import com.torlarex.libs.dududialog.ProgressDialog;
import com.torlarex.libs.materialdialogs.folderselector.FolderChooserDialog;

import java.io.File;
import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity<BV extends ViewBinding> extends AppCompatActivity
    implements Skinnable, FolderChooserDialog.FolderCallback {
  private boolean progressShowing = false;
  private BV binding;
  protected Toolbar toolbar;
  protected ProgressDialog progressDialog;
  /**
   * Static, so it is shared by every activity: EmptyEvent sets it and dismissing the scan dialog
   * clears it.
   */
  private static boolean pendingScan;

  public void preInit() {
  }

  public void initViews() {
  }

  public void initData() {
  }

  protected Toolbar createToolbar() {
    return null;
  }

  private void showScanDialog() {
    if(pendingScan){
      MessageDialog dialog = new MessageDialog(BaseActivity.this, 3);
      dialog.setMessage("请选择扫描方式!");
      dialog.setPositiveText("选择文件夹");
      // The chosen folder comes back through onFolderSelection, because this activity is the
      // FolderCallback.
      dialog.setOnPositiveClickListener((d) -> {
        d.dismiss();
        FolderChooserDialog.Builder builder = new FolderChooserDialog.Builder(this);
        builder.chooseButton(R.string.md_choose_label);
        builder.cancelButton(R.string.md_cancel_label);
        builder.goUpLabel("返回上一级");
        builder.show(BaseActivity.this);
      });
      dialog.setNegativeText("全盘扫描");
      dialog.setOnNegativeClickListener((d) -> {
        d.dismiss();
        MediaScanner.scan(this, true, "", new ScanCallbackAdapter(this));
      });
      dialog.setOnDismissListener(dialog1 -> pendingScan = false);
      dialog.show();
    }
  }

  /**
   * Uses the MAIN thread mode because it builds and shows a dialog.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onEvent(EmptyEvent event) {
    pendingScan = true;
    showScanDialog();
  }

  /**
   * Tells the user that a page could not load its content.
   */
  public void showLoadError() {
    ToastManager.getInstance().show("加载失败");
  }

  /**
   * Runs on the main thread. When the dialog is already up only its text changes, and nothing is
   * shown once the activity is finishing or after onDestroy has cleared the dialog.
   */
  public void showProgress(String text) {
    TaskExecutor.getInstance().runOnMainThread(() -> {
      if (progressShowing && progressDialog != null) {
        progressDialog.setMessage(text);
        return;
      }
      if (progressDialog != null && !isFinishing() && !progressShowing) {
        progressDialog.setMessage(text);
        progressDialog.show();
        progressShowing = true;
      }
    });
  }

  /**
   * Waits 100 ms before hiding, and uses hide rather than dismiss so that showProgress can show
   * the same dialog again.
   */
  public synchronized void hideProgress() {
    TaskExecutor.getInstance().postDelayed(() -> {
      if (!progressShowing) {
        return;
      }
      if (progressDialog != null) {
        progressDialog.hide();
        progressShowing = false;
      }
    }, 100);
  }

  @Override public void applySkin() {
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
      getWindow().setStatusBarColor(SkinManager.getInstance().getColor(R.color.skin_dark));
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    long start = System.currentTimeMillis();
    preInit();
    boolean res = false;
    // getMethods includes inherited public methods, and this class's own onEvent(EmptyEvent) is
    // public and annotated, so the check succeeds for every subclass.
    Method[] methods = getClass().getMethods();
    for (Method m : methods) {
      if (m.getAnnotation(Subscribe.class) != null) {
        res = true;
        break;
      }
    }
    if (res) {
      EventBus.getDefault().register(this);
    }
    // Clearing FLAG_TRANSLUCENT_STATUS and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the
    // status bar colour set in applySkin show, while the layout flags let content extend under the
    // status bar.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
      View decorView = getWindow().getDecorView();
      int option =
          View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
      decorView.setSystemUiVisibility(option);
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }
    // createBinding must return a non-null binding. The toolbar is created after setContentView,
    // so createToolbar can take it from the binding.
    binding = createBinding(getLayoutInflater());
    setContentView(binding.getRoot());
    progressDialog = new ProgressDialog(this);
    progressDialog.setCanceledOnTouchOutside(false);
    toolbar = createToolbar();
    if (toolbar != null) {
      setSupportActionBar(toolbar);
    }
    initViews();
    initData();
    SkinManager.getInstance().register(this);
    Logger.log(getClass(), "init time:" + (System.currentTimeMillis() - start));
  }

  protected abstract BV createBinding(LayoutInflater inflater);

  @Override protected void onDestroy() {
    super.onDestroy();
    SkinManager.getInstance().unregister(this);
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
    if (progressDialog != null) {
      progressDialog.dismiss();
      progressDialog = null;
    }
  }

  public BV getBinding() {
    return binding;
  }

  @Override public void onFolderChooserDismissed(FolderChooserDialog dialog) {

  }

  @Override public void onFolderSelection(FolderChooserDialog dialog, File folder) {
    MediaScanner.scan(BaseActivity.this, true, folder.getAbsolutePath(),
        new MediaScanner.ScanCallback() {
          @Override public void onProgress(String message) {
            showProgress(message);
          }

          @Override public void onFinish(boolean finished) {
            showProgress("扫描结束");
            // hideProgress adds its own 100 ms, so the finish message stays up for about 1.1
            // seconds.
            TaskExecutor.getInstance().postDelayed(() -> hideProgress(), 1000);
          }
        });
  }
}
