/*
 * Runs end-to-end checks of ConvertPDF against a local office: text and CSV input must produce
 * files starting with the PDF header, and a missing input must produce no file. A separate test
 * switches os.name to check how the working folder is chosen, including one read from reports.ini.
 * Every conversion waits until the office stops listening on port 8100 so the next conversion can
 * start it again.
 */
package convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.net.ConnectException;
import java.net.Socket;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConvertPDFTest {

	/**
	 * Each test gets a fresh folder under target, removed afterwards.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder(new File("target"));

	private File write(String name, String text) throws IOException {
		File f = new File(tmp.getRoot(), name);
		FileWriter w = new FileWriter(f);
		w.write(text);
		w.close();
		return f;
	}

	private File convert(File in) throws Exception {
		// The output name is the input name plus ".pdf", e.g. note.txt becomes note.txt.pdf.
		File out = new File(tmp.getRoot(), in.getName() + ".pdf");
		new ConvertPDF(".", in.getPath()).export_to_pdf(out.getPath());
		// Офис закрывается после disconnect(); следующий запуск ждет, пока порт 8100 освободится
		try {
			// Polls up to 100 times at 100 ms, about 10 s in total. A refused connection means the
			// port is free and ends the wait early.
			for (int i = 0; i < 100; i++) {
				new Socket("localhost", 8100).close();
				Thread.sleep(100);
			}
		} catch (ConnectException e) {
		}
		return out;
	}

	@Test
	public void spreadsheetAndTextBecomePdf() throws Exception {
		// The same Cyrillic CSV line is written under both names, so only the extension differs.
		for (String name : new String[] { "report.csv", "note.txt" }) {
			byte[] head = new byte[4];
			FileInputStream pdf = new FileInputStream(convert(write(name,
					"ТЭЦ,123\n")));
			pdf.read(head);
			pdf.close();
			// ISO-8859-1 maps each byte to one char, so the first four bytes compare directly with
			// "%PDF".
			assertEquals(name, "%PDF", new String(head, "ISO-8859-1"));
		}
	}

	@Test
	public void missingInputWritesNoPdf() throws Exception {
		// none.xls is never created, so the conversion must fail without writing none.xls.pdf.
		assertFalse(convert(new File(tmp.getRoot(), "none.xls")).exists());
	}

	@Test
	public void workingFolderRules() throws Exception {
		String os = System.getProperty("os.name");
		try {
			// os.name is swapped to steer ConvertPDF's platform branch, and the finally block
			// restores it for the other tests.
			System.setProperty("os.name", "Windows 10");
			assertEquals("F/OO/program", new ConvertPDF("F", "a.xls").sWorkingDir);
			// The Java literal writes C:\\Office into the file, and the expected value
			// C:/Office/Contents has forward slashes with MACDIR appended.
			write("reports.ini", "OOINSTALLDIR=C:\\\\Office\nMACDIR=/Contents\n");
			System.setProperty("os.name", "Mac OS X");
			String dir = tmp.getRoot().getPath();
			assertEquals("C:/Office/Contents", new ConvertPDF(dir, "a.xls").sWorkingDir);
			System.setProperty("os.name", "Linux");
			assertEquals("none", new ConvertPDF("none", "a.xls").sWorkingDir);
		} finally {
			System.setProperty("os.name", os);
		}
	}
}
