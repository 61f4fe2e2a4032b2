/*
 * Command-line entry point that converts one document to PDF through ConvertPDF, given working
 * folder, input path and output path.
 */
package convert;

import com.sun.star.comp.helper.BootstrapException;

import java.net.MalformedURLException;

public class NewMain1s {

	public static void main(String args[]) throws MalformedURLException,
			BootstrapException {

		// Exactly three arguments run the conversion; any other count uses the fixed sample paths
		// below.
		if (args.length == 3) {
			new ConvertPDF(args[0], args[1]).export_to_pdf(args[2]);
			return;
		}
		// Windows
		ConvertPDF cp = new ConvertPDF("D:/!_spsimport/conv_to_pdf/",
				"D:/Образец ТЭФ.xls");
		cp.export_to_pdf("D:/excel_to_pdf.pdf");
	}

}
