/*
 * Opens a document hidden in an already connected office through its Desktop service, then saves
 * it as PDF with a filter chosen by document type, and closes it. The given context must be live
 * before run is called. Success and failure are only printed to stdout; nothing is thrown.
 */
package convert;

import com.sun.star.beans.PropertyValue;
import com.sun.star.frame.XComponentLoader;
import com.sun.star.frame.XStorable;
import com.sun.star.lang.XComponent;
import com.sun.star.lang.XServiceInfo;
import com.sun.star.uno.UnoRuntime;
import com.sun.star.uno.XComponentContext;

/**
 * Открывает документ в OpenOffice и сохраняет его в PDF.
 */
public class PDFExportDialog {

	XComponentContext remoteCtx;

	public PDFExportDialog(XComponentContext remoteCtx) {
		this.remoteCtx = remoteCtx;
	}

	public void run(String sUrlIn, String sUrlOut) {
		try {
			Object desktop = remoteCtx.getServiceManager()
					.createInstanceWithContext("com.sun.star.frame.Desktop",
							remoteCtx);
			XComponentLoader loader = UnoRuntime.queryInterface(
					XComponentLoader.class, desktop);
			// "_blank" loads into a new frame, and Hidden keeps that frame from showing a window.
			XComponent doc = loader.loadComponentFromURL(sUrlIn, "_blank", 0,
					new PropertyValue[] { property("Hidden", Boolean.TRUE) });

			// Фильтр PDF зависит от типа документа
			XServiceInfo info = UnoRuntime.queryInterface(
					XServiceInfo.class, doc);
			String filter = "writer_pdf_Export";
			// Spreadsheets need the calc filter; any other document keeps the writer filter.
			if (info.supportsService("com.sun.star.sheet.SpreadsheetDocument")) {
				filter = "calc_pdf_Export";
			}
			XStorable storable = UnoRuntime.queryInterface(
					XStorable.class, doc);
			storable.storeToURL(sUrlOut,
					new PropertyValue[] { property("FilterName", filter) });
			// Closes the loaded document in the office once the PDF is written.
			doc.dispose();
			System.out.println("Документ сохранен в PDF: " + sUrlOut);
		} catch (Exception e) {
			// Any exception from loading or storing ends up here, so a caller can only detect
			// failure by the missing output file.
			System.out.println("Ошибка при экспорте в PDF: " + sUrlIn + ". "
					+ e.getMessage());
		}
	}

	/**
	 * Builds one named UNO argument for the load and store property arrays.
	 */
	private static PropertyValue property(String name, Object value) {
		PropertyValue p = new PropertyValue();
		p.Name = name;
		p.Value = value;
		return p;
	}
}
