/*
 * Hosts one web app inside this activity through an embedding SDK. onCreate creates a bare
 * FrameLayout, hands it to EntryProxy together with a listener, and shows it. When the core is
 * ready, the listener initialises the SDK and requests all features; when initialisation ends, it
 * starts the app at a fixed path. Webview callbacks then add the app's main view hidden at the
 * back of the container, show a progress dialog while loading, and reveal the view once loading is
 * done. The splash view, the app view and the dialog all share the rootView and pd fields.
 */
package com.dorronor.waimai.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import io.dcloud.EntryProxy;
import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.ICore;
import io.dcloud.common.DHInterface.IOnCreateSplashView;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.IWebviewStateListener;
import io.dcloud.feature.internal.sdk.SDK;

public class SDKWebApp extends AppCompatActivity {
	private static final String TAG = "SDKWebApp";
	boolean doHardAcc = true;
	EntryProxy mEntryProxy = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, which is called below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题栏;
		if(mEntryProxy==null){
			FrameLayout rootView = new FrameLayout(this);
			// The listener receives the same rootView that becomes the content view, so whatever
			// it adds appears on screen.
			mEntryProxy = EntryProxy.init(this, new WebappModeListener(this, rootView));
			mEntryProxy.onCreate(this, savedInstanceState, SDK.IntegratedMode.WEBAPP,	// 以WEBAPP方式集成
					null);
			setContentView(rootView);	// 将父类容器设置到应用主页面布局中
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the core and its WebApp, which closes their views and the progress dialog.
		mEntryProxy.onStop(this);
		super.onDestroy();
	}
	
	/**
	 * 监听SDK核心状态，创建启动界面并将WebApp内容添加到父容器中
	 */
	class WebappModeListener implements ICore.ICoreStatusListener, IOnCreateSplashView {
		View splashView = null;
		ViewGroup rootView = null;
		IApp app = null;
		/**
		 * Created when loading starts and dismissed then nulled at load end or core stop; the null
		 * checks keep later progress callbacks off a dismissed dialog.
		 */
		ProgressDialog pd = null;
		Activity activity = null;
		public WebappModeListener(Activity context, ViewGroup rootView) {
			this.activity = context;
			this.rootView = rootView;
		}
		@Override
		public void onCoreInitEnd(ICore coreHandler) {
			Log.d(TAG, "onCoreInitEnd: ");
			String appid = "/apps/__UNI__APPID";	// 子WebApp的应用路径
			String args = "{}";	// 扩展参数，使用JSON格式，如{key:values}
			// Starts the app with empty arguments; passing this listener last routes the splash
			// create and close callbacks here.
			app = SDK.startWebApp(activity, appid, 
										args,
										new IWebviewStateListener(){
											@Override
											public Object onCallBack(int pType, Object pArgs) {
												Log.d(TAG, "onCallBack: ");
												switch (pType) {
												case -1:	// Webview组件初始化完成
													View curView = ((IWebview)pArgs).obtainApp().obtainWebAppRootView().obtainMainView();
													curView.setVisibility(View.INVISIBLE);
													// Added at index 0, behind any splash view, and kept
													// invisible until case 1 shows it.
													rootView.addView(curView, 0);
													break;
												case 0:	// WebApp开始加载页面
													pd = ProgressDialog.show(activity, "加载中", "0/100");
													break;
												case 3:	// WebApp加载过程中，持续通过回调通知加载进度。                       
													if(pd!=null) {
														pd.setMessage(pArgs+"/100");
													}
													break;
												case 1:	// WebApp加载完毕 
													if(pd!=null) {
														pd.dismiss();
														pd = null;
													}
													// Reads the app field, which holds the value
													// returned by startWebApp.
													app.obtainWebAppRootView().obtainMainView().setVisibility(View.VISIBLE);
													break;
												default:
													break;
												}
												return null;
											}},
										this);
			// 设置WebApp运行状态监听器
			app.setIAppStatusListener(new IApp.IAppStatusListener() {

				@Override
				public void onStart() {
				}
				@Override
				public String onStoped(boolean pComplete, String pMessage) {
					return null;
				}
				@Override
				public void onPause(IApp pNewApp, IApp pOldApp) {
				}
				@Override
				public boolean onStop() {
					// Takes the app's main view out of the container when the app stops.
					rootView.removeView(app.obtainWebAppRootView().obtainMainView());
					return false;
				}
				
			});
		}
		@Override
		public void onCoreReady(ICore coreHandler) {
			Log.d(TAG, "onCoreReady: ");
			// Initialises the SDK with the core handle before requesting every feature.
			SDK.initSDK(coreHandler);
			SDK.requestAllFeature();
		}
		@Override
		public boolean onCoreStop() {
			// Dismisses a dialog still open if the core stops in the middle of loading.
			if(pd!=null) {
				pd.dismiss();
				pd = null;
			}
			return false;
		}
		@Override
		public Object onCreateSplash(Context pContext) {
			// The splash is an empty FrameLayout added on top of the container; nothing is
			// returned to the caller.
			this.splashView = new FrameLayout(activity);
			rootView.addView(splashView);
			return null;
		}
		@Override
		public void onCloseSplash() {
			// Removes the same view stored by onCreateSplash.
			rootView.removeView(splashView);
			
		}
		
	}
	
}
