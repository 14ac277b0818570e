/*
 * Builds the settings screen, which opens the profile, feedback, protocol and about screens,
 * checks for an app update, toggles push messages and signs out. onCreateView inflates and injects
 * the views. onViewCreated wires the click listeners, then sets the push toggle and JPush from the
 * stored user's IsMsg before attaching the toggle listener. updatePush reports push changes to the
 * server. The update check sends the installed versionCode and opens UpdateAppPopupWindow when the
 * reply carries text. Sign-out clears the saved login and token and returns to
 * AccountMainActivity.
 */
package com.galbenia.easystore.ui.setting;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galbenia.easystore.R;
import com.galbenia.easystore.able.OnLauncherAble;
import com.galbenia.easystore.http.HttpUtil;
import com.galbenia.easystore.json.service.account.User;
import com.galbenia.easystore.manager.ActivityManager;
import com.galbenia.easystore.override.JsonRequestCallBack;
import com.galbenia.easystore.popupwindow.UpdateAppPopupWindow;
import com.galbenia.easystore.ui.account.AccountMainActivity;
import com.galbenia.easystore.utils.JsonUtil;
import com.galbenia.easystore.utils.PreferenceUtils;
import com.galbenia.easystore.utils.WindowUtil;

/**
 * 系统设置
 *
 */
public class SettingFragment extends Fragment implements View.OnClickListener {

	@ViewInject(R.id.tv_data)
	private TextView mTextData;
	@ViewInject(R.id.layout_update)
	private RelativeLayout mLayoutUpdate;
	@ViewInject(R.id.tv_feedback)
	private TextView mTextFeedBack;
	@ViewInject(R.id.tb_push)
	private ToggleButton mToggleButton;
	@ViewInject(R.id.tv_protocol)
	private TextView mTextProtocol;
	@ViewInject(R.id.tv_about_us)
	private TextView mTextAbount;
	@ViewInject(R.id.tv_exit)
	private TextView mTextExit;

	
	/**
	 * Created on the first non-empty version reply and reused on later checks.
	 */
	private OnLauncherAble launcherAble;
	private String infoId;
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_setting,container,false);
		
		ViewUtils.inject(this, view);

		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mTextData.setOnClickListener(this);
		mLayoutUpdate.setOnClickListener(this);
		mTextFeedBack.setOnClickListener(this);
		mTextProtocol.setOnClickListener(this);
		mTextAbount.setOnClickListener(this);
		mTextExit.setOnClickListener(this);
		infoId = JsonUtil.getUser(getActivity()).getInfoID();

		User user = JsonUtil.getUser(getActivity());
		// IsMsg 1 means push is on and the toggle stays unchecked. Any other value flips the
		// toggle to checked, which here stands for push off.
		if (user.getIsMsg() == 1) {
			// 保持推送接收
			JPushInterface.resumePush(getActivity().getApplicationContext());
		} else {
			// 停止推送的接收
			mToggleButton.toggle();
			JPushInterface.stopPush(getActivity().getApplicationContext());
		}

		// The listener is attached after the initial toggle() so that setting the starting state
		// does not send a change to the server.
		mToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Checked means push off: the server gets IsMsg=2 and JPush stops. Unchecked sends
				// 1 and resumes JPush. The local JPush change does not wait for the server.
				if (isChecked) {
					updatePush(2);
					JPushInterface.stopPush(getActivity()
							.getApplicationContext());
				} else {
					updatePush(1);
					JPushInterface.resumePush(getActivity()
							.getApplicationContext());
				}

			}

		});

	}
	/**
	 * 修改推送接收状态
	 */
	private void updatePush(int state) {
		// The callbacks are empty, so the server result is not checked and the toggle is not
		// reverted on failure.
		HttpUtil.get("GetUpdateIsMsg?InfoID=" + infoId + "&IsMsg=" + state,
				new JsonRequestCallBack(getActivity()) {

					@Override
					protected void success(String strInfo,
							ResponseInfo<String> responseInfo, String rawData) {
					}

					@Override
					protected void failure(HttpException error, String msg) {
					}

					@Override
					protected void cancel() {
					}

				});

	}
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_exit) {
			// The empty name and password are saved, every tracked activity is cleared and the
			// shared token is blanked before the login screen starts, so the old session's screens
			// and token are gone first.
			PreferenceUtils.getInstance(getActivity())
					.saveUserName("", "");
			ActivityManager.getInstance().clearAll();// 清空所有Activity
			HttpUtil.token = "";
			Intent intent = new Intent(getActivity(), AccountMainActivity.class);
			startActivity(intent);
		} else {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.tv_data:
				intent.setClass(getActivity(), DataActivity.class);
				break;
			case R.id.layout_update:
				// Returns instead of breaking, since updateApp does its own work and no screen
				// should be started.
				updateApp();
				return;
			case R.id.tv_feedback:
				intent.setClass(getActivity(), FeedBackActivity.class);
				break;
			case R.id.tv_protocol:
				intent.setClass(getActivity(), UserProtocolActivity.class);
				break;
			case R.id.tv_about_us:
				intent.setClass(getActivity(), UserProtocolActivity.class);
				// Same screen as the protocol; flag 1 makes it show the about-us text.
				intent.putExtra("flag", 1);
				break;

			default:
				break;
			}
			startActivity(intent);
		}
	}

	/**
	 * 获取版本信息
	 */
	private void updateApp() {
		PackageInfo pi = null;
		try {
			pi = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// pi stays null only when the package lookup throws.
		if (pi == null) {
			WindowUtil.showToast(getActivity(), "获取版本信息失败");
		} else {
			int code = pi.versionCode;
			HttpUtil.get("GetVersion?Version=" + code, new JsonRequestCallBack(
					getActivity(), true) {

				@Override
				protected void success(String strInfo,
						ResponseInfo<String> responseInfo, String rawData) {
					// An empty reply is taken to mean no update is offered, so nothing is shown.
					if (!TextUtils.isEmpty(strInfo)) {
						if (launcherAble == null) {
							launcherAble = new UpdateAppPopupWindow(
									getActivity(), strInfo);
						}
						launcherAble.start();
					}
				}

				@Override
				protected void failure(HttpException error, String msg) {
				}

				@Override
				protected void cancel() {
				}
			});
		}
	}
}
