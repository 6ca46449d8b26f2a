/*
 * Supplies Tahoma fonts to the Substance look and feel and lets the whole set be enlarged by a
 * fixed number of points. LafFontSet holds the base fonts, and WrapperFontSet adds an offset to
 * every font of any delegate FontSet. setFontSize installs a font policy that wraps a LafFontSet
 * in a WrapperFontSet.
 */
package Kita.Kitadb;

import java.awt.Font;

import javax.swing.UIDefaults;
import javax.swing.plaf.FontUIResource;

import org.pushingpixels.substance.api.SubstanceLookAndFeel;
import org.pushingpixels.substance.api.fonts.FontPolicy;
import org.pushingpixels.substance.api.fonts.FontSet;

public class LafFontSet implements FontSet
{
	private final String FONT = "Tahoma";
	
	/**
	 * Base size in points: every font uses 12 except the menu font, which uses 13.
	 */
	private final int size = 12;
	private final FontUIResource control = new FontUIResource(FONT, Font.PLAIN, size);
	private final FontUIResource menu = new FontUIResource(FONT, Font.ITALIC, size + 1);
	private final FontUIResource title = new FontUIResource(FONT, Font.BOLD | Font.ITALIC, size);
	private final FontUIResource windowTitle = new FontUIResource(FONT, Font.BOLD, size);
	private final FontUIResource small = new FontUIResource(FONT, Font.PLAIN, size);
	private final FontUIResource message = new FontUIResource(FONT, Font.PLAIN, size);

	@Override
	public FontUIResource getControlFont()
	{
		return control;
	}

	@Override
	public FontUIResource getMenuFont()
	{
		return menu;
	}

	@Override
	public FontUIResource getTitleFont()
	{
		return title;
	}

	@Override
	public FontUIResource getWindowTitleFont()
	{
		return windowTitle;
	}

	@Override
	public FontUIResource getSmallFont()
	{
		return small;
	}

	@Override
	public FontUIResource getMessageFont()
	{
		return message;
	}

	public static class WrapperFontSet implements FontSet
	{
		private int extra;
		private FontSet delegate;

		public WrapperFontSet(FontSet delegate, int extra)
		{
			this.delegate = delegate;
			this.extra = extra;
		}

		/**
		 * Builds a new font on each call with the delegate's name and style and a size raised by
		 * extra; a negative extra shrinks it.
		 */
		private FontUIResource getWrappedFont(FontUIResource systemFont)
		{
			return new FontUIResource(systemFont.getFontName(), systemFont.getStyle(), systemFont.getSize() + extra);
		}

		@Override
		public FontUIResource getControlFont()
		{
			return getWrappedFont(delegate.getControlFont());
		}

		@Override
		public FontUIResource getMenuFont()
		{
			return getWrappedFont(delegate.getMenuFont());
		}

		@Override
		public FontUIResource getMessageFont()
		{
			return getWrappedFont(delegate.getMessageFont());
		}

		@Override
		public FontUIResource getSmallFont()
		{
			return getWrappedFont(delegate.getSmallFont());
		}

		@Override
		public FontUIResource getTitleFont()
		{
			return getWrappedFont(delegate.getTitleFont());
		}

		@Override
		public FontUIResource getWindowTitleFont()
		{
			return getWrappedFont(delegate.getWindowTitleFont());
		}
	}

	
	/**
	 * The argument is an offset, not an absolute size: setFontSize(2) gives 14-point control fonts
	 * and a 15-point menu font. kitamain passes 0. A failure to install the policy is only printed
	 * to stderr.
	 */
	public static void setFontSize(final int size)
	{
		final LafFontSet fontSet = new LafFontSet();

		FontPolicy newFontPolicy = new FontPolicy()
		{
			@Override
			public FontSet getFontSet(String lafName, UIDefaults table)
			{
				return new WrapperFontSet(fontSet, size);
			}
		};

		try
		{
			SubstanceLookAndFeel.setFontPolicy(newFontPolicy);
		}
		catch (Exception exc)
		{
			System.err.println(exc);
		}
	}
}
