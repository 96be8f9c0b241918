/*
 * Runs background work for the app on an IntentService worker thread, one queued intent at a time.
 * Static starters build an intent whose action picks the job and whose extras, keyed by the action
 * strings themselves, carry its arguments. onHandleIntent reads these back and dispatches to logo
 * toggling, a persistent-notification refresh, task registration, config-change handling or
 * app-change handling. An app change either looks up residual junk for a package or scans files
 * for an APK whose package matches, and both paths end by showing a notification. File-scan
 * results are posted through the handler field to the thread that created the service.
 */
package mobi.dalvevan.proppersinn.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.File;
import java.util.List;

import mobi.dalvevan.proppersinn.MyApp;
import mobi.dalvevan.proppersinn.constant.Constant;
import mobi.dalvevan.proppersinn.entity.AppEntity;
import mobi.dalvevan.proppersinn.mgr.FileScanHelper;
import mobi.norlevio.browserlibrary.LibConstants;
import mobi.norlevio.browserlibrary.config.jsonbean.NavConfigBean;

import org.dragonboy.alog.ALog;

import app.boost.ui.AppStatusManager;
import app.boost.ui.CleanManager;
import app.boost.ui.HomeKeyHandler;
import app.boost.ui.JunkInfo;
import app.boost.ui.NavConfigManager;
import app.boost.ui.NotifyManager;
import app.boost.ui.PushManager;
import app.boost.ui.ResourceUpdater;

public class BackgroudWorkService extends IntentService {
	private static final String TAG = "BackgroudWorkService";
	private static final String ACTION_FLASH_LIGHT = "mobi.dalvevan.proppersinn.service.action.ACTION_FLASH_LIGHT";
	private static final String ACTION_APP_START = "mobi.dalvevan.proppersinn.service.action.ACTION_APP_START";
	/**
	 * The action strings double as extra keys: ACTION_BROAD_NOTIFICATION and ACTION_APP_CHANGE
	 * also name the int extra each intent carries.
	 */
	private static final String ACTION_BROAD_NOTIFICATION = "mobi.dalvevan.proppersinn.service.action.ACTION_BROAD_NOTIFICATION";
	private static final String ACTION_NET_CONNECTED = "mobi.dalvevan.proppersinn.service.action.ACTION_NET_CONNECTED";
	private static final String ACTION_APP_CHANGE = "mobi.dalvevan.proppersinn.service.action.ACTION_APP_CHANGE";
	private static final String ACTION_APP_CHANGE_PKGNAME = "mobi.dalvevan.proppersinn.service.action.ACTION_APP_CHANGE_PKGNAME";
	/**
	 * Does nothing for a null context or an empty action, so a bad request gives the caller no
	 * error.
	 */
	public static void start(Context context, String action) {
		if (context == null || TextUtils.isEmpty(action)) {
			return;
		}
		Intent intent = new Intent(context, BackgroudWorkService.class);
		intent.setAction(action);
		context.startService(intent);
	}

	public static void startBroadCastNotify(Context context, BroadCastNotfyType type) {
		Intent intent = new Intent(context, BackgroudWorkService.class);
		intent.setAction(ACTION_BROAD_NOTIFICATION);
		// Sends the enum ordinal, not the constant; handleBroadCastNotify maps it back by index,
		// so both sides depend on the same constant order.
		intent.putExtra(ACTION_BROAD_NOTIFICATION, type.ordinal());
		context.startService(intent);
	}


