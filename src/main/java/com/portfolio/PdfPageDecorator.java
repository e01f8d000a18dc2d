package com.portfolio;

import java.net.URL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Image;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.ColumnText;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPageEventHelper;
import com.lowagie.text.pdf.PdfWriter;

/**
 * Draws the report's title at the top of each page, and at the bottom the footer (the product
 * name with its icon, or the user's footnote instead of it) and the page number.
 */
final class PdfPageDecorator extends PdfPageEventHelper {
	private static final Logger log = LoggerFactory.getLogger(PdfPageDecorator.class);

	/**
	 * The footer text when the user gave no footnote.
	 */
	static final String PRODUCT_TEXT = "Ledgerly";

	private static final String ICON_PATH = "/images/sme2.8-2-24.png";

	private final ReportBuilder report;

	PdfPageDecorator(ReportBuilder report) {
		this.report = report;
	}

	@Override
	public void onEndPage(PdfWriter writer, Document document) {
		PdfContentByte cb = writer.getDirectContent();
		Rectangle page = document.getPageSize();
		float left = document.leftMargin();
		float right = page.getWidth() - document.rightMargin();

		// title in the top margin
		if (report.title != null) {
			ColumnText.showTextAligned(cb, Element.ALIGN_LEFT, new Phrase(report.title, ReportBuilder.titleFont),
					left, page.getHeight() - 48f, 0f);
		}

		// footer in the bottom margin
		float y = document.bottomMargin() - 20f;
		float textLeft = left;
		if (report.footerVisible) {
			Image icon = loadIcon();
			if (icon != null) {
				icon.scaleToFit(14f, 14f);
				icon.setAbsolutePosition(left, y - 3f);
				try {
					cb.addImage(icon);
					textLeft += 18f;
				} catch (Exception e) {
					log.warn("Could not draw the footer icon", e);
				}
			}
		}
		String footer = (report.footnote != null && report.footnote.length() > 0) ? report.footnote : PRODUCT_TEXT;
		ColumnText.showTextAligned(cb, Element.ALIGN_LEFT, new Phrase(footer, ReportBuilder.footerFont), textLeft, y, 0f);
		ColumnText.showTextAligned(cb, Element.ALIGN_RIGHT,
				new Phrase("Page " + writer.getPageNumber(), ReportBuilder.footerFont), right, y, 0f);
	}

	private static Image loadIcon() {
		URL url = PdfPageDecorator.class.getResource(ICON_PATH);
		if (url == null) {
			return null;
		}
		try {
			return Image.getInstance(url);
		} catch (Exception e) {
			log.warn("Could not load the footer icon {}", ICON_PATH, e);
			return null;
		}
	}
}
