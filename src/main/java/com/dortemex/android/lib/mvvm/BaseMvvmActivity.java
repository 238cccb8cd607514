/*
 * Activity base that wires a DataBinding layout to a BaseViewModel and turns the view model's UI
 * events into screen actions. onCreate inflates the layout, gets the view model, binds it as a
 * layout variable, registers it as a lifecycle observer and hands it a weak reference back to the
 * activity. The activity then observes each event in the view model's UiEvents, such as
 * navigation, finish, back, toast, dialogs and loading, before calling the handleUI hook. Dialogs
 * go through the processor held by DialogManager, and navigation and finishing add slide
 * transitions unless the activity's class loader is the plugin loader named in the constant.
 */
package com.dortemex.android.lib.mvvm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import dialog.DialogConfig;

import java.lang.ref.WeakReference;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * 封装的 BaseActivity 简化使用
 * @param <DB> DataBinding
 * @param <VM> ViewModel
 */
public abstract class BaseMvvmActivity<DB extends ViewDataBinding,VM extends BaseViewModel> extends FragmentActivity {
    /**
     * Compared by class-name string to the activity's own class loader. A match, or a null loader,
     * makes every transition step skip its custom animation.
     */
    private static final String PLUGIN_CLASS_LOADER_NAME = "com.qihoo360.replugin.PluginDexClassLoader";
    protected DB binding;
    public VM viewModel;

    /**
     * Must run before observeUiEvents, which reads viewModel and fails if it is still null.
     */
    private void setupBindingAndViewModel(@Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.setContentView(this, initContentView(savedInstanceState));
        int viewModelId = initVariableId();
        viewModel = initViewModel();
        if (viewModel == null) {
            Type type = getClass().getGenericSuperclass();
            Class<VM> mClass = (Class<VM>) BaseViewModel.class;
            if (type instanceof ParameterizedType) {
                // Index 1 is VM because DB comes first. For example, LoginActivity extends
                // BaseMvvmActivity<ActivityLoginBinding, LoginViewModel> yields LoginViewModel. A
                // subclass that is not directly parameterized falls back to BaseViewModel.class.
                mClass = (Class<VM>) ((ParameterizedType) type).getActualTypeArguments()[1];
            }
            viewModel = createViewModel(this, mClass);
        }
        //关联ViewModel
        binding.setVariable(viewModelId, viewModel);
        //让ViewModel拥有View的生命周期感应
        getLifecycle().addObserver(viewModel);
        //让ViewModel持有当前Activity的弱引用
        viewModel.activityRef = new WeakReference<>(this);
    }

    private void observeUiEvents() {
        // showDialogEvent carries a String, so this resolves to the String overload, which wraps
        // the text in a DialogConfig.
        viewModel.getUC().getShowDialogEvent().observe(this, this::showNoticeDialog);
        viewModel.getUC().getStartActivityEvent().observe(this, map -> handleStartActivity(map));
        viewModel.getUC().getFinishEvent().observe(this, unused -> handleFinish(unused));
        viewModel.getUC().getOnBackPressedEvent().observe(this, unused -> handleBackPressed(unused));
        viewModel.getUC().getToastEvent().observe(this, this::showToast);
        viewModel.getUC().getShowDialogWithOperateEvent().observe(this, dialogConfig -> showNoticeDialog(dialogConfig));
        viewModel.getUC().getShowMsgDialog().observe(this, new Observer<DialogConfig>() {
            @Override
            public void onChanged(DialogConfig dialogConfig) {
                showMsgDialog(dialogConfig,BaseMvvmActivity.this);
            }
        });
        viewModel.getUC().getLoadingEvent().observe(this, unused -> handleLoading(unused));
        viewModel.getUC().getDismissLoadingEvent().observe(this, unused -> handleDismissLoading(unused));
    }