	/**
	 * In onHandleIntent, changeType 3 routes to the residual-junk lookup and any other value
	 * routes to the APK scan; both use pkgName.
	 */
	public static void startAppChange(Context context,int changeType, String pkgName) {
		Intent intent = new Intent(context, BackgroudWorkService.class);
		intent.setAction(ACTION_APP_CHANGE);
		intent.putExtra(ACTION_APP_CHANGE, changeType);
		intent.putExtra(ACTION_APP_CHANGE_PKGNAME, pkgName);
		context.startService(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public BackgroudWorkService() {
		super("BackgroudWorkService");
	}

	/**
	 * Runs on the IntentService worker thread. Actions are matched ignoring case, except
	 * ACTION_NET_CONNECTED, which uses equals and must match exactly.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent == null) {
			return ;
		}

		final String action = intent.getAction();
		if (TextUtils.isEmpty(action)) {
			return ;
		}
		
		if (Constant.IntentAction.INTNT_TYPE_OPEN_CLOSE_LOGO.equalsIgnoreCase(action)) {
			HomeKeyHandler.toggleLogo(BackgroudWorkService.this);
		} else if (ACTION_FLASH_LIGHT.equalsIgnoreCase(action)) {
			HomeKeyHandler.showPersistNotification(MyApp.getContext(), HomeKeyHandler.getNotificationState());
		} else if (action.equalsIgnoreCase(ACTION_APP_START)) {
			registerTasks();
		} else if (action.equalsIgnoreCase(ACTION_BROAD_NOTIFICATION)) {
			handleBroadCastNotify(intent.getIntExtra(ACTION_BROAD_NOTIFICATION, -1));
		} else if (ACTION_NET_CONNECTED.equals(action)) {
			onNetConnected();
		} else if (ACTION_APP_CHANGE.equalsIgnoreCase(action)) {
			// A missing extra gives -1, which, like any value other than 3, falls through to the
			// APK scan.
			int changeType = intent.getIntExtra(ACTION_APP_CHANGE, -1);
			String pkgName = intent.getStringExtra(ACTION_APP_CHANGE_PKGNAME);
			if(changeType==3){
				cleanResidualJunks(pkgName,changeType);
			}else{
				findApkFile(pkgName,changeType);

			}

		}

	}
	/**
	 * Values travel between intents as ordinals, so order matters. APP_CONF_FILE_CHANGE has no
	 * case in handleBroadCastNotify, so it is accepted and ignored.
	 */
	public  enum BroadCastNotfyType{
		APP_CONFIG_CHANGE,
		APP_CONF_FILE_CONFIG_CHANGE,
		APP_CONF_FILE_CHANGE,
	}
	private void handleBroadCastNotify(int type) {
		// Rejects the -1 default and any index past the enum, for example 3 with three constants.
		if (type < 0 || type >= BroadCastNotfyType.values().length) {
			return ;
		}
		
		BroadCastNotfyType notifyType = BroadCastNotfyType.values()[type];
		switch (notifyType) {
		case APP_CONFIG_CHANGE:
			handleConfigChange();
			break;

		case APP_CONF_FILE_CONFIG_CHANGE:
			updateConfFile();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Refreshes the conf-file resource only when the nav config version is newer than the stored
	 * one. With nothing stored, the stored version counts as 0, so any positive new version
	 * updates. Example: stored 3 and new 5 updates; stored 5 and new 5 does nothing.
	 */
	private void updateConfFile() {
		NavConfigBean newConfig = NavConfigManager.getNavConfig(this);
		AppEntity.ResourceVerion oldResVersion = AppStatusManager.getInstance().getResourceVersionStore()
				.getResourceVersion(LibConstants.ResourceType.APP_CONF_FILE, false);
		int storedVersion = 0;
		if (oldResVersion != null) {
			storedVersion = oldResVersion.version;
		}
		if (storedVersion < newConfig.getVersion()) {
			ResourceUpdater.update(this, newConfig, LibConstants.ResourceType.APP_CONF_FILE);
		}

	}

	/**
	 * Brings the persistent notification in line with the current push setting by cancelling or
	 * reshowing it, then tells the app the config changed.
	 */
	private void handleConfigChange() {
		if (!PushManager.isPersistNotificationEnabled(this)) {
			PushManager.cancelPersistNotification(MyApp.getContext());
			ALog.d(TAG, 4, "cancel persist nt");
		} else {
			HomeKeyHandler.showPersistNotification(MyApp.getContext(), HomeKeyHandler.getNotificationState());
			ALog.d(TAG, 4, "reopen persist nt");
		}
		
		MyApp.getInstance().onConfigChanged();
	}
	
	private void onNetConnected() {
		ALog.d(TAG, 2, "onNetConnected");
	}
	
	/**
	 * Registers the five periodic task types with the shared task manager; onHandleIntent calls
	 * this for ACTION_APP_START.
	 */
	public void registerTasks() {
		AppStatusManager.getInstance().getTaskManager().registerTask(this, AppEntity.TaskType.APP_CONFIG);
		AppStatusManager.getInstance().getTaskManager().registerTask(this, AppEntity.TaskType.APP_CONF_FILE);
		AppStatusManager.getInstance().getTaskManager().registerTask(this, AppEntity.TaskType.UPDATE_CONFIG);
		AppStatusManager.getInstance().getTaskManager().registerTask(this, AppEntity.TaskType.AD_CONFIG);
		AppStatusManager.getInstance().getTaskManager().registerTask(this, AppEntity.TaskType.PUSH_CONFIG);
	}



	/**
	 * Shows at most one notification. The first junk entry with a non-empty path triggers it, and
	 * the whole list is passed along, including entries without paths. A null or empty list only
	 * logs.
	 */
	private void cleanResidualJunks(String pkgName, int changeType) {
		List<JunkInfo> junkInfos=CleanManager.getInstance().findResidualJunks(pkgName,this);
		if(junkInfos==null||junkInfos.size()==0){
			ALog.d(TAG, 4, "can not find residualJunks!");
		}else{
			for (JunkInfo junkInfo:junkInfos){
				if(!TextUtils.isEmpty(junkInfo.getPath())){
					NotifyManager.showNotify(BackgroudWorkService.this,changeType, pkgName,"",junkInfos);
					ALog.d(TAG, 4, "junkInfo.getPath()!=null");
					break;
				}
			}
		}
	}

	/**
	 * Walks files through FileScanHelper until one file's package name matches pkgName, ignoring
	 * case. The callback returns false on the first match to stop the walk and true otherwise. The
	 * matching path is then shown in a notification posted through handler.
	 */
	private void findApkFile(final String pkgName,final int changeType) {
		FileScanHelper.getInstance().scan(new FileScanHelper.IRecusiveTraver() {
			// isFindFileThenContinue返回true为继续遍历，返回false为中断.
			@Override
			public boolean isFindFileThenContinue(File file) {
				ALog.d(TAG, 4, "start_find_apk!!!");
				String filePkgName= FileScanHelper.getPackageName(file);
				ALog.e(TAG, 4, "pkgName"+file.getPath());
				if (pkgName.equalsIgnoreCase(filePkgName)) {
					ALog.d(TAG, 4, "find file:" + file.getPath());

					// Hands the notification to the handler's thread rather than the thread that
					// runs the scan callback.
					handler.post(new Runnable() {
						@Override
						public void run() {
							NotifyManager.showNotify(BackgroudWorkService.this,
									changeType, pkgName, file.getPath(),null);
						}
					});
					return false;
				}else {
					ALog.d(TAG, 4, "not find file:");
					return true;
				}
			}

			@Override
			public void onScanEnd() {
			}

			@Override
			public void leftOutTimeUnScaned(List<File> files) {
			}

			@Override
			public long excuteMaxTiem() {
				// Evaluates to 10,000,000; the unit is whatever FileScanHelper expects.
				return 10 * 1000 * 1000;
			}
		});

	}

	/**
	 * Built with the constructing thread's looper, which for an Android service is the main
	 * thread. It serves only as a post target, since handleMessage adds nothing.
	 */
	private Handler handler =new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};
}
