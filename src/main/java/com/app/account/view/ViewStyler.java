/*
 * Sets layout parameters, backgrounds, text size and colours on account-page views, loading images
 * from the app's assets and parsing colour strings with Color.parseColor. Three methods do the
 * real work: styleTextView for text controls, styleLayout for containers, and
 * bindPressedBackground for pressed and normal image pairs. Every other public method just
 * forwards to one of them, and the overloaded style methods are told apart only by their parameter
 * lists. Text and container styling both go through the private setBackground, which decodes
 * assets with loadImage.
 */
package com.app.account.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

/**
 * 账户页面的控件样式：背景图取自 assets，颜色为 "#RRGGBB" 或 "#AARRGGBB"，参数为 null 时不设置该项。
 * 各页面用不同的名字调用同一组方法。
 */
@SuppressWarnings("deprecation")
public class ViewStyler {

	/**
	 * 设置文字控件（TextView、Button、EditText）的布局、背景、字号、文字颜色、文字和提示
	 */
	public static void styleTextView(Context context, TextView view, ViewGroup.LayoutParams params,
			String backgroundColor, String backgroundImage, float textSize, String textColor,
			String text, String hint) {
		// Params is never checked for null, unlike the string arguments, so it is always handed to
		// setLayoutParams.
		view.setLayoutParams(params);
		setBackground(context, view, backgroundImage, backgroundColor);
		// The one-argument setTextSize reads the value as scale-independent pixels, so 16f means
		// 16sp; size has no skip case and is always applied.
		view.setTextSize(textSize);
		if (null != textColor) {
			// Color.parseColor throws IllegalArgumentException for a string it cannot parse, such
			// as one missing the '#', and nothing here catches it.
			view.setTextColor(Color.parseColor(textColor));
		}
		if (null != text) {
			view.setText(text);
		}
		if (null != hint) {
			view.setHint(hint);
		}
	}

	/**
	 * Alias of styleTextView with identical arguments; this overload is chosen by its TextView and
	 * LayoutParams parameters.
	 */
	public static void style(Context context, TextView view, ViewGroup.LayoutParams params,
			String backgroundColor, String backgroundImage, float textSize, String textColor,
			String text, String hint) {
		styleTextView(context, view, params, backgroundColor, backgroundImage, textSize, textColor, text, hint);
	}

	/**
	 * Another alias of styleTextView.
	 */
	public static void styleText(Context context, TextView view, ViewGroup.LayoutParams params,
			String backgroundColor, String backgroundImage, float textSize, String textColor,
			String text, String hint) {
		styleTextView(context, view, params, backgroundColor, backgroundImage, textSize, textColor, text, hint);
	}

	/**
	 * 设置容器的背景和布局
	 */
	public static void styleLayout(Context context, View view, String backgroundImage,
			String backgroundColor, ViewGroup.LayoutParams params) {
		// Unlike styleTextView, this method takes the image before the colour, so swapping the two
		// arguments would pass a file name to Color.parseColor.
		view.setLayoutParams(params);
		setBackground(context, view, backgroundImage, backgroundColor);
	}

	/**
	 * Alias of styleLayout with the same image-then-colour order.
	 */
	public static void styleContainer(Context context, View view, String backgroundImage,
			String backgroundColor, ViewGroup.LayoutParams params) {
		styleLayout(context, view, backgroundImage, backgroundColor, params);
	}

	/**
	 * Alias of styleLayout; its five-argument signature keeps it apart from the four-argument
	 * style that binds pressed images.
	 */
	public static void style(Context context, View view, String backgroundImage,
			String backgroundColor, ViewGroup.LayoutParams params) {
		styleLayout(context, view, backgroundImage, backgroundColor, params);
	}

	/**
	 * 按下时显示 pressedImage，其余时候显示 normalImage
	 */
	public static void bindPressedBackground(Context context, View view, String pressedImage,
			String normalImage) {
		try {
			StateListDrawable states = new StateListDrawable();
			// StateListDrawable uses the first state set that matches, and an empty set matches
			// every state, so the pressed entry must be added before the default one or the
			// pressed image would never show.
			states.addState(new int[] { android.R.attr.state_pressed }, loadImage(context, pressedImage));
			states.addState(new int[] {}, loadImage(context, normalImage));
			view.setBackgroundDrawable(states);
		} catch (IOException e) {
			// If either asset fails to open, the exception comes before setBackgroundDrawable, so
			// the view keeps the background it already had.
			e.printStackTrace();
		}
	}

	/**
	 * Alias of bindPressedBackground.
	 */
	public static void styleStates(Context context, View view, String pressedImage, String normalImage) {
		bindPressedBackground(context, view, pressedImage, normalImage);
	}

	/**
	 * Alias of bindPressedBackground.
	 */
	public static void setPressedImages(Context context, View view, String pressedImage, String normalImage) {
		bindPressedBackground(context, view, pressedImage, normalImage);
	}

	/**
	 * Four-argument overload of style that forwards to bindPressedBackground, with the pressed
	 * image first.
	 */
	public static void style(Context context, View view, String pressedImage, String normalImage) {
		bindPressedBackground(context, view, pressedImage, normalImage);
	}

	private static void setBackground(Context context, View view, String backgroundImage,
			String backgroundColor) {
		// The colour is applied before the image, so when both are given the image replaces the
		// colour. If the image fails to load, the colour stays as the background.
		if (null != backgroundColor) {
			view.setBackgroundColor(Color.parseColor(backgroundColor));
		}
		if (null != backgroundImage) {
			try {
				view.setBackgroundDrawable(loadImage(context, backgroundImage));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Opens the asset by its path inside the assets folder and decodes it with the app's
	 * resources. The finally block closes the stream whether or not decoding succeeds, and a
	 * failure to open reaches the caller as IOException.
	 */
	private static Drawable loadImage(Context context, String path) throws IOException {
		InputStream in = context.getAssets().open(path);
		try {
			return new BitmapDrawable(context.getResources(), in);
		} finally {
			in.close();
		}
	}
}
