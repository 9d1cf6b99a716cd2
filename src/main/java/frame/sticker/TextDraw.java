/*
 * Draws one line of text, centred horizontally in its bounds, as a Drawable. The text paint's
 * size, colour, shadow, bold, underline, italic and typeface are read from the global Const flags
 * once, in the constructor, so later changes to Const do not restyle an existing instance. The
 * intrinsic width and height come from the text's measured bounds plus fixed padding. The first
 * rect is built from the padding alone; setBounds then resizes it, and draw uses it to centre the
 * text.
 */
package frame.sticker;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.DisplayMetrics;

import frame.Const;

public class TextDraw extends Drawable {

	/**
	 * System display metrics; their density turns the 35-unit text size into pixels.
	 */
	DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
	/**
	 * x and h are subtracted only when the rect is first built; paddingX and paddingY are added to
	 * the measured text size, and half of paddingY sets the gap above the text.
	 */
	private int	h=30,x=0,paddingX=20,paddingY=30;
	String text="";
	private Paint	paint, textPaint;
	private RectF	rect;

	public TextDraw() {
		paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		paint.setAntiAlias(true);
		paint.setColor(Color.parseColor("#bb000000"));

		textPaint = new TextPaint(Paint.FILTER_BITMAP_FLAG);
		textPaint.setAntiAlias(true);
		textPaint.setFilterBitmap(true);
		textPaint.setTextSize(35 * metrics.density);
		textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		// text is still empty here, so this size reflects the padding rather than any text;
		// setBounds later overwrites the rect.
		rect = new RectF(0, 0, getIntrinsicWidth()-x, getIntrinsicHeight()-h);

		// phong chu
		if (Const.shadow == true)
			textPaint.setShadowLayer(5, 0, 0, Color.BLUE);

		if (Const.bold == true) {
			textPaint.setFakeBoldText(true);
		}
		if (Const.underline == true) {
			textPaint.setUnderlineText(true);
		}
		// Bold-italic takes precedence over the italic flag; either way Const.textfont is used
		// when set, else the default typeface.
		if (Const.bolditalic == true) {
			if (Const.textfont != null)
				textPaint.setTypeface(Typeface.create(Const.textfont,
						Typeface.BOLD_ITALIC));
			else
				textPaint
						.setTypeface(Typeface.create(Typeface.DEFAULT,
						Typeface.BOLD_ITALIC));
		} else {
			if (Const.textfont != null)
				textPaint.setTypeface(Typeface.create(Const.textfont,
						Const.italic ? Typeface.ITALIC : Typeface.NORMAL));
			else
				textPaint.setTypeface(Typeface.create(Typeface.DEFAULT,
						Const.italic ? Typeface.ITALIC : Typeface.NORMAL));
		}
		textPaint.setColor(Const.textcolor);
	}
	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}


	public int getOpacity() {
		return 0;
	}

	public void setBounds(int left, int top, int right, int bottom) {
		super.setBounds(left, top, right, bottom);
		// An existing rect is overwritten with the full bounds; x and h are subtracted only when
		// the rect is created here.
		if (rect == null)
			rect = new RectF(left, top, right-x, bottom-h);
		else {
			rect.left = left;
			rect.top = top;
			rect.right = right;
			rect.bottom = bottom;
		}
	}
	@Override
	public void draw(Canvas canvas) {

		// Text width is the sum of per-character advances, which can differ from the tight bounds
		// width used by getIntrinsicWidth.
		float[] widths = new float[text.length()];
		textPaint.getTextWidths(text, widths);

		float textWidth = 0;
		for (int i = 0; i < widths.length; i ++) {
			textWidth += widths[i];
		}
		canvas.save();
		canvas.setDrawFilter(new PaintFlagsDrawFilter(Paint.ANTI_ALIAS_FLAG, Paint.ANTI_ALIAS_FLAG));
		// Centres the text in rect, e.g. rect 300 wide and text 200 wide shifts it right by 50;
		// there is no vertical shift.
		canvas.translate(rect.width() / 2 - textWidth / 2, 0);

		// bounds.top is negative (above the baseline), so the baseline lands at -top + 15 and the
		// glyph tops sit paddingY/2 = 15 px below the canvas origin; e.g. top -40 gives baseline
		// 55.
		canvas.drawText(text, 0,
				-( measureTextTop(text, textPaint)-paddingY/2), textPaint);
		canvas.restore();
	}

	@Override
	public int getIntrinsicHeight() {
		return (int) measureTextHeight(text, textPaint)+paddingY;
	}

	@Override
	public int getIntrinsicWidth() {
		return  measureTextWidth(text, textPaint)+paddingX;
	}

	/**
	 * Each measure helper fills a new Rect with the text's tight ink bounds, so height and width
	 * exclude side bearings and line spacing.
	 */
	public int measureTextHeight(String text, Paint paint) {
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
		return bounds.height();
	}
	public int measureTextTop(String text, Paint paint) {
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
		return bounds.top;
	}

	public int measureTextWidth(String text, Paint paint) {
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
		return bounds.width();
	}
	/**
	 * Alpha goes to both paints; getAlpha reports only the text paint's value.
	 */
	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
		textPaint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {

	}
	@Override
	public int getAlpha() {
		return textPaint.getAlpha();
	}
}