    /**
     * The map comes from BaseViewModel.startActivity, which always stores the request code and
     * stores the bundle only when non-null. A missing bundle reads as null and adds no extras.
     */
    private void handleStartActivity(Map params) {
        startActivity(
            (Class<?>) params.get(NavigationKeys.Extras.KEY_CLASS),
            (Bundle) params.get(NavigationKeys.Extras.KEY_BUNDLE),
            (int) params.get(NavigationKeys.Extras.KEY_REQUEST_CODE)
        );

        // The transition runs after startActivity, and any exception it throws is logged rather
        // than propagated.
        if (getClass().getClassLoader() == null || TextUtils.equals(getClass().getClassLoader().getClass().getName(), PLUGIN_CLASS_LOADER_NAME)) {
            return;
        }
        try {
            overridePendingTransition(R.anim.lib_mvvm_push_right_in,R.anim.lib_mvvm_push_left_out);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void handleFinish(Void unused) {
        finish();
        if (getClass().getClassLoader() == null || TextUtils.equals(getClass().getClassLoader().getClass().getName(), PLUGIN_CLASS_LOADER_NAME)) {
            return;
        }
        try {
            overridePendingTransition(R.anim.lib_mvvm_push_left_in,R.anim.lib_mvvm_push_right_out);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void handleBackPressed(Void unused) {
        onBackPressed();
    }
    private void handleLoading(Void unused){
        loading();
    }
    private void handleDismissLoading(Void unused){
        dismissLoading();
    }
    /**
     * The dialog is dismissed first. The activity finishes only when the config asks for it, with
     * the reverse slide animation.
     */
    private void handleDialogPositiveClick(DialogConfig dialogConfig, DialogFragment dialog) {
        dialog.dismiss();
        if (dialogConfig.isPosBtnNeedFinishActivity()) {
            finish();
            if (getClass().getClassLoader() == null || TextUtils.equals(getClass().getClassLoader().getClass().getName(), PLUGIN_CLASS_LOADER_NAME)) {
                return;
            }
            try {
                overridePendingTransition(R.anim.lib_mvvm_push_left_in,R.anim.lib_mvvm_push_right_out);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    public  abstract int initContentView(Bundle savedInstanceState);

    /**
     * 初始化ViewModel的id
     *
     * @return BR的id
     */
    public abstract int initVariableId();

    /**
     * 初始化ViewModel
     *
     * @return 继承BaseViewModel的ViewModel
     */
    public VM initViewModel() {
        // A null return makes setupBindingAndViewModel create the view model from the generic type
        // argument.
        return null;
    }

    public void handleUI(){

    }

    /**
     * These three hooks do nothing by default, so toast and loading events have no visible effect
     * unless a subclass overrides them.
     */
    public void showToast(String toast){
        return;
    }
    public void loading(){
        return ;
    }
    public void dismissLoading(){
        return;
    }
    public Activity getCurrentContext(){
        return this;
    }

    /**
     * 创建ViewModel
     */
    public <T extends ViewModel> T createViewModel(FragmentActivity activity, Class<T> cls) {
        // The provider keeps one instance per class in the activity's ViewModelStore and returns
        // that same instance on later calls.
        return new ViewModelProvider(activity).get(cls);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding and view model come first, because the event observers and handleUI both use
        // viewModel.
        setupBindingAndViewModel(savedInstanceState);
        observeUiEvents();
        handleUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (binding != null) {
            // Drops the binding's references to views and variables once the activity is gone.
            binding.unbind();
        }
    }

    public void showMsgDialog(DialogConfig msg, Activity activity){
        // DialogManager must already have a processor set. Otherwise getiDialogProcessor returns
        // null and this call fails.
        DialogManager.getInstance().getiDialogProcessor().showDialog(msg, activity);
    }

    public void showNoticeDialog(DialogConfig dialogConfig) {

        // Overwrites any positive action already in the config with the dismiss-and-maybe-finish
        // handler.
        dialogConfig.setPosAction(dialog -> handleDialogPositiveClick(dialogConfig, dialog));
        DialogManager.getInstance().getiDialogProcessor().showOneButtonDialog(dialogConfig);
    }
    public void startActivity(Class<?> cls){
        startActivity(new Intent(this,cls));
    }
    public void startActivity(Class<?> cls,Bundle bundle){
        startActivity(cls,bundle,0);
    }
    public void showNoticeDialog(String msg){
        showNoticeDialog(new DialogConfig(msg));
    }
    public void startActivity(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }

        // A request code of 0 means a plain start. For example, 7 starts for result, and
        // onActivityResult later receives 7.
        if (requestCode != 0) {
            startActivityForResult(intent,requestCode);
        } else {
            startActivity(intent);
        }

    }
}
