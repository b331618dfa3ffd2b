/*
 * Connects NewLoginFragment's view fields to the inflated layout and routes clicks from ten views
 * to its single onViewClicked method. Each clickable view gets a DebouncingOnClickListener that
 * forwards the clicked view, so onViewClicked tells them apart only by the view it receives. The
 * constructor must finish before the fragment uses any bound field. unbind clears the fields and
 * detaches every listener, and it can run only once.
 */
package com.sybelio.monitor.newui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miremex.baseview.BaseEditText;
import com.miremex.baseview.MaskCheckBox;
import com.sybelio.monitor.R;

public class NewLoginFragment_ViewBinding implements Unbinder
{
	/**
	 * Set in the constructor and nulled first in unbind; a null value means the bindings have
	 * already been cleared.
	 */
	private NewLoginFragment target;
	
	/**
	 * These ten fields keep each clickable view so that unbind can remove its listener. The
	 * listeners capture target, so a listener left attached would keep the fragment reachable
	 * through its view.
	 */
	private View tvLoginClick;
	private View tvRegClick;
	private View tvForgetClick;
	private View tvAccountLoginClick;
	private View imgbtnWxAuthLoginClick;
	private View tvGetRegYzmClick;
	private View viewSelectAccountClick;
	private View tvAgreeProtocolServiceClick;
	private View tvAgreeProtocolPrivacyClick;
	private View tvRegisterAccountClick;
	
