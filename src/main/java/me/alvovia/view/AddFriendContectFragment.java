/*
 * Builds the add-friend-by-phone screen. With a number from setPresetPhone, it fills the phone
 * field, hides the confirm button, shows the remark group and sets the switch from the login
 * model's open-find flag. Without one, it opens the keyboard on the phone field after a delay.
 * Click, text and switch events go to helper listener classes that receive this fragment.
 * setPresetPhone has to be called before onCreateView, because the preset is only read there.
 */
package me.alvovia.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import me.alvovia.R;
import me.alvovia.activity.BaseFragment;
import me.alvovia.modle.LoginModel;
import me.alvovia.view.util.SlipButton;

public class AddFriendContectFragment extends BaseFragment {

	EditText phoneInput;// 电话输入框
	TextView confirmButton;// 确定按钮
	TextView helperView;// 附加文本视图，本类中未使用
	private TextView focusHolder;// 桩子，用于抢占焦点
	EditText remarkInput;// 备注输入框
	View presetGroup;// 下面编辑框父级
	SlipButton slipSwitch;// 开关
	// 预设的手机号码
	String presetPhone;
	// 添加好友的入口
	public int sourceMode;

	// 电话输入框获得焦点并弹出输入法
	static void showKeyboard(AddFriendContectFragment fragment) {
		// Does nothing while the phone field is null, which it is until onCreateView has run.
		if (fragment.phoneInput != null) {
			fragment.phoneInput.requestFocus();
			((InputMethodManager) fragment.phoneInput.getContext().getSystemService(
					"input_method")).showSoftInput(fragment.phoneInput, 0);
		}
	}

	// 生成并返回界面View
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
		// 引入边加好友界面
		View rootView = inflater.inflate(R.layout.frag_acceptfriend_search,
				container, false);
		// 桩子
		focusHolder = (TextView) rootView.findViewById(R.id.extra_label);
		// 确定按钮
		confirmButton = (TextView) rootView.findViewById(R.id.btn_ok);
		confirmButton.setOnClickListener(new VerifyClickListener(this));
		helperView = (TextView) rootView.findViewById(R.id.extra_line);
		// 电话输入框
		phoneInput = (EditText) rootView.findViewById(R.id.et_mobile_input);
		// 备注输入框，下面放着开关
		presetGroup = rootView.findViewById(R.id.ll_name);
		slipSwitch = (SlipButton) rootView
				.findViewById(R.id.tv_gift_mobile_name_spread);
		// 初始化界面
		if (presetPhone != null && presetPhone.length() > 0) {// 先判断是否有预设的电话
			confirmButton.setVisibility(View.GONE);// 确定按钮消失
			phoneInput.setText(presetPhone);// 将预设的电话写入电话输入框
			focusHolder.requestFocus();// 桩子获得焦点
			// 显示备注输入框
			presetGroup.setVisibility(View.VISIBLE);
			// 开关获取当前状态，存默认值，并监听值的变化
			if (LoginModel.getInstance().getOpenFind() == 0) {
				// An open-find value of 0 turns the switch off; any other value turns it on.
				slipSwitch.setCheck(false);
			} else {
				slipSwitch.setCheck(true);
			}
			// 开关监听器
			slipSwitch.setOnChangedListener(new ContactCheckListener(this));
		}
		else{
			// Only without a preset number is the keyboard runnable posted, to run 300 ms later.
			postDelayed(new ShowKeyboardRunnable(this), 300L);
		}
		// 为电话输入框添加监听
		phoneInput.addTextChangedListener(new ContactSearchWatcher(this));
		// 备注输入框
		remarkInput = (EditText) rootView.findViewById(R.id.et_mobile_name);
		remarkInput.addTextChangedListener(new ContactInputWatcher(this));
		return rootView;
	}

	// 隐藏输入法
	public final void hideKeyboard() {
		// Uses the phone field's window token, so it has an effect only once the field exists in
		// the created view.
		if (phoneInput != null) {// 当手机输入框存在
			((InputMethodManager) phoneInput.getContext().getSystemService(
					"input_method")).hideSoftInputFromWindow(
					phoneInput.getWindowToken(), 0);
		}
	}

	// 标记来自联系人
	public final void markFromContact() {
		// sourceMode keeps the int default 0 unless this sets it to 1.
		sourceMode = 1;
	}

	// 预设手机号
	public final void setPresetPhone(String phone) {
		presetPhone = phone;
	}

}
