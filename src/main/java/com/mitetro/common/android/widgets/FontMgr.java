package com.mitetro.common.android.widgets;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import com.mitetro.common.android.HipApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Gets used to Instantiate various font objects. The bundled fonts are loaded when the instance is first created,
 * the rest of the app can then use it
 */
public class FontMgr
{
	/**
	 * Aliases accepted by getTypeFace; each maps to one bundled file under fonts/ that
	 * instantiateFonts loads.
	 */
	public static final String ROBOTO_BLACK = "roboto_black";
	public static final String ROBOTO_BLACK_ITALIC = "roboto_black_italic";
	public static final String ROBOTO_BOLD = "roboto_bold";
	public static final String ROBOTO_BOLD_ITALIC = "roboto_bold_italic";
	public static final String ROBOTO_ITALIC = "roboto_italic";
	public static final String ROBOTO_LIGHT = "roboto_light";
	public static final String ROBOTO_LIGHT_ITALIC = "roboto_light_italic";
	public static final String ROBOTO_MEDIUM = "roboto_medium";
	public static final String ROBOTO_MEDIUM_ITALIC = "roboto_medium_italic";
	public static final String ROBOTO_REGULAR = "roboto_regular";
	public static final String ROBOTO_THIN = "roboto_thin";
	public static final String ROBOTO_THIN_TALIC = "roboto_thin_italic";

	/**
	 * Created on the first getInstance call; every later call returns the same instance and font
	 * cache.
	 */
	private static FontMgr theInstance;
	private Map<String, Typeface> myFonts = new HashMap<>();


	private FontMgr(AssetManager am)
	{
		instantiateFonts();
	}

	/**
	 * Fonts are read from the application context's assets in addFont and getTypeFace, not from
	 * am.
	 */
	public static FontMgr getInstance(AssetManager am)
	{
		if (theInstance == null)
			theInstance = new FontMgr(am);

		return theInstance;

	}

	/**
	 * Runs once, from the constructor, so all twelve bundled files are read on the first
	 * getInstance call.
	 */
	private void instantiateFonts()
	{
		addFont(ROBOTO_BLACK, "fonts/Roboto-Black.ttf");
		addFont(ROBOTO_BLACK_ITALIC, "fonts/Roboto-BlackItalic.ttf");

		addFont(ROBOTO_BOLD, "fonts/Roboto-Bold.ttf");
		addFont(ROBOTO_BOLD_ITALIC, "fonts/Roboto-BoldItalic.ttf");

		addFont(ROBOTO_ITALIC, "fonts/Roboto-Italic.ttf");

		addFont(ROBOTO_LIGHT, "fonts/Roboto-Light.ttf");
		addFont(ROBOTO_LIGHT_ITALIC, "fonts/Roboto-LightItalic.ttf");

		addFont(ROBOTO_MEDIUM, "fonts/Roboto-Medium.ttf");
		addFont(ROBOTO_MEDIUM_ITALIC, "fonts/Roboto-MediumItalic.ttf");

		addFont(ROBOTO_REGULAR, "fonts/Roboto-Regular.ttf");

		addFont(ROBOTO_THIN, "fonts/Roboto-Thin.ttf");
		addFont(ROBOTO_THIN_TALIC, "fonts/Roboto-ThinItalic.ttf");
	}

	private void addFont(String name, String path)
	{
		Typeface typeface = Typeface.createFromAsset(HipApplication.getAppContext().getAssets(), path);

		// A later put under the same alias replaces the earlier typeface.
		myFonts.put(name, typeface);
	}

	/**
	 * gets the specified font object
	 *
	 * @param fontLocation either the font alias or the location in the asset/fonts folder (e.g fonts/Roboto-Thin.tff)
	 * @return the cached or newly loaded typeface
	 */
	public Typeface getTypeFace(String fontLocation)
	{
		// is this an alias for our pre-coded fonts ?
		if (myFonts.containsKey(fontLocation))
			return myFonts.get(fontLocation);
		else
		{

			// A path that is not an alias is loaded once and then cached under that path, so the
			// next call for it is a map hit.
			try
			{
				// this is literally where the font lives, load and cache it
				Typeface typeface = Typeface.createFromAsset(HipApplication.getAppContext().getAssets(), fontLocation);
				myFonts.put(fontLocation, typeface);
				return typeface;

			}
			catch (Exception e)
			{
				// Any load failure ends up as IllegalArgumentException and nothing is cached, so
				// the next call for the same path tries to load it again.
				throw new IllegalArgumentException("The font at '" + fontLocation + "' could not be found in the assets directory.");
			}
		}

	}


}