	public NewLoginFragment_ViewBinding(final NewLoginFragment target, View source)
	{
		this.target = target;
		
		// findRequiredView throws if the id is absent from source, so every id below must exist in
		// the layout passed in, or the constructor stops at the first missing one.
		target.view_loginLine = Utils.findRequiredView(source, R.id.view_loginLine, "field 'view_loginLine'");
		// The view is looked up once, then castView checks its type for the field, and the same
		// view receives the click listener; a type mismatch fails here before any listener is set.
		View view = Utils.findRequiredView(source, R.id.tv_login, "field 'tv_login' and method 'onViewClicked'");
		target.tv_login = Utils.castView(view, R.id.tv_login, "field 'tv_login'", TextView.class);
		tvLoginClick = view;
		// onViewClicked receives the clicked view v, so all ten listeners share one method and the
		// fragment must branch on v's id. Rapid repeat taps are filtered by the debouncing
		// listener before they reach it.
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onViewClicked(v);
			}
		});
		
		view = Utils.findRequiredView(source, R.id.tv_reg, "field 'tv_reg' and method 'onViewClicked'");
		target.tv_reg = Utils.castView(view, R.id.tv_reg, "field 'tv_reg'", TextView.class);
		tvRegClick = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onViewClicked(v);
			}
		});
		
		// Fields with no click method are bound by type only and get no listener, so unbind only
		// has to null them.
		target.view_regLine = Utils.findRequiredView(source, R.id.view_regLine, "field 'view_regLine'");
		target.edit_phoneOrEmail = Utils.findRequiredViewAsType(source, R.id.edit_phoneOrEmail, "field 'edit_phoneOrEmail'", BaseEditText.class);
		target.edit_loginPassword = Utils.findRequiredViewAsType(source, R.id.edit_loginPassword, "field 'edit_loginPassword'", BaseEditText.class);
		view = Utils.findRequiredView(source, R.id.tv_forget, "field 'tv_forget' and method 'onViewClicked'");
		target.tv_forget = Utils.castView(view, R.id.tv_forget, "field 'tv_forget'", TextView.class);
		tvForgetClick = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onViewClicked(v);
			}
		});
		
		target.cbx_rememberPWD = Utils.findRequiredViewAsType(source, R.id.cbx_rememberPWD, "field 'cbx_rememberPWD'", MaskCheckBox.class);
		view = Utils.findRequiredView(source, R.id.tv_accountLogin, "field 'tv_accountLogin' and method 'onViewClicked'");
		target.tv_accountLogin = Utils.castView(view, R.id.tv_accountLogin, "field 'tv_accountLogin'", TextView.class);
		tvAccountLoginClick = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onViewClicked(v);
			}
		});
		
		view = Utils.findRequiredView(source, R.id.imgbtn_wxAuthLogin, "field 'imgbtn_wxAuthLogin' and method 'onViewClicked'");
		// Unlike the text buttons, this one is cast to ImageButton, so the layout must declare
		// that type for the id.
		target.imgbtn_wxAuthLogin = Utils.castView(view, R.id.imgbtn_wxAuthLogin, "field 'imgbtn_wxAuthLogin'", ImageButton.class);
		imgbtnWxAuthLoginClick = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onViewClicked(v);
			}
		});
		
		target.rl_loginFragment = Utils.findRequiredViewAsType(source, R.id.rl_loginFragment, "field 'rl_loginFragment'", RelativeLayout.class);
		target.rl_registerFragment = Utils.findRequiredViewAsType(source, R.id.rl_registerFragment, "field 'rl_registerFragment'", RelativeLayout.class);
		target.cbx_loginPwdFlag = Utils.findRequiredViewAsType(source, R.id.cbx_loginPwdFlag, "field 'cbx_loginPwdFlag'", MaskCheckBox.class);
		target.cbx_regPwdFlag = Utils.findRequiredViewAsType(source, R.id.cbx_regPwdFlag, "field 'cbx_regPwdFlag'", MaskCheckBox.class);
		target.cbx_regAgainPwdFlag = Utils.findRequiredViewAsType(source, R.id.cbx_regAgainPwdFlag, "field 'cbx_regAgainPwdFlag'", MaskCheckBox.class);
		target.edit_regPwd = Utils.findRequiredViewAsType(source, R.id.edit_regPwd, "field 'edit_regPwd'", BaseEditText.class);
		target.edit_regAgainPwd = Utils.findRequiredViewAsType(source, R.id.edit_regAgainPwd, "field 'edit_regAgainPwd'", BaseEditText.class);
		target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", RelativeLayout.class);
		view = Utils.findRequiredView(source, R.id.tv_getRegYzm, "field 'tv_getRegYzm' and method 'onViewClicked'");
		target.tv_getRegYzm = Utils.castView(view, R.id.tv_getRegYzm, "field 'tv_getRegYzm'", TextView.class);
		tvGetRegYzmClick = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onViewClicked(v);
			}
		});
		
		target.edit_regPhoneOrEmail = Utils.findRequiredViewAsType(source, R.id.edit_regPhoneOrEmail, "field 'edit_regPhoneOrEmail'", BaseEditText.class);
		target.cbx_agree_protocol = Utils.findRequiredViewAsType(source, R.id.cbx_agree_protocol, "field 'cbx_agree_protocol'", MaskCheckBox.class);
		target.edit_regYzm = Utils.findRequiredViewAsType(source, R.id.edit_regYzm, "field 'edit_regYzm'", BaseEditText.class);
		target.image_loginCleanTxt = Utils.findRequiredViewAsType(source, R.id.image_loginCleanTxt, "field 'image_loginCleanTxt'", ImageView.class);
		target.image_pwdCleanTxt = Utils.findRequiredViewAsType(source, R.id.image_pwdCleanTxt, "field 'image_pwdCleanTxt'", ImageView.class);
		// This view and the three after it have no field on the fragment; they are looked up only
		// to attach a listener, and the holder field here is their only reference.
		view = Utils.findRequiredView(source, R.id.view_selectAccount, "method 'onViewClicked'");
		viewSelectAccountClick = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onViewClicked(v);
			}
		});
		
		view = Utils.findRequiredView(source, R.id.tv_agree_protocol_service, "method 'onViewClicked'");
		tvAgreeProtocolServiceClick = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onViewClicked(v);
			}
		});
		
		view = Utils.findRequiredView(source, R.id.tv_agree_protocol_privacy, "method 'onViewClicked'");
		tvAgreeProtocolPrivacyClick = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onViewClicked(v);
			}
		});
		
		view = Utils.findRequiredView(source, R.id.tv_registerAccount, "method 'onViewClicked'");
		tvRegisterAccountClick = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onViewClicked(v);
			}
		});
	}
	
	@Override
	public void unbind()
	{
		// Taking and clearing this.target first makes a repeated unbind throw instead of running
		// the clearing a second time.
		NewLoginFragment target = this.target;
		if (target == null)
		{
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;
		
		// Every field assigned in the constructor is nulled here, so a newly bound field also
		// needs a matching line in this list.
		target.view_loginLine = null;
		target.tv_login = null;
		target.tv_reg = null;
		target.view_regLine = null;
		target.edit_phoneOrEmail = null;
		target.edit_loginPassword = null;
		target.tv_forget = null;
		target.cbx_rememberPWD = null;
		target.tv_accountLogin = null;
		target.imgbtn_wxAuthLogin = null;
		target.rl_loginFragment = null;
		target.rl_registerFragment = null;
		target.cbx_loginPwdFlag = null;
		target.cbx_regPwdFlag = null;
		target.cbx_regAgainPwdFlag = null;
		target.edit_regPwd = null;
		target.edit_regAgainPwd = null;
		target.parent = null;
		target.tv_getRegYzm = null;
		target.edit_regPhoneOrEmail = null;
		target.cbx_agree_protocol = null;
		target.edit_regYzm = null;
		target.image_loginCleanTxt = null;
		target.image_pwdCleanTxt = null;
		
		// Listeners are removed before the holder fields are nulled, because those fields are this
		// class's only handle on the views. For example, tvLoginClick still points at tv_login
		// here, so its listener that captures target is dropped before the reference is lost.
		tvLoginClick.setOnClickListener(null);
		tvLoginClick = null;
		tvRegClick.setOnClickListener(null);
		tvRegClick = null;
		tvForgetClick.setOnClickListener(null);
		tvForgetClick = null;
		tvAccountLoginClick.setOnClickListener(null);
		tvAccountLoginClick = null;
		imgbtnWxAuthLoginClick.setOnClickListener(null);
		imgbtnWxAuthLoginClick = null;
		tvGetRegYzmClick.setOnClickListener(null);
		tvGetRegYzmClick = null;
		viewSelectAccountClick.setOnClickListener(null);
		viewSelectAccountClick = null;
		tvAgreeProtocolServiceClick.setOnClickListener(null);
		tvAgreeProtocolServiceClick = null;
		tvAgreeProtocolPrivacyClick.setOnClickListener(null);
		tvAgreeProtocolPrivacyClick = null;
		tvRegisterAccountClick.setOnClickListener(null);
		tvRegisterAccountClick = null;
	}
}
