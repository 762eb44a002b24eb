/*
 * Labelled text input: inflates getLayoutId() into itself, binds the annotated fields, reads the
 * JtwyEditText XML attributes and applies them to the label, hint, description, input type and IME
 * action. The section divider below the input switches between a normal and a focused color as
 * focus moves, and subclasses can override both color ids. The constructors call applyTheme once
 * more after the base constructor.
 */
package com.obnonia.cakestudy.common.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.obnonia.cakestudy.R;
import com.obnonia.cakestudy.annotation.AnnoParser;
import com.obnonia.cakestudy.annotation.FieldId;
import com.obnonia.cakestudy.common.ui.container.JtwyLinearLayout;
import com.obnonia.cakestudy.util.StringUtils;

/**
 * 带标签和说明的输入框
 */
public class JtwyEditText extends JtwyLinearLayout {
	/**
	 * Values matched against the inputType attribute string in initView. TYPE_TEXT and TYPE_NICK
	 * keep the layout's own input type.
	 */
	public static final String TYPE_TEXT = "text";
	public static final String TYPE_ACCOUNT = "account";
	public static final String TYPE_VERICODE = "vericode";
	public static final String TYPE_PASSWORD = "password";
	public static final String TYPE_PHONE = "phone";
	public static final String TYPE_NICK = "nick";

	@FieldId(R.id.text_label)
	protected TextView labelView;
	@FieldId(R.id.text_desc)
	protected TextView descView;
	@FieldId(R.id.divider_label)
	protected TextView labelDivider;
	@FieldId(R.id.divider_section)
	protected View sectionDivider;
	@FieldId(R.id.text_input)
	protected EditText inputView;
	protected String desc;
	protected String imeOptions;
	protected String inputHint;
	protected int inputHintColor;
	protected int inputTextColor;
	protected int dividerTextColor;
	protected String inputType;
	protected String label;
	protected int labelBackground;

	public JtwyEditText(Context context) {
		super(context);
		applyTheme();
	}

