/*
 * Provides the common parent of the account pages: an asset-image helper and empty step hooks. The
 * base constructor calls no hook, so each page calls its steps itself, after its own fields are
 * set.
 */
package com.app.account.password;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.InputStream;

/**
 * 账户各页面的基类。页面在自己的构造方法里（先给 context 字段赋值）依次调用六个步骤：
 * 创建控件、设置ID、布局、按钮背景、组装子控件、加入根布局。各页面给这些步骤起了不同的名字，
 * 这里把每个名字都声明为空方法，页面只覆盖自己用到的。
 */
public abstract class BaseAgreementView extends LinearLayout {

	public BaseAgreementView(Context context) {
		super(context);
	}

	/**
	 * Decodes the asset at path; finally closes the stream even if decoding throws, and a missing
	 * asset raises IOException from open.
	 */
	BitmapDrawable loadAssetDrawable(String path) throws IOException {
		InputStream in = getContext().getAssets().open(path);
		try {
			return new BitmapDrawable(in);
		} finally {
			in.close();
		}
	}

	// 创建控件
	void initViews() {
	}

	void createViews() {
	}

	// 设置ID
	void assignIds() {
	}

	void assignViewIds() {
	}

	void setViewIds() {
	}

	// 布局
	void buildLayout() throws IOException {
	}

	void layoutViews() throws IOException {
	}

	// 按钮背景及监听
	void bindListeners() {
	}

	void setButtonImages() {
	}

	void bindButtonImages() {
	}

	// 组装子控件
	void attachChildViews() {
	}

	void addHeaderChildren() {
	}

	void buildViewTree() {
	}

	void addChildViews() {
	}

	// 加入根布局
	void addRootViews() {
	}

	void attachToRoot() {
	}
}
