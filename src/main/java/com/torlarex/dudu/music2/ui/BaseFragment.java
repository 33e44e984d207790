/*
 * Base for fragments built on a ViewBinding. onCreate registers with EventBus only when the
 * subclass has a public @Subscribe method. onCreateView builds the binding, runs initViews and
 * then initData, and registers for skin changes, and the matching destroy callbacks unregister.
 * The skin context is the host activity when that activity is a BaseActivity.
 */
package com.torlarex.dudu.music2.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import androidx.viewbinding.ViewBinding;

import com.torlarex.libs.duduSkin.ContextProvider;
import com.torlarex.libs.duduSkin.SkinManager;
import com.torlarex.libs.duduSkin.Skinnable;

import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseFragment<BV extends ViewBinding> extends Fragment
    implements ContextProvider, Skinnable {
  private BaseActivity<?> activity;
  private BV binding;

  public BaseActivity<?> getBaseActivity() {
    return activity;
  }

  public BV getBinding() {
    return binding;
  }

  public void initViews() {
  }

  public void initData() {

  }

  protected abstract BV createBinding(LayoutInflater inflater);

  @Override public void onAttach(Activity activity) {
    super.onAttach(activity);
    if (activity instanceof BaseActivity) {
      // Stays null when the host is not a BaseActivity, so getSkinContext would then return null.
      this.activity = (BaseActivity) activity;
    }
  }

  @Override public Context getSkinContext() {
    return activity;
  }

  @Override public void onDestroy() {
    super.onDestroy();
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }

  @Override public void onDestroyView() {
    SkinManager.getInstance().unregister(this);
    // The skin is unregistered before super.onDestroyView runs.
    super.onDestroyView();
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Method[] methods = this.getClass().getMethods();
    boolean res = false;
    for (Method method : methods) {
      if (method.getAnnotation(Subscribe.class) != null) {
        res = true;
        break;
      }
    }
    if (res) {
      EventBus.getDefault().register(this);
    }
  }

  @Override public void applySkin() {

  }

  /**
   * initViews and initData run before the root is returned and attached, so they can use
   * getBinding but not the fragment's view. The skin registration here pairs with the unregister
   * in onDestroyView, once per created view.
   */
  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    binding = createBinding(inflater);
    initViews();
    initData();
    SkinManager.getInstance().register(this);
    return binding.getRoot();
  }
}