	public JtwyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyTheme();
	}

	public JtwyEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyTheme();
	}

	/**
	 * Subclasses override this and dividerColorId to change the divider colors used by applyTheme
	 * and the focus listener.
	 */
	protected int dividerColorFocusedId() {
		return R.color.edit_text_divider_focused;
	}

	private void setSectionDividerBgColor(int bgId) {
		sectionDivider.setBackgroundResource(bgId);
	}

	protected int dividerColorId() {
		return R.color.edit_text_divider;
	}

	public void applyTheme() {
		setSectionDividerBgColor(dividerColorId());
	}

	public TextView getDescView() {
		return descView;
	}

	/**
	 * Leading and trailing spaces are dropped, so "  a " comes back as "a".
	 */
	public String getInputText() {
		return inputView.getText().toString().trim();
	}

	public void setInputText(String s) {
		inputView.setText(s);
	}

	public EditText getInputView() {
		return inputView;
	}

	protected int getLayoutId() {
		return R.layout.view_jtwy_edit_text;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.obnonia.cakestudy.common.ui.container.JtwyLinearLayout#init(android
	 * .content.Context, android.view.LayoutInflater, android.util.AttributeSet)
	 */
	@Override
	protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
		super.init(context, inflater, attrs);
		inflater.inflate(getLayoutId(), this, true);
		AnnoParser.parse(this, this);

		// Read by index 0–8: label, label background, hint, input type, description, hint color,
		// text color, divider text color and IME options. Resource ids default to 0, which means
		// not set.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.JtwyEditText, 0,
				0);
		this.label = typedArray.getString(0);
		this.labelBackground = typedArray.getResourceId(1,
				0);
		this.inputHint = typedArray.getString(2);
		this.inputType = typedArray.getString(3);
		this.desc = typedArray.getString(4);
		this.inputHintColor = typedArray.getResourceId(5,
				0);
		this.inputTextColor = typedArray
				.getResourceId(6, 0);
		this.dividerTextColor = typedArray.getResourceId(7, 0);
		this.imeOptions = typedArray.getString(8);
		typedArray.recycle();

		// initView applies the attribute values first; initControls then adds the focus listener.
		initView();
		initControls();
	}

	protected void initControls() {
		inputView.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					setSectionDividerBgColor(dividerColorFocusedId());
				} else {
					setSectionDividerBgColor(dividerColorId());
				}
			}
		});
	}

	protected void initView() {
		// The label and its divider keep the layout's visibility unless a non-blank label or a
		// label background is given; either one makes both visible.
		if (StringUtils.isNotBlank(label)) {
			labelView.setText(label);
			labelView.setVisibility(View.VISIBLE);
			labelDivider.setVisibility(View.VISIBLE);
		}

		if (labelBackground != 0) {
			labelView.setBackgroundResource(labelBackground);
			labelView.setVisibility(View.VISIBLE);
			labelDivider.setVisibility(View.VISIBLE);
		}

		// The color attributes hold resource ids, so each one is resolved through getResources
		// before use.
		if (inputHintColor != 0) {
			inputView.setHintTextColor(getResources().getColor(inputHintColor));
		}

		if (inputTextColor != 0) {
			inputView.setTextColor(getResources().getColor(inputTextColor));
		}

		if (dividerTextColor != 0) {
			labelDivider.setTextColor(getResources().getColor(dividerTextColor));
		}

		inputView.setHint(inputHint);
		// Resets the divider to its normal color, matching the unfocused state.
		setSectionDividerBgColor(dividerColorId());
		if (StringUtils.isNotBlank(desc)) {
			descView.setText(desc);
			descView.setVisibility(View.VISIBLE);
		}
		// Account, phone and verification code are capped at 256 characters. Account uses the
		// email keyboard, phone and code use the number keyboard, and password hides the text. Any
		// other value keeps the layout's settings.
		if (TYPE_ACCOUNT.equals(inputType)) {
			inputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			InputFilter[] filters = { new InputFilter.LengthFilter(256) };
			inputView.setFilters(filters);
		} else if (TYPE_PASSWORD.equals(inputType)) {
			inputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		} else if (TYPE_PHONE.equals(inputType)) {
			inputView.setInputType(InputType.TYPE_CLASS_NUMBER);
			InputFilter[] filters = { new InputFilter.LengthFilter(256) };
			inputView.setFilters(filters);
		} else if (TYPE_VERICODE.equals(inputType)) {
			inputView.setInputType(InputType.TYPE_CLASS_NUMBER);
			InputFilter[] filters = { new InputFilter.LengthFilter(256) };
			inputView.setFilters(filters);
		} else if (TYPE_NICK.equals(inputType)) {
		}

		// Maps the XML action name to its EditorInfo constant; an unknown name leaves the IME
		// option unchanged.
		if (StringUtils.isNotEmpty(imeOptions)) {
			if (imeOptions.equals("actionDone")) {
				inputView.setImeOptions(EditorInfo.IME_ACTION_DONE);
			} else if (imeOptions.equals("actionUnspecified")) {
				inputView.setImeOptions(EditorInfo.IME_ACTION_UNSPECIFIED);
			} else if (imeOptions.equals("actionGo")) {
				inputView.setImeOptions(EditorInfo.IME_ACTION_GO);
			} else if (imeOptions.equals("actionSearch")) {
				inputView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
			} else if (imeOptions.equals("actionSend")) {
				inputView.setImeOptions(EditorInfo.IME_ACTION_SEND);
			} else if (imeOptions.equals("actionNext")) {
				inputView.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			}
		}
	}

	/**
	 * With moveCursor, the cursor goes after the last character, e.g. position 5 for "hello"; a
	 * null text puts it at 0.
	 */
	public void renderInput(String text, boolean moveCursor) {
		inputView.setText(text);
		if (moveCursor) {
			if (text == null) {
				inputView.setSelection(0);
			} else {
				inputView.setSelection(text.length());
			}
		}
	}
}
